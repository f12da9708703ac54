/*
 * Base for key managers backed by a java.security.KeyStore. The constructor rejects any store
 * whose provider name differs from a string produced by ArrayUtils.decrypt. Subclasses supply five
 * things: the entry to store, its protection, its expected entry class, how to pull a Key from it,
 * and a cipher set-up that proves the key is usable. getKey runs the validity check, entry load,
 * key extraction and cipher probe in that order, and create and delete write or remove the entry
 * under config.alias. Failures reach callers as BiometricKeyException with a numeric code.
 */
package app.keystore;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;
import app.util.ArrayUtils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

public abstract class AbstractKeyManager implements KeyManager {
    /**
     * Supplies the alias that each store operation in this class reads or writes.
     */
    public final KeyConfig config;
    /**
     * Assigned only after the provider name check in the constructor has passed.
     */
    public final KeyStore keyStore;

    static {
        ArrayUtils.decrypt(ArrayUtils.toBytes("CFBC7C9B19D56B0A5984AC9A7DB0DF"));
    }

    @Override
    public void delete() throws BiometricKeyException {
        try {
            String a = config.alias;
            keyStore.deleteEntry(a);
        } catch (KeyStoreException e) {
            String a = ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B36943CAD6D93093346CD5FAB3388F04D362615798869D66ADC8BD"));
            // Code -7772 marks a keystore access failure, the same code that getKey, exists and
            // create use. The KeyStoreException is kept as the cause.
            throw new BiometricKeyException(-7772, a, e);
        }
    }

    public AbstractKeyManager(KeyConfig k, KeyStore s) {
        this.config = k;
        // A KeyStore from another provider throws IllegalArgumentException here, so the object is
        // never returned.
        if (!ArrayUtils.decrypt(ArrayUtils.toBytes("CFBC7C9B19D56B0A5984AC9A7DB0DF")).equals(s.getProvider().getName()))
            throw new IllegalArgumentException(ArrayUtils.decrypt(ArrayUtils.toBytes("DEB36B9A13D82F34528E8A9E62ADC8ACC5FC981EE2B87F5ACAD2D5")));
        this.keyStore = s;
    }

    public static BiometricKeyException keyError(InvalidKeySpecException e)
    {
        // Code -7778 means the entry is missing or unusable. getKey and loadEntry pass null as the
        // cause when no exception triggered it.
        return new BiometricKeyException(-7778, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B3695AD7C9D5289D7A6F94EAB36C8856DA7D2E51DD948B6BB1CEB7D2FD")), e);
    }

    @Override
    public final Key getKey() throws BiometricKeyException {
        Key outputKey;
        // Make sure the entry exists
        try {
            // An absent alias, or one holding an entry of a different class than entryType(),
            // fails here with -7778 before any load is tried.
            if (!this.isKeyValid()) {
                throw keyError(null);
            }
            // Load Entry
            KeyStore.Entry entry = this.loadEntry();
            // Decode Key and initialize Cipher
            outputKey = this.extractKey(entry);
            try {
                // The cipher set up here is only a probe. Its outcome decides whether the
                // extracted key is returned or an error is thrown.
                this.initCipher(outputKey);
            } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
                // Code -7773 separates a missing algorithm or padding on the device from a problem
                // with the key itself.
                throw new BiometricKeyException(-7773, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B3695AD7C9D5289D7A6F94E5B761C91FD2692E1C9B8D817FE2D1BDD9EBCC1AF5A4")), e);
            } catch (InvalidKeyException e) {
                // A key that needs user authentication still counts as valid, so it falls through
                // and is returned.
                if (e instanceof UserNotAuthenticatedException) {
                    // Continue
                } else if (e instanceof KeyPermanentlyInvalidatedException) {
                    // The no-argument form carries code -7779, and SecurityCheckTask watches for
                    // that code to delete and recreate the key.
                    throw new BiometricKeyException();
                } else {
                    // Any other InvalidKeyException is treated as a key failure with code -7772.
                    throw new BiometricKeyException(-7772, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B76D42CCC4D12A9D7A6F94EAB36C8856DA603351DD948B6BB1CEB7D2FD")), e);
                }
            }
        } catch (KeyStoreException e) {
            throw new BiometricKeyException(-7772, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B3695AD7C9D5289D7A6F94EAB36C8856DA7D2E51DD948B6BB1CEB7D2FD")), e);
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException e) {
            throw new BiometricKeyException(-7772, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B3695AD7C9D5289D7A6F94EAB36C8856DA7D2E51DD948B6BB1CEB7D2FD")), e);
        }
        return outputKey;
    }

    @Override
    public final boolean exists() throws BiometricKeyException {
        try {
            // True only when the alias exists and its entry matches entryType(); a store error
            // becomes code -7772.
            return isKeyValid();
        } catch (KeyStoreException e) {
            throw new BiometricKeyException(-7772, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B3695AD7C9D5289D7A6F94EAB36C8856DA7D2E51DD948B6BB1CEB7D2FD")), e);
        }
    }

    @Override
    public void create() throws BiometricKeyException {
        // Create Entry
        KeyStore.Entry entry = this.newEntry(new Date());
        // Apply Parameters
        KeyStore.ProtectionParameter protectionParam = this.getProtection();
        try {
            // With a null protection parameter the entry is stored without one. Either way
            // setEntry overwrites whatever the alias held.
            if (protectionParam != null) {
                this.keyStore.setEntry(this.config.alias, entry, protectionParam);
            } else {
                this.keyStore.setEntry(this.config.alias, entry, null);
            }
        } catch (KeyStoreException e) {
            throw new BiometricKeyException(-7772, ArrayUtils.decrypt(ArrayUtils.toBytes("CBA06A86049C60225F888D9C77A69AAFC8F1D410A7B27841D7C9DE39D47069C0EFF26C8656D76A384F89909C77")), e);
        }
    }

    /**
     * Receives the creation time from create() and is called before anything is written to the
     * store.
     */
    public abstract KeyStore.Entry newEntry(Date date);

    public abstract KeyStore.ProtectionParameter getProtection();

    /**
     * Called by getKey on the entry returned by loadEntry.
     */
    public abstract Key extractKey(KeyStore.Entry entry);

    public abstract void initCipher(Key key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    /**
     * isKeyValid uses this class to reject an entry of the wrong kind stored under the same alias.
     */
    public abstract Class<? extends KeyStore.Entry> entryType();

    public boolean isKeyValid() throws KeyStoreException {
        KeyConfig keyConfig = this.config;
        String alias = keyConfig.alias;
        KeyStore store = this.keyStore;
        boolean containsAlias = store.containsAlias(alias);
        // Both checks run even for a missing alias. entryInstanceOf returns false when the alias
        // has no entry, so the result is still false.
        boolean entryInstanceOf = store.entryInstanceOf(keyConfig.alias, entryType());
        return containsAlias && entryInstanceOf;
    }

    public KeyStore.Entry loadEntry() throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, BiometricKeyException {
        // Load Entry
        String s = this.config.alias;
        KeyStore.Entry entry_1 = this.keyStore.getEntry(s, null);
        // Return
        if (entry_1 == null) {
            // getEntry returns null when the alias has no entry. That case is reported as a
            // missing key (-7778) rather than returned.
            throw keyError(null);
        }
        return entry_1;
    }



    // Config
    public static class KeyConfig {
        /**
         * Alias of the entry that each AbstractKeyManager operation reads or writes.
         */
        public final String alias;
        public final String provider;

        public KeyConfig(String _a, String _b) {
            this.alias = _a;
            this.provider = _b;
        }
    }

}
