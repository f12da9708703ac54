/*
 * Wraps Android Keystore operations for strings: RSA/OAEP decryption with a stored key pair, and
 * AES-256 GCM encryption and decryption. All operations share one lazily loaded KeyStore through
 * getKeyStore. The RSA pair must already exist under the default alias before decryptRsa or
 * getKeyPair run, which createRsaKeyPair ensures when bit 0 of its flags is set. The AES key is
 * created on first use by getOrCreateAesKey and always requires user authentication, so encryptAes
 * and decryptAes can fail unless the user authenticated within the last 3600 seconds.
 */
package app.security

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.util.NoSuchElementException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.GCMParameterSpec

@Suppress("DEPRECATION")
class KeystoreCipher {

    /**
     * Decrypts Base64 RSA/OAEP ciphertext with the private key kept in the [KeyStore].
     */
    fun decryptRsa(text: String?): String {
        // Null or empty input yields an empty string instead of a Base64 or cipher error.
        if (text.isNullOrEmpty()) {
            return ""
        }
        val encrypted = android.util.Base64.decode(text, android.util.Base64.DEFAULT)
        val cipher: Cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        // Uses the pair under the default RSA alias; getKeyPair throws NoSuchElementException if
        // it was never created.
        cipher.init(Cipher.DECRYPT_MODE, getKeyPair(this).private)
        val decrypted = cipher.doFinal(encrypted)
        // Plaintext bytes are read as UTF-8, the same charset the AES methods use.
        return decrypted.toString(charset)
    }

