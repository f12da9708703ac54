/*
 * Opens the platform key store and wraps it in a task object tied to one fixed alias. openKeyStore
 * gets a KeyStore by a decoded type name and loads it. It then returns ModernKeyStore on API 28
 * and above, or LegacyKeyStoreTask below that. Both get a KeyConfig from createKeySpec.
 */
package app.keystore;

import android.os.Build;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import codec.ArrayUtils;

public final class KeyStoreFactory {
    static {
        ArrayUtils.toText(ArrayUtils.decode("BDE37B8C418E69705AC899DF25A7DEBB98A88A4CBFF0354B95C6D13CCD233087EDB128D9418437785EC5CD8C23F482E991A18144B6F9694891C6826BC1213C87"));
        ArrayUtils.toText(ArrayUtils.decode("DC8159"));
        ArrayUtils.toText(ArrayUtils.decode("CF974B"));
        ArrayUtils.toText(ArrayUtils.decode("CAA775840FF76A387593998153B2D3E998"));
    }

    /**
     * Pairs the given alias with three fixed decoded strings, so only the alias differs from one
     * call to the next.
     */
    public static LegacyKeyStoreTask.KeyConfig createKeySpec(String alias) {
        return new LegacyKeyStoreTask.KeyConfig(alias, ArrayUtils.toText(ArrayUtils.decode("CF974B")), ArrayUtils.toText(ArrayUtils.decode("CD905B")), ArrayUtils.toText(ArrayUtils.decode("C0BD488812D8662F5B")));
    }

    public static LegacyKeyStoreTask openKeyStore() throws BiometricKeyException {
        KeyStore keyStore;
        try {
            keyStore = KeyStore.getInstance(ArrayUtils.toText(ArrayUtils.decode("CFBC7C9B19D56B0A5984AC9A7DB0DF")));
            // load(null) initialises a store that takes no input stream or password. Any of the
            // four listed exceptions from getInstance or load becomes a BiometricKeyException with
            // code -7772 and the cause attached.
            keyStore.load(null);
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            throw new BiometricKeyException(-7772, ArrayUtils.toText(ArrayUtils.decode("CBA06A86049C782955919ACE7EADDBBCC9F6DF55C68A5F")), e);
        }
        // The alias and the key store object are the same on both paths. Only the returned class
        // differs, and ModernKeyStore replaces isKeyValid.
        if (Build.VERSION.SDK_INT >= 28) {
            final LegacyKeyStoreTask.KeyConfig spec = createKeySpec(ArrayUtils.toText(ArrayUtils.decode("BDE37B8C418E69705AC899DF25A7DEBB98A88A4CBFF0354B95C6D13CCD233087EDB128D9418437785EC5CD8C23F482E991A18144B6F9694891C6826BC1213C87")));
            return new ModernKeyStore(spec, keyStore);
        }
        final LegacyKeyStoreTask.KeyConfig spec = createKeySpec(ArrayUtils.toText(ArrayUtils.decode("BDE37B8C418E69705AC899DF25A7DEBB98A88A4CBFF0354B95C6D13CCD233087EDB128D9418437785EC5CD8C23F482E991A18144B6F9694891C6826BC1213C87")));
        return new LegacyKeyStoreTask(spec, keyStore);
    }
}
