/*
 * Checks how the app starts the security library. The SecurityConfig signer carries the app's
 * package name and SeldevikApplication.encodedData as its signing hashes, and a report reaches
 * Natives. The second test calls the application's emulator handler directly over a running
 * MainActivity. It expects the settings store to be emptied, every keystore alias deleted and the
 * security error dialog shown.
 */
package com.seldevik.assignmentpro

import android.security.keystore.KeyProperties
import androidx.datastore.preferences.core.edit
import app.keystore.SecurityConfig
import app.security.KeystoreCipher
import app.services.SettingsKeys
import devicekeystore.AndroidKeyStoreProvider
import com.aheaditec.talsec_security.security.Natives
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SecurityStartTest {
    @Before
    fun setUp() = AndroidKeyStoreProvider.install()

    /**
     * This is a getter, so every use takes the current application instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as SeldevikApplication

    @Test
    fun appStartsTheSecurityLibraryAndItReportsToNatives() {
        val config = SecurityConfig.instance
        assertEquals(app.packageName, config.signer.packageName)
        assertArrayEquals(SeldevikApplication.encodedData, config.signer.signingHashes)
        // SecurityMonitor's task (TaskRunnable 5) runs every component once, then sends this report
        assertTrue(Device.settle(20_000) { Natives.a.reports.any { JSONObject(it).has("accessibilityServices") } })
    }

    @Test
    fun securityHandlerClearsSettingsAndKeystoreAndShowsTheDialog() {
        Device.installPlayServices(app)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Closes any dialog left from the launch.
        Device.dialog()?.dismiss()
        app.activity = activity
        runBlocking { SeldevikApplication.settings.dataStore.edit { it[SettingsKeys.isActivatedKey] = true } }
        // Seeds a setting and a key pair so that the handler has something to clear.
        KeystoreCipher.createRsaKeyPair(null, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        app.onEmulatorDetected()
        assertTrue(Device.settle(2_000) { Device.screen(activity).contains("Device Security Error") })
        assertTrue(runBlocking { SeldevikApplication.settings.dataStore.data.first().asMap().isEmpty() })
        // No aliases remain, so the key pair was deleted as well.
        assertFalse(KeystoreCipher.getKeyStore().aliases().hasMoreElements())
    }
}