    companion object {
        /**
         * Shared instance, also the default argument of getKeyPair.
         */
        @JvmField
        val instance: KeystoreCipher = KeystoreCipher()

        private const val AES = "AES"
        private const val AES_TRANSFORMATION = "AES/GCM/NoPadding"
        /**
         * GCM authentication tag length in bits (16 bytes), passed to GCMParameterSpec when
         * decrypting.
         */
        private const val AES_GCM_TAG_LENGTH = 128

        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val RSA_KEY_ALIAS = "PrivateRSAKey"
        private const val AES_KEY_ALIAS = "AppEncryptionKey"

        private val charset = kotlin.text.Charsets.UTF_8

        /**
         * AndroidKeyStore must be loaded with null parameters before aliases can be queried; lazy
         * does this once, on first access, synchronized by default.
         */
        private val keyStoreLazy = lazy { KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) } }

        @JvmStatic
        fun getKeyStore(): KeyStore {
            return keyStoreLazy.value
        }

        /**
         * Bit 0 of [flags] replaces [alias] with the default RSA alias,
         * bit 1 makes the key require user authentication.
         */
        @JvmStatic
        fun createRsaKeyPair(
            alias: String?,
            flags: Int
        ): KeyPair {
            var alias = alias
            // Bit 0 overrides the passed alias: flags = 3 uses the default alias and requires
            // authentication, flags = 2 keeps the caller's alias and requires authentication.
            if (flags and 1 != 0) {
                alias = RSA_KEY_ALIAS
            }

            val authRequired = flags and (1 shl 1) != 0

            val keyPairGenerator = KeyPairGenerator.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA,
                ANDROID_KEYSTORE
            )
            // alias!! throws if alias is null and bit 0 is clear. The 2048-bit key may decrypt
            // with OAEP and sign or verify with PKCS#1 padding, using SHA-256, SHA-512 or SHA-1.
            val keyGenSpecBuilder = KeyGenParameterSpec.Builder(
                alias!!,
                KeyProperties.PURPOSE_DECRYPT
                        or KeyProperties.PURPOSE_SIGN
                        or KeyProperties.PURPOSE_VERIFY
            ).setDigests(
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512,
                KeyProperties.DIGEST_SHA1
            )
                .setSignaturePaddings(KeyProperties.SIGNATURE_PADDING_RSA_PKCS1)
                .setEncryptionPaddings(
                    KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
                )
                .setKeySize(2048)

            if (authRequired) {
                keyGenSpecBuilder.apply {
                    // After a strong biometric or device credential check the key stays usable for
                    // 3600 seconds, and new biometric enrollments do not invalidate it.
                    setUserAuthenticationRequired(true)
                    setInvalidatedByBiometricEnrollment(false)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        setUserAuthenticationParameters(3600, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
                    } else {
                        // Older APIs accept only the duration, without selecting authentication
                        // types.
                        @Suppress("DEPRECATION")
                        setUserAuthenticationValidityDurationSeconds(3600)
                    }
                }
            }

            keyPairGenerator.initialize(keyGenSpecBuilder.build())
            // Generating the pair also stores it under alias in the Android Keystore.
            return keyPairGenerator.generateKeyPair()
        }

        @JvmStatic
        fun getKeyPair(keystoreCipher: KeystoreCipher = instance): KeyPair {
            // Only the default alias is checked, so pairs created under a custom alias are not
            // returned here.
            if (!getKeyStore().containsAlias(RSA_KEY_ALIAS)) {
                throw NoSuchElementException(
                    "No key matching the alias $RSA_KEY_ALIAS was found in the KeyStore"
                )
            }

            // Keystore entries take no password, hence null; the public key comes from the
            // certificate generated with the pair.
            val privateKey = getKeyStore().getKey(RSA_KEY_ALIAS, null) as PrivateKey
            val publicKey = getKeyStore().getCertificate(RSA_KEY_ALIAS).publicKey
            return KeyPair(publicKey, privateKey)
        }

        @JvmStatic
        fun encryptAes(text: String): String {
            val cipher = Cipher.getInstance(AES_TRANSFORMATION)
            // Initializing without parameters lets the cipher choose a new IV for each call, read
            // back through cipher.iv.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateAesKey())

            val base64Iv = android.util.Base64.encodeToString(cipher.iv, android.util.Base64.DEFAULT)
            val encryptedBytes = cipher.doFinal(text.toByteArray(charset))
            val base64Encrypted =
                android.util.Base64.encodeToString(encryptedBytes, android.util.Base64.DEFAULT)

            // Result is the Base64 IV, a pipe, then the Base64 ciphertext with tag; '|' is outside
            // the Base64 alphabet, so decryptAes can split on it.
            return "$base64Iv|$base64Encrypted"
        }

        @JvmStatic
        fun decryptAes(text: String): String {
            // Empty input returns an empty string without touching the key.
            return if (text.isNotEmpty()) {
                // Destructuring needs at least two parts; input without '|' throws
                // IndexOutOfBoundsException, and parts after a second '|' are ignored.
                val (base64Iv, base64Encrypted) = text.split("|")
                val cipher = Cipher.getInstance(AES_TRANSFORMATION)
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    getOrCreateAesKey(),
                    GCMParameterSpec(
                        AES_GCM_TAG_LENGTH,
                        android.util.Base64.decode(base64Iv, android.util.Base64.DEFAULT)
                    )
                )

                val encryptedBytes =
                    android.util.Base64
                        .decode(base64Encrypted, android.util.Base64.DEFAULT)
                // doFinal verifies the GCM tag and throws AEADBadTagException if IV, ciphertext or
                // key do not match.
                val decryptedBytes = cipher.doFinal(encryptedBytes)

                decryptedBytes.toString(charset)
            } else ""
        }

        @JvmStatic
        fun getOrCreateAesKey(): Key {
            // A missing alias triggers generation followed by a second lookup, so the first call
            // creates the key.
            return getKeyStore().getKey(AES_KEY_ALIAS, null)
                ?: run {
                    createAesKey()
                    getKeyStore().getKey(AES_KEY_ALIAS, null)
                }
        }

        @JvmStatic
        fun createAesKey() {
            val keyGenerator = KeyGenerator.getInstance(AES, ANDROID_KEYSTORE)
            // The 256-bit GCM key without padding matches AES_TRANSFORMATION; unlike the RSA pair,
            // it always requires user authentication.
            keyGenerator.init(
                KeyGenParameterSpec.Builder(
                    AES_KEY_ALIAS,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
                )
                    .setKeySize(256)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .apply {
                        setUserAuthenticationRequired(true)
                        setInvalidatedByBiometricEnrollment(false)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            setUserAuthenticationParameters(3600, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
                        } else {
                            @Suppress("DEPRECATION")
                            setUserAuthenticationValidityDurationSeconds(3600)
                        }
                    }
                    .build()
            )
            // The generated key is kept in the Keystore under AES_KEY_ALIAS, where
            // getOrCreateAesKey finds it.
            keyGenerator.generateKey()
        }
    }
}
