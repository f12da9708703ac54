package app.keystore;

import android.content.Context;

/**
 * A component with no check of its own.
 */
public final class EmptyComponent extends BaseReporter {
    public EmptyComponent(NativeReporter reporter) {
        super(reporter);
    }

    @Override
    public final void start(Context context) {
    }

    @Override
    public final void stop() {
    }
}
