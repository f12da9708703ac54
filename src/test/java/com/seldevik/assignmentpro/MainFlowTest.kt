/*
 * Runs MainActivity and ProductActivationActivity under Robolectric against a StandInHub. It
 * follows the first run from launch through registration, the activation code screen, activation
 * in the portal and the success notification. It also covers the dialogs shown when Play services,
 * the network or the hub are missing. Each test gets a trusted hub, an empty settings store and
 * the notification permission. It then waits with Device.settle, which runs the main looper while
 * background threads go on.
 */
package com.seldevik.assignmentpro

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.net.ConnectivityManager
import android.widget.TextView
import app.services.HubService
import com.seldevik.assignmentpro.activities.ProductActivationActivity
import devicekeystore.AndroidKeyStoreProvider
import hub.StandInHub
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The first-run path from launch to an activated device, and where it stops with a dialog. */
@RunWith(RobolectricTestRunner::class)
class MainFlowTest {
    private val app = RuntimeEnvironment.getApplication()
    private val hub = StandInHub.start()

    @Before
    fun setUp() {
        AndroidKeyStoreProvider.install()
        hub.trust()
        System.setProperty("hub.address", hub.address)
        // Empties the settings store so that each launch starts as an unregistered device.
        runBlocking { SeldevikApplication.settings.resetData() }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() = hub.stop()

    /**
     * setup() takes the activity through create, start and resume.
     */
    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * nextStartedActivity removes the intent as it returns it, so the closure keeps it the moment
     * it appears. The result is null if nothing starts within 20 s.
     */
    private fun started(activity: Activity): Intent? {
        var intent: Intent? = null
        Device.settle(20_000) { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    private fun dialogText(): String {
        Device.settle(20_000) { Device.dialog() != null }
        // The !! throws if no dialog was showing after 20 s. The visible texts are joined with " |
        // ".
        return Device.texts(Device.dialog()!!.window!!.decorView).joinToString(" | ")
    }

    @Test
    fun aFirstLaunchRegistersAndOpensTheActivationScreenWithTheHubsCode() {
        Device.installPlayServices(app)
        val main = launch()
        assertTrue(dialogText().contains("Preparing for product activation..."))
        val next = started(main)!!
        // The activation screen receives its code as this intent extra.
        val code = next.getStringExtra("EXTRA_ACTIVATION_CODE")
        assertEquals(ProductActivationActivity::class.java.name, next.component!!.className)
        // The code belongs to the single installation that the hub registered.
        assertEquals(hub.installations.keys.single(), hub.activations[code]!!.installationId)

        val activation = Robolectric.buildActivity(ProductActivationActivity::class.java, next).setup().get()
        assertEquals(code, activation.findViewById<TextView>(R.id.productActivationCodeText).text.toString())
        // Once the code is activated at the hub, the activation screen's polling sees success and
        // posts the notification.
        hub.activate(code!!)
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        assertTrue(Device.settle(20_000) { notifications.allNotifications.isNotEmpty() })
        assertEquals("Activation Successful", notifications.allNotifications.single().extras.getString("android.title"))
        // The app acknowledged the activation after it saw success.
        assertTrue(hub.activations[code]!!.acknowledged)

        // A relaunch of the activated device goes to the portal without registering again
        val again = launch()
        assertTrue(Device.settle(20_000) { again.webView?.let { shadowOf(it).lastLoadedUrl } != null })
        // Still one installation, so the relaunch did not register again.
        assertEquals(1, hub.installations.size)
    }

    @Test
    fun theFirstLaunchStopsWithADialogWhereAStepFails() {
        // Play services are not installed yet, so this first launch fails at that step.
        launch()
        assertTrue(dialogText().startsWith("Google Play Services error"))
        Device.dialog()!!.dismiss()
        // Registration never reached the hub.
        assertTrue(hub.installations.isEmpty())

        Device.installPlayServices(app)
        // No active network, so the second launch stops at the network check.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        launch()
        assertTrue(dialogText().startsWith("Network Unavailable"))
        Device.dialog()!!.dismiss()
    }

    @Test
    fun aHubThatRefusesRegistrationGivesTheHubErrorDialog() {
        Device.installPlayServices(app)
        hub.stop()
        launch()
        // With the hub stopped, registration fails, and the wait lasts until the hub error text
        // shows.
        assertTrue(Device.settle(20_000) { Device.dialog()?.let { Device.texts(it.window!!.decorView).contains("Error connecting to Sample Portal") } == true })
    }

    @Test
    fun aClosedActivationScreenStopsPolling() {
        // Registers and gets a code directly through HubService, without the UI.
        val code = runBlocking { HubService.registerInstallation("token-1"); HubService.initiateActivation()!! }
        // The activity is destroyed right after setup, before it could see the activation.
        Robolectric.buildActivity(ProductActivationActivity::class.java,
            Intent(app, ProductActivationActivity::class.java).putExtra("EXTRA_ACTIVATION_CODE", code)).setup().destroy()
        hub.activate(code)
        Device.settle(ProductActivationActivity.POLL_INTERVAL_MILLIS + 2_000)
        // A poll still running would have seen the success and acknowledged it within one interval
        // plus 2 s.
        assertFalse(hub.activations[code]!!.acknowledged)
    }

    @Test
    fun aFailedStatusReturnsToMainActivity() {
        hub.stop()
        val activation = Robolectric.buildActivity(ProductActivationActivity::class.java,
            Intent(app, ProductActivationActivity::class.java).putExtra("EXTRA_ACTIVATION_CODE", "ABCD2345")).setup().get()
        // With the hub stopped, the status poll fails, and the activity starts MainActivity and
        // then finishes.
        assertEquals(MainActivity::class.java.name, started(activation)!!.component!!.className)
        assertTrue(activation.isFinishing)
    }
}
