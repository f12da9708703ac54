/*
 * Feeds RemoteMessage bundles and new tokens straight into SeldevikFirebaseMessagingService,
 * created with Robolectric.setupService. A data message with RelativeUrl becomes a notification
 * that opens MainActivity at that URL; without the notification grant, the app requests the
 * permission instead. A LoginUrl message goes out as a broadcast limited to the app's package. A
 * new token reaches the hub only once an installation exists. Each test starts with a trusted hub
 * and an empty settings store.
 */
package com.seldevik.assignmentpro.services

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import app.services.HubService
import com.google.firebase.messaging.RemoteMessage
import com.seldevik.assignmentpro.Device
import com.seldevik.assignmentpro.MainActivity
import com.seldevik.assignmentpro.SeldevikApplication
import devicekeystore.AndroidKeyStoreProvider
import hub.StandInHub
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push messages and tokens as the messaging service gets them. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hub = StandInHub.start()
    private val service = Robolectric.setupService(SeldevikFirebaseMessagingService::class.java)
    /**
     * This is a getter, so each read reflects the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        hub.trust()
        System.setProperty("hub.address", hub.address)
        runBlocking { SeldevikApplication.settings.resetData() }
    }

    @After
    fun tearDown() = hub.stop()

    /**
     * Each pair becomes a string entry in the Bundle that the RemoteMessage is built from.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } })

    @Test
    fun aDataMessageBecomesANotificationThatOpensItsPage() {
        // Provides an activity that the permission request can come from.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        service.onMessageReceived(message("RelativeUrl" to "https://portal.example/page", "gcm.notification.title" to "News"))
        // Without the POST_NOTIFICATIONS grant the app asks for it instead
        assertTrue(Device.settle { shadowOf(activity).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.POST_NOTIFICATIONS) == true })
        assertTrue(notifications.isEmpty())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(message("RelativeUrl" to "https://portal.example/page", "gcm.notification.title" to "News"))
        assertTrue(Device.settle { notifications.isNotEmpty() })
        // savedIntent is the intent inside the notification's PendingIntent.
        val opens = shadowOf(notifications.single().contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("https://portal.example/page", opens.getStringExtra("RelativeUrl"))
        // a later message with another link leaves the earlier notification's link as it was
        service.onMessageReceived(message("RelativeUrl" to "https://portal.example/other", "gcm.notification.title" to "More"))
        assertTrue(Device.settle { notifications.size == 2 })
        // Both links are still present, so each notification kept its own intent extras.
        assertEquals(setOf("https://portal.example/page", "https://portal.example/other"),
            notifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("RelativeUrl") }.toSet())
    }

    @Test
    fun aLoginUrlMessageIsBroadcastInsideTheAppOnly() {
        service.onMessageReceived(message("LoginUrl" to "https://portal.example/login", "AuthorizationToken" to "token-1"))
        // The last broadcast sent is the one this message triggered.
        val sent = shadowOf(app).broadcastIntents.last()
        assertEquals("PRODUCT_ACTIVATED_INTENT_FILTER", sent.action)
        // The package is set to the app's own package, so only the app can receive it.
        assertEquals(app.packageName, sent.`package`)
        assertEquals("https://portal.example/login", sent.getStringExtra("LoginUrl"))
        assertEquals("token-1", sent.getStringExtra("AuthorizationToken"))
    }

    @Test
    fun aNewTokenReachesTheHubOnlyOnceTheInstallationIsRegistered() {
        service.onNewToken("early")
        // The early token arrives before any registration, and the 1 s pause gives any background
        // send time to run.
        Thread.sleep(1_000)
        runBlocking { HubService.registerInstallation("first") }
        val installation = hub.installations.values.single()
        // The hub holds the token sent at registration, not the early one.
        assertEquals("first", installation.firebaseInstanceId)
        service.onNewToken("later")
        // Once registered, the new token reaches the hub.
        assertTrue(Device.settle { installation.firebaseInstanceId == "later" })
    }
}
