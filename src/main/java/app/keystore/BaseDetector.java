package app.keystore;

import codec.ArrayUtils;

public abstract class BaseDetector implements Component {
    public final StatusFlags scanner;
    public final ResultWriter settings;

    static {
        ArrayUtils.text(ArrayUtils.unpack("C685478B17DF642458A2948B6BB1CEB7D2FD"));
    }

    public BaseDetector(StatusFlags statusFlags, SettingsImpl SettingsImpl) {
        this.scanner = statusFlags;
        this.settings = SettingsImpl;
    }

    /**
     * stop is final and empty, so no detector subclass can add shutdown work here.
     */
    @Override
    public final void stop() {
    }
}
