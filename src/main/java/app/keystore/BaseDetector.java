package app.keystore;

import codec.ArrayUtils;

public abstract class BaseDetector implements Component {
    public final StatusFlags flags;
    public final EventBroadcaster broadcaster;

    static {
        ArrayUtils.text(ArrayUtils.unpack("C685478B17DF642458A2948B6BB1CEB7D2FD"));
    }

    public BaseDetector(StatusFlags flags, EventBroadcaster broadcaster) {
        this.flags = flags;
        this.broadcaster = broadcaster;
    }

    /**
     * stop is empty; a detector subclass may add shutdown work of its own.
     */
    @Override
    public void stop() {
    }
}
