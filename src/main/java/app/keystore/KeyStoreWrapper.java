/*
 * Times a check of the library key store through runTimed and saves the outcome under "keyStore".
 * The result is dispatched only when one of its parts failed.
 */
package app.keystore;

import android.content.Context;

/**
 * Checks the library's key store: it opens, its key exists or is made, and the key loads.
 */
public final class KeyStoreWrapper extends BaseTask {
    public KeyStoreWrapper(NativeReporter reporter, StatusFlags flags, EventBroadcaster broadcaster) {
        super(reporter, flags, broadcaster);
    }

    @Override
    public final void start(Context context) {
        verify(context);
    }

    @Override
    public final void stop() {
    }

    public final void verify(Context context) {
        CheckOutcome outcome = runTimed(() -> {
            LegacyKeyStoreTask store;
            try {
                // If the store cannot be opened, all three parts fail and nothing further is
                // tried.
                store = KeyStoreFactory.openKeyStore();
            } catch (BiometricKeyException e) {
                return new CheckOutcome(false, false, false);
            }
            boolean exists = false;
            boolean loads = false;
            try {
                // A missing key is created first, so exists reports whether the key is present
                // after that attempt.
                if (!store.exists()) store.create();
                exists = store.exists();
                loads = store.getKey() != null;
            } catch (BiometricKeyException ignored) {
            }
            // The store opened, so the first part is true even if create or getKey threw.
            return new CheckOutcome(true, exists, loads);
        });
        saveResult("keyStore", outcome);
        if (outcome.hasFailure()) {
            dispatch("keyStore");
        }
    }
}
