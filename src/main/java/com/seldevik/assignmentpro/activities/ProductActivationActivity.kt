/*
 * Shows the activation code from the launching intent, then polls HubService on the IO dispatcher
 * until the activation status settles. A PENDING status waits and polls again. FAILED leads to
 * resetToMain, EXPIRED shows an error dialog, and SUCCESS leads to acknowledgeActivation. A
 * successful acknowledgement posts a notification that opens MainActivity in a new task. A failed
 * one stores false under isActivatedKey and shows an error dialog that offers a retry. Both
 * primaryAction and secondaryAction are bound to resetToMain.
 */
package com.seldevik.assignmentpro.activities

import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.RestartMainActivity
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.datastore.preferences.core.edit
import androidx.emoji2.text.ErrorDialogTask
import base.BaseActivity
import com.seldevik.assignmentpro.SeldevikApplication
import com.seldevik.assignmentpro.MainActivity
import com.seldevik.assignmentpro.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.services.ResultStatus
import app.services.HubService
import app.services.SettingsKeys
import app.services.UnitLambdaA
import app.services.UnitLambdaB

class ProductActivationActivity : BaseActivity() {

    /**
     * Runs at construction, before onCreate, with the activity as the lifecycle owner of the
     * callback.
     */
    init {
        // Swallow back presses
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {}
            }
        )
        // Both actions take the same path as a FAILED status.
        primaryAction = ::resetToMain
        secondaryAction = ::resetToMain
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_activation)

        // If the extra is absent, getStringExtra yields null and the text view shows nothing.
        findViewById<TextView>(R.id.productActivationCodeText).text = intent.getStringExtra("EXTRA_ACTIVATION_CODE")

        // Polls the Hub until a terminal status. Only SUCCESS leaves the loop. FAILED and
        // EXPIRED end the coroutine without acknowledging. The poll ends with the screen; a
        // recreated screen starts its own.
        lifecycleScope.launch(Dispatchers.IO) {
            // The first status request is made at once, with no delay before it.
            var activationStatus = HubService.getActivationStatus(UnitLambdaB.INSTANCE)
            while (true) {
                when (activationStatus) {
                    ResultStatus.SUCCESS -> { break }
                    ResultStatus.PENDING -> {
                        // Wait before asking the Hub for the status again
                        delay(POLL_INTERVAL_MILLIS)
                    }
                    ResultStatus.FAILED -> {
                        resetToMain()
                        return@launch
                    }
                    ResultStatus.EXPIRED -> {
                        // The coroutine runs on Dispatchers.IO, so the dialog is posted to the
                        // main thread rather than built here.
                        runOnUiThread(
                            ErrorDialogTask(
                                this@ProductActivationActivity,
                                "Error connecting to Acme Hub",
                                "There was a problem activating your device through the Hub. Check logs for details.",
                            )
                        )
                        return@launch
                    }
                    else -> {}
                }
                // After a PENDING wait, the fresh status is checked again by the when above.
                activationStatus = HubService.getActivationStatus(UnitLambdaB.INSTANCE)
            }
            // The acknowledgement is only reached after a SUCCESS status.
            val isAckActivationSuccessful = HubService.acknowledgeActivation(UnitLambdaA.INSTANCE)
            if (isAckActivationSuccessful) {
                // The activity itself is the Context for the string, intent, notification and
                // permission calls below.
                val application: ProductActivationActivity = this@ProductActivationActivity
                val message = application.getString(R.string.app_name) +
                        " Experience has been successfully activated through the Hub"
                val intent = Intent(application, MainActivity::class.java)
                // Together these flags clear the existing task and start MainActivity as its new
                // root when the notification is tapped.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                // With request code 0 and FLAG_UPDATE_CURRENT, a matching PendingIntent is reused
                // with its extras replaced. FLAG_IMMUTABLE stops the receiver from changing the
                // intent.
                val pendingIntent = PendingIntent.getActivity(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                // On API 26 and later, the notification only appears if a channel with this id
                // exists.
                val builder = NotificationCompat.Builder(application, "notifications.general")
                builder.setSmallIcon(R.drawable.notification_icon)
                builder.setContentTitle("Activation Successful")
                builder.setContentText(message)
                builder.setPriority(NotificationCompat.PRIORITY_DEFAULT)
                builder.setContentIntent(pendingIntent)
                // The notification is dismissed when the user taps it.
                builder.setAutoCancel(true)
                val notificationManager = NotificationManagerCompat.from(application)
                // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU) onward.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val checkSelfPermission =
                        ContextCompat.checkSelfPermission(application, "android.permission.POST_NOTIFICATIONS")
                    if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
                        // In this branch the notification built above is never posted, even if the
                        // user grants the permission afterward.
                        application.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                    } else {
                        val settings = SeldevikApplication.getSettings()
                        val lastNotificationId =
                            settings.getUniqueId("LastNotificationId")
                        // notify replaces any shown notification that has the same id, so the id
                        // returned here decides whether earlier notifications stay visible.
                        notificationManager.notify(lastNotificationId, builder.build())
                    }
                } else {
                    // Below API 33, no runtime permission is needed to post.
                    val settings = SeldevikApplication.getSettings()
                    val lastNotificationId =
                        settings.getUniqueId("LastNotificationId")
                    notificationManager.notify(lastNotificationId, builder.build())
                }
            } else {
                // The edit suspends until it is written, so the false value is stored before the
                // dialog is posted.
                SeldevikApplication.getSettings().dataStore.edit { preferences ->
                    val key = SettingsKeys.isActivatedKey
                    val value: Boolean? = false
                    if (value == null) {
                        preferences.remove(key)
                    } else {
                        preferences[key] = value
                    }
                }
                runOnUiThread(
                    ErrorDialogTask(
                        this@ProductActivationActivity,
                        "Error connecting to Acme Hub",
                        "The Hub failed to complete activation for your device. Tap OK to retry. Check logs for details.",
                    )
                )
            }
        }
    }

    private fun resetToMain() {
        // Called from the IO coroutine as well as through the actions, so the work is always
        // posted to the main thread.
        runOnUiThread(RestartMainActivity(this))
    }

    /**
     * For example, a status that stays PENDING for 10 seconds leads to about four polls spaced 3
     * seconds apart.
     */
    companion object {
        /** How long the screen waits between two status polls. */
        const val POLL_INTERVAL_MILLIS = 3000L
    }
}
