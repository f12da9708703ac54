/*
 * Checks that a string encrypted with RSA-OAEP under the public half of the stored key pair
 * decrypts back to the same string through KeystoreCipher's decryptRsa. The keystore provider is
 * installed before each test so that the key pair can be created.
 */
package app.security

import android.security.keystore.KeyProperties
import android.util.Base64
import devicekeystore.AndroidKeyStoreProvider
import javax.crypto.Cipher
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeystoreCipherTest {
    @Before
    fun setUp() = AndroidKeyStoreProvider.install()

    @Test
    fun rsaOaepTextForTheStoredPublicKeyDecrypts() {
        // As the hub registration makes it: no alias, flag bit 0 picks the default one.
        KeystoreCipher.createRsaKeyPair(null, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        val cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, KeystoreCipher.getKeyPair().public)
        // The ciphertext is passed as Base64 text, so decryptRsa must decode it before it
        // decrypts.
        val text = Base64.encodeToString(cipher.doFinal("https://portal.example/login".toByteArray()), Base64.DEFAULT)
        assertEquals("https://portal.example/login", KeystoreCipher.instance.decryptRsa(text))
    }
}
