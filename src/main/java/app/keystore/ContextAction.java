/*
 * Runs KeyCreator's key-creation probe. It opens a key store by a hidden type name and has the
 * owner create the key. It then reads the entry back under a hidden alias and looks for a hidden
 * preference key. The three booleans become one CheckOutcome.
 */
package app.keystore;

import android.content.Context;

import java.security.KeyStore;

import strings.ArrayUtils;

/**
 * The key-creation probe of KeyCreator: the key pair is made, its round trip works, and its
 * public key is kept.
 */
public final class ContextAction implements BaseReporter.Probe {
    public final KeyCreator owner;
    public final int kind;
    public final Context context;

    public ContextAction(KeyCreator owner, int kind, Context context) {
        this.owner = owner;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final CheckOutcome run() {
        boolean created = false;
        boolean roundTrip = false;
        try {
            KeyStore store = KeyStore.getInstance(ArrayUtils.readString(ArrayUtils.toPayload("CFF04F18340E578B56D85EEA54C0CB")));
            // A key store must be loaded before it can be read or written, and load(null) does
            // this without a stream.
            store.load(null);
            owner.createKey(store);
            KeyStore.Entry entry = store.getEntry(ArrayUtils.readString(ArrayUtils.toPayload("DAB3749A13DF4D285299968075")), null);
            // Only a private-key entry counts as created; a missing entry or another entry type
            // leaves both created and roundTrip false.
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                KeyStore.PrivateKeyEntry pair = (KeyStore.PrivateKeyEntry) entry;
                created = true;
                roundTrip = KeyCreator.verifyRoundTrip(pair.getCertificate().getPublicKey(), pair, context.getPackageName());
            }
        } catch (Exception ignored) {
        }
        // This lookup sits outside the try, so it still runs when key creation threw.
        boolean kept = owner.keyHelper.storage.preferences.contains(ArrayUtils.readString(ArrayUtils.toPayload("ECBB768D1FD2681E4C889D827BA1E5B3C5E1")));
        return new CheckOutcome(created, roundTrip, kept);
    }
}
