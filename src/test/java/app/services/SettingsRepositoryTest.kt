/*
 * Tests SettingsRepository on Robolectric's application. Values saved through SaveSettingInvoke1
 * are stored encrypted and come back readable through KeystoreCipher.decryptAes. Registration and
 * activation status follow from which keys are present. getUniqueId keeps a counter for each name,
 * and resetData empties the store. Before each test the keystore provider is installed and the
 * shared store is reset.
 */
package app.services

import android.app.Application
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.security.KeystoreCipher
import devicekeystore.AndroidKeyStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    private lateinit var settings: SettingsRepository

    @Before
    fun setUp() = runBlocking {
        AndroidKeyStoreProvider.install()
        settings = SettingsRepository(RuntimeEnvironment.getApplication())
        // The store is a process-wide singleton: start each test from an empty one.
        settings.resetData()
    }

    /**
     * SaveSettingInvoke1 takes a Preferences.Key<Any>, so the String key is cast unchecked. The
     * object is passed to DataStore.edit as its transform.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend fun save(key: Preferences.Key<String>, value: String) =
        settings.dataStore.edit(SaveSettingInvoke1(value, key as Preferences.Key<Any>))

    @Test
    fun savedValueIsStoredEncryptedAndReadsBackDecrypted() = runBlocking {
        save(SettingsKeys.installationIdKey, "3f2c-installation")
        // getSetting returns a Flow, and first() takes its current value.
        val stored = settings.getSetting(SettingsKeys.installationIdKey).first()
        assertNotEquals("3f2c-installation", stored)
        assertEquals("3f2c-installation", KeystoreCipher.decryptAes(stored))
        // An unset Boolean key reads as false, not null.
        assertEquals(false, settings.getSetting(SettingsKeys.isActivatedKey).first())
    }

    @Test
    fun registrationAndActivationAnswerFromTheStore() = runBlocking {
        assertFalse(settings.isInstallationRegistered())
        save(SettingsKeys.loginUrlKey, "https://portal.example/login")
        // A login URL counts only once an installation id is stored.
        assertFalse(settings.isActivationComplete())
        save(SettingsKeys.installationIdKey, "3f2c-installation")
        // Once the installation id is stored, both status checks turn true, and the login URL
        // saved earlier now counts.
        assertTrue(settings.isInstallationRegistered())
        assertTrue(settings.isActivationComplete())
    }

    @Test
    fun uniqueIdCountsUpFromOne() = runBlocking {
        // Each name has its own counter: LastRequestId gives 1 and then 2, while
        // LastNotificationId starts again at 1.
        assertEquals(1, settings.getUniqueId("LastRequestId"))
        assertEquals(2, settings.getUniqueId("LastRequestId"))
        assertEquals(1, settings.getUniqueId("LastNotificationId"))
        // calls at the same time still get different ids
        val ids = (1..20).map { async(Dispatchers.IO) { settings.getUniqueId("LastNotificationId") } }.awaitAll()
        // The 20 results must equal exactly 2..21, that is, 20 distinct values, so no two
        // concurrent calls got the same id.
        assertEquals((2..21).toSet(), ids.toSet())
    }

    @Test
    fun resetClearsEveryKey() = runBlocking {
        save(SettingsKeys.authorizationTokenKey, "token")
        settings.dataStore.edit { it[SettingsKeys.isActivatedKey] = true }
        settings.getUniqueId("LastRequestId")
        // The three keys are the saved token, the flag and the LastRequestId counter, which shows
        // that getUniqueId keeps its counters in this same store.
        assertEquals(3, settings.dataStore.data.first().asMap().size)
        settings.resetData()
        assertTrue(settings.dataStore.data.first().asMap().isEmpty())
    }
}
