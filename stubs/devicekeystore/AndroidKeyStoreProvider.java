/**
 * Stand-in for the device's AndroidKeyStore JCA provider, whose real form needs the device's
 * keystore daemon. It offers the KeyStore, the AES KeyGenerator and the RSA KeyPairGenerator under
 * the name "AndroidKeyStore", reads each KeyGenParameterSpec's alias and key size, makes the keys
 * with the JDK and keeps them in memory for the process. Ciphers and signatures stay the JDK's own.
 */
package devicekeystore;

import android.security.keystore.KeyGenParameterSpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.ProviderException;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;

/**
 * Unlike the device's provider, this one ignores the spec's purposes, block modes, paddings,
 * digests and authentication rules, so each key works for any operation.
 */
public final class AndroidKeyStoreProvider extends java.security.Provider {

    static final String NAME = "AndroidKeyStore";

    /** alias -> key entry, shared by every KeyStore instance of this provider. */
    static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    public AndroidKeyStoreProvider() {
        super(NAME, "1.0", "Stand-in for the device's AndroidKeyStore");
        put("KeyStore." + NAME, Store.class.getName());
        put("KeyGenerator.AES", AesGenerator.class.getName());
        put("KeyPairGenerator.RSA", RsaGenerator.class.getName());
    }

    /** Registers the stand-in (once per class loader, replacing one from another loader). */
    public static synchronized void install() {
        if (!(Security.getProvider(NAME) instanceof AndroidKeyStoreProvider)) {
            Security.removeProvider(NAME);
            Security.addProvider(new AndroidKeyStoreProvider());
        }
    }

    static final class Entry {
        final Key key;
        final Certificate certificate;
        final Date created = new Date();

        Entry(Key key, Certificate certificate) {
            this.key = key;
            this.certificate = certificate;
        }
    }

    static KeyGenParameterSpec spec(AlgorithmParameterSpec params) throws InvalidAlgorithmParameterException {
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("AndroidKeyStore needs a KeyGenParameterSpec");
        }
        return (KeyGenParameterSpec) params;
    }

    public static final class Store extends KeyStoreSpi {
        @Override public Key engineGetKey(String alias, char[] password) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.key;
        }

        @Override public Certificate engineGetCertificate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.certificate;
        }

        @Override public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        @Override public Date engineGetCreationDate(String alias) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : entry.created;
        }

        /**
         * Importing a key throws here, while the device's AndroidKeyStore accepts a private key
         * with its chain, or a secret key.
         */
        @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain)
                throws KeyStoreException {
            throw new KeyStoreException("keys are made through KeyGenerator / KeyPairGenerator");
        }

        @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
            throw new KeyStoreException("keys are made through KeyGenerator / KeyPairGenerator");
        }

        /**
         * The device's provider can hold trusted certificates; here each certificate entry is
         * refused, and engineIsCertificateEntry answers false for every alias.
         */
        @Override public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
            throw new KeyStoreException("keys are made through KeyGenerator / KeyPairGenerator");
        }

        @Override public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override public Enumeration<String> engineAliases() {
            return Collections.enumeration(new ArrayList<>(ENTRIES.keySet()));
        }

        @Override public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public int engineSize() {
            return ENTRIES.size();
        }

        @Override public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override public String engineGetCertificateAlias(Certificate cert) {
            for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
                if (cert.equals(entry.getValue().certificate)) {
                    return entry.getKey();
                }
            }
            return null;
        }

        @Override public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException("the device's key store cannot be written out");
        }

        /**
         * The device's provider rejects a non-null stream; this one ignores both arguments.
         */
        @Override public void engineLoad(InputStream stream, char[] password) {
            // The entries live in memory for the process; there is nothing to read.
        }
    }

    public static final class AesGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }

        @Override protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override protected SecretKey engineGenerateKey() {
            try {
                javax.crypto.KeyGenerator generator = javax.crypto.KeyGenerator.getInstance("AES");
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 128);
                // The key is a plain JDK key whose getEncoded gives its bytes, whereas the
                // device's keys keep their material inside the keystore and give null.
                SecretKey key = generator.generateKey();
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(key, null));
                return key;
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e);
            }
        }
    }

    public static final class RsaGenerator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = spec(params);
        }

        @Override public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override public KeyPair generateKeyPair() {
            try {
                java.security.KeyPairGenerator generator = java.security.KeyPairGenerator.getInstance("RSA");
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = generator.generateKeyPair();
                ENTRIES.put(spec.getKeystoreAlias(), new Entry(pair.getPrivate(), new PublicKeyCertificate(pair.getPublic())));
                return pair;
            } catch (GeneralSecurityException e) {
                throw new ProviderException(e);
            }
        }
    }

    /** The key store's certificate for a key pair: here it only carries the public key. */
    static final class PublicKeyCertificate extends Certificate {
        private final PublicKey publicKey;

        PublicKeyCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override public PublicKey getPublicKey() {
            return publicKey;
        }

        @Override public byte[] getEncoded() {
            return publicKey.getEncoded();
        }

        /**
         * The device makes a real self-signed X509Certificate for a generated pair; this one is no
         * X509Certificate, and both verify methods always throw.
         */
        @Override public void verify(PublicKey key) throws SignatureException {
            throw new SignatureException("the stand-in certificate is not signed");
        }

        @Override public void verify(PublicKey key, String sigProvider) throws SignatureException {
            throw new SignatureException("the stand-in certificate is not signed");
        }

        @Override public String toString() {
            return "AndroidKeyStore stand-in certificate for " + publicKey;
        }
    }
}
