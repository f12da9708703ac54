/*
 * Tests HubService against a StandInHub served over HTTPS. Each test gets a fresh hub with a
 * trusted certificate, and the hub.address system property holds its address. Most tests register
 * an installation first, then check what the hub recorded and what was written, encrypted, to the
 * settings store. Stored values are read as the first DataStore snapshot and decrypted with
 * KeystoreCipher.decryptAes. The failure cases stop the hub, swap an endpoint or change the SSL
 * setup, and expect null, FAILED, false or nothing stored.
 */
package app.services

import app.security.KeystoreCipher
import com.seldevik.assignmentpro.MainActivity
import com.seldevik.assignmentpro.SeldevikApplication
import devicekeystore.AndroidKeyStoreProvider
import hub.StandInHub
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class HubServiceTest {
    /**
     * This is a var because anExpiredCodeGivesExpired swaps in a hub whose codes expire sooner.
     * tearDown stops whichever hub is current at that point.
     */
    private var hub = StandInHub.start()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        hub.trust()
        // This is set again in every test because each test instance starts its own hub on its own
        // address.
        System.setProperty("hub.address", hub.address)
    }

    @After
    fun tearDown() = hub.stop()

    /**
     * Returns null when the key is absent, which the empty-answer test checks for.
     */
    private fun stored(key: androidx.datastore.preferences.core.Preferences.Key<String>) =
        runBlocking { SeldevikApplication.settings.dataStore.data.first()[key] }

    private fun register(token: String = "token-1"): StandInHub.Installation {
        runBlocking { HubService.registerInstallation(token) }
        // single() throws if the hub holds no installation or more than one, so this also checks
        // that registering made exactly one.
        return hub.installations.values.single()
    }

    @Test
    fun registerInstallationStoresTheHubsIdAndTheToken() {
        val installation = register()
        // Both stored values are ciphertext, so each is decrypted before it is compared with the
        // hub's installation id and the token sent.
        assertEquals(installation.id.toString(), KeystoreCipher.decryptAes(stored(SettingsKeys.installationIdKey)!!))
        assertEquals("token-1", KeystoreCipher.decryptAes(stored(SettingsKeys.registeredFirebaseInstanceIdKey)!!))
        // The hub received the public key of the keystore pair that registration created.
        assertEquals(KeystoreCipher.getKeyPair().public, installation.publicKey)
    }

    @Test
    fun anEmptyRegistrationAnswerStoresNothing() {
        // Replaces the endpoint with one that answers 200 and no body (a length of -1 means no
        // body), so registration gets an empty answer.
        hub.server.createContext("/MobileApi/RegisterInstallation") { it.sendResponseHeaders(200, -1); it.close() }
        runBlocking { HubService.registerInstallation("token-1") }
        assertNull(stored(SettingsKeys.installationIdKey))
    }

    @Test
    fun updateFirebaseInstanceIdRecordsTheNewTokenAtTheHub() {
        val installation = register()
        runBlocking { HubService.updateFirebaseInstanceId("token-2") }
        // The hub records the new token, and the store holds it encrypted in place of token-1.
        assertEquals("token-2", installation.firebaseInstanceId)
        assertEquals("token-2", KeystoreCipher.decryptAes(stored(SettingsKeys.registeredFirebaseInstanceIdKey)!!))
    }

    @Test
    fun activationGoesFromPendingToSuccessWithStoredCredentials() = runBlocking {
        register()
        val code = HubService.initiateActivation()!!
        // The set comparison also shows that the hub created exactly one activation.
        assertEquals(setOf(code), hub.activations.keys)
        assertEquals(ResultStatus.PENDING, HubService.getActivationStatus())
        // Marks the code as entered in the portal, so the next status request turns from PENDING
        // to SUCCESS.
        assertTrue(hub.activate(code))
        assertEquals(ResultStatus.SUCCESS, HubService.getActivationStatus())
        val loginUrl = stored(SettingsKeys.loginUrlKey)!!
        // The decrypted login URL points under the hub's Portal path. The next check shows that
        // the stored form differs from it, so it is kept encrypted.
        assertTrue(KeystoreCipher.decryptAes(loginUrl).startsWith("https://${hub.address}/Portal/"))
        assertNotEquals(KeystoreCipher.decryptAes(loginUrl), loginUrl)
        // The decrypted authorization token is exactly 43 characters long.
        assertEquals(43, KeystoreCipher.decryptAes(stored(SettingsKeys.authorizationTokenKey)!!).length)
        assertTrue(HubService.acknowledgeActivation())
        assertTrue(hub.activations.getValue(code).acknowledged)
    }

    @Test
    fun anExpiredCodeGivesExpired() = runBlocking {
        hub.stop()
        // Codes on this hub expire after 200 ms, so the 300 ms sleep below passes that limit
        // before the status is requested.
        hub = StandInHub.start(Duration.ofMillis(200))
        System.setProperty("hub.address", hub.address)
        register()
        HubService.initiateActivation()!!
        Thread.sleep(300)
        assertEquals(ResultStatus.EXPIRED, HubService.getActivationStatus())
    }

    @Test
    fun aStoppedHubGivesTheFailureValues() = runBlocking {
        register()
        // After the hub stops, every call fails: initiateActivation gives null, the status is
        // FAILED and acknowledge gives false.
        hub.stop()
        assertNull(HubService.initiateActivation())
        assertEquals(ResultStatus.FAILED, HubService.getActivationStatus())
        assertFalse(HubService.acknowledgeActivation())
        // an update the hub never got is not recorded as sent
        HubService.updateFirebaseInstanceId("token-2")
        assertEquals("token-1", KeystoreCipher.decryptAes(stored(SettingsKeys.registeredFirebaseInstanceIdKey)!!))
    }

    @Test
    fun anUntrustedCertificateShowsTheSecurityDialog() {
        // Switches to the JVM's default SSL context, under which the handshake with the hub fails
        // with the SSLHandshakeException that the log check expects.
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().socketFactory)
        // The security dialog needs an activity to show on, and it is taken from this application
        // field.
        SeldevikApplication.instance.activity = Robolectric.buildActivity(MainActivity::class.java).get()
        assertFalse(runBlocking { HubService.acknowledgeActivation() })
        // Runs the queued main-looper work so that the dialog posted after the failure is actually
        // shown.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowLog.getLogsForTag("HttpsService").any { it.throwable is SSLHandshakeException })
        assertEquals("Device Security Error", ShadowAlertDialog.getLatestAlertDialog()?.let { org.robolectric.Shadows.shadowOf(it).title })
    }
}
