/*
 * Wraps a KeyguardManager in a final field so it can be passed around as one value.
 */
package app.keystore;

import android.app.KeyguardManager;

public final class KeyguardState {
    public final KeyguardManager keyguardManager;

    public KeyguardState(KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }
}
