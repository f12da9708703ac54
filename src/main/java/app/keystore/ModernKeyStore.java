/*
 * Subclass of LegacyKeyStoreTask that KeyStoreFactory picks on API 28 and above. It keeps its own
 * references to the spec and key store and replaces isKeyValid with a test of the stored entry's
 * type.
 */
package app.keystore;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import codec.ArrayUtils;

public final class ModernKeyStore extends LegacyKeyStoreTask {
    public final KeyConfig spec;
    public final KeyStore keyStore2;

    public ModernKeyStore(KeyConfig spec, KeyStore keyStore) {
        super(spec, keyStore);
        this.spec = spec;
        this.keyStore2 = keyStore;
    }

    /**
     * Returns false when the alias is missing. Returns true only when the entry's runtime class is
     * exactly KeyStore.SecretKeyEntry, so a subclass or any other entry kind yields false.
     */
    @Override
    public final boolean isKeyValid() throws KeyStoreException {
        KeyStore.Entry entry;
        if (!this.keyStore2.containsAlias(this.spec.alias)) {
            return false;
        }
        try {
            // The entry is read with a null protection parameter. Algorithm or recovery errors are
            // rethrown as KeyStoreException with a fixed message and without the original cause.
            entry = this.keyStore2.getEntry(this.spec.alias, null);
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException e) {
            throw new KeyStoreException(ArrayUtils.toText(ArrayUtils.decode("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7A2644BC6CBD930933461D2AEB97D9005C8603359DD9C817CB6DBB1CEEB9810E9B57E578B")));
        }
        return entry.getClass() == KeyStore.SecretKeyEntry.class;
    }
}
