/*
 * Checks whether a keystore key is hardware-backed. It opens the keystore through KeyStoreFactory
 * and creates the key if missing. The answer goes into the HARDWARE_BACKED flag, with an event
 * broadcast when the key is not hardware-backed.
 */
package app.keystore;

import android.content.Context;
import app.util.ArrayUtils;

public final class KeyguardCheck extends BaseDetector {

    public final ContextHolder keyguard;

    public KeyguardCheck(Context p1, StatusFlags p2, EventBroadcaster p3) {
        super(p2, p3);
        keyguard = new ContextHolder(p1);
    }

    @Override
    public final void start(Context p1) {
        checkKeyguard();
    }

    public final void checkKeyguard() {
        keyguard.getClass();
        Boolean hardwareBacked = null;
        try {
            // Open Secret KeyStore
            LegacyKeyStoreTask m = KeyStoreFactory.openKeyStore();
            // Check if key exists
            if (!m.exists()) m.create();
            // Query whether the key is hardware-backed
            hardwareBacked = m.isHardwareBacked();
            // Ignore exceptions
        } catch (BiometricKeyException e) {
        }
        // A null here means opening, creating or querying the key failed. In that case no flag is
        // written and no event is sent, so the stored flag keeps its earlier value.
        if (hardwareBacked != null) {
            this.flags.setFlag(StatusFlag.HARDWARE_BACKED, hardwareBacked);
            if (!hardwareBacked)
                this.broadcaster.broadcast(ArrayUtils.decrypt(ArrayUtils.toBytes("C685478B17DF642458A2948B6BB1CEB7D2FD")));
        }
    }
}
