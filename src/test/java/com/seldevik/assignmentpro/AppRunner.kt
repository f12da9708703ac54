package com.seldevik.assignmentpro

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import com.seldevik.assignmentpro.activities.ProductActivationActivity
import devicekeystore.AndroidKeyStoreProvider
import hub.StandInHub
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command's runner (README): the host's part only. Boots the app as Android would under
 * Robolectric (SeldevikApplication from the manifest, MainActivity by the launcher intent), with the
 * stand-ins in place, starts each activity the app starts, and prints every screen and dialog. When
 * the activation code shows, it plays the user who enters the code in the portal; then it launches
 * the app again, as a user would, on the activated device.
 */
@RunWith(RobolectricTestRunner::class)
class AppRunner {
    private var shown = ""

    @Test
    fun run() {
        AndroidKeyStoreProvider.install()
        val hub = StandInHub.start()
        hub.trust()
        System.setProperty("hub.address", hub.address)
        val app = RuntimeEnvironment.getApplication()
        Device.installPlayServices(app)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        try {
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            var activity = follow(start(launch)) { it is ProductActivationActivity }
            if (activity is ProductActivationActivity) {
                val code = activity.findViewById<TextView>(R.id.productActivationCodeText).text.toString()
                println("(the user enters $code in the portal)")
                hub.activate(code)
                val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
                activity = follow(activity) { notifications.allNotifications.isNotEmpty() }
                val notification = notifications.allNotifications.lastOrNull()
                notification?.let { println("(notification) " + it.extras.getString("android.title") + ": " + it.extras.getString("android.text")) }
                println("(the user opens the app again)")
                activity = follow(start(launch)) { (it as? MainActivity)?.webView?.let { web -> shadowOf(web).lastLoadedUrl } != null }
                (activity as? MainActivity)?.webView?.let { println("(portal) " + shadowOf(it).lastLoadedUrl) }
            }
        } finally {
            hub.stop()
        }
    }

    private fun start(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the app, starting what it starts and printing each new screen, until [done] or it rests. */
    private fun follow(first: Activity, done: (Activity) -> Boolean): Activity {
        var activity = first
        Device.settle(30_000) {
            val screen = Device.screen(activity)
            if (screen != shown) println(screen.also { shown = it })
            shadowOf(activity).nextStartedActivity?.let { activity = start(it) }
            done(activity)
        }
        Device.screen(activity).let { if (it != shown) println(it.also { shown = it }) }
        return activity
    }
}
