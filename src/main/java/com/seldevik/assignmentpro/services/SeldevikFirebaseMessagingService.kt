/*
 * Receives Firebase Cloud Messaging pushes and turns each data message into either an in-app
 * broadcast or a system notification, and it forwards refreshed registration tokens to the hub.
 * Messages with a LoginUrl key are relayed as a broadcast limited to this package. Other data
 * messages become a notification that opens MainActivity, but only while SeldevikApplication holds
 * a current activity. Notification and token work run on Dispatchers.Default in new coroutine
 * scopes, so both callbacks return before that work finishes.
 */
package com.seldevik.assignmentpro.services

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import app.services.HubService
import com.seldevik.assignmentpro.SeldevikApplication
import com.seldevik.assignmentpro.MainActivity
import com.seldevik.assignmentpro.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SeldevikFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // intentar encontrar un token de autorización y mandarlo a través de un intent de broadcast;
        // si no hay, mostrar una notificación.
        if (remoteMessage.data.isNotEmpty()) {
            // Messages with an empty data map reach neither branch and are dropped. The key's
            // presence picks this path even if its value is null, and a missing AuthorizationToken
            // is sent as a null extra.
            if (remoteMessage.data.containsKey("LoginUrl")) {
                val loginUrl = remoteMessage.data.getOrDefault("LoginUrl", null) as String?
                val authorization =
                    remoteMessage.data.getOrDefault("AuthorizationToken", null) as String?

                val broadcastIntent = Intent()
                    .putExtra("LoginUrl", loginUrl)
                    .putExtra("AuthorizationToken", authorization)
                broadcastIntent.action = "PRODUCT_ACTIVATED_INTENT_FILTER"
                // Only receivers inside this app's own package get the login URL and token extras.
                broadcastIntent.setPackage(this.packageName)
                this.sendBroadcast(broadcastIntent)
            } else {
                // Without a current activity the notification branch does nothing, because the
                // activity serves as the Context and supplies the permission launcher.
                if (SeldevikApplication.instance?.activity != null) {
                    CoroutineScope(Dispatchers.Default).launch {
                        val context = SeldevikApplication.instance!!.activity!!
                        // A data message with no notification part still gets a notification, with
                        // an empty title and empty text.
                        val title = remoteMessage.notification?.title ?: ""
                        val body = remoteMessage.notification?.body ?: ""
                        val relativeUrl =
                            remoteMessage.data.getOrDefault("RelativeUrl", null) as String?

                        var intent: Intent? = null

                        // Only FCM high priority maps to high; normal or any other priority gives
                        // the default level.
                        val priority = if (remoteMessage.priority == RemoteMessage.PRIORITY_HIGH) NotificationCompat.PRIORITY_HIGH else NotificationCompat.PRIORITY_DEFAULT

                        intent = Intent(context, MainActivity::class.java)

                        // Tapping clears the existing task and starts MainActivity fresh.
                        intent.flags =
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        // A null or empty relativeUrl has hashCode 0, so all notifications without
                        // a link share request code 0 and one PendingIntent.
                        if (!relativeUrl.isNullOrEmpty()) {
                            intent.putExtra("RelativeUrl", relativeUrl)
                        }

                        // Extras do not count when intents are matched, so the request code comes
                        // from the RelativeUrl: notifications with different links keep their own
                        // PendingIntent, and FLAG_UPDATE_CURRENT only refreshes one with the same link.
                        val pendingIntent: PendingIntent =
                            PendingIntent.getActivity(
                                context, relativeUrl.hashCode(), intent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                            )

                        // Auto-cancel removes the notification from the shade once it is tapped.
                        val builder = NotificationCompat.Builder(context, "notifications.general")
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setPriority(priority)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)


                        with(NotificationManagerCompat.from(context)) {
                            val notification = builder.build()

                            // Before Android 13 posting needs no runtime permission. The id comes
                            // from settings under LastNotificationId.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                                val id =
                                    SeldevikApplication.SettingsAccessor.getSettings().getUniqueId("LastNotificationId")
                                notify(id, notification)
                            } else {
                                if (ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.POST_NOTIFICATIONS
                                    ) != PackageManager.PERMISSION_GRANTED
                                )
                                    // If POST_NOTIFICATIONS is missing, this only starts the
                                    // permission request. This notification is never posted, even
                                    // if the user grants the permission afterwards.
                                    context.requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                                else {
                                    val id =
                                        SeldevikApplication.SettingsAccessor.getSettings()
                                            .getUniqueId("LastNotificationId")
                                    notify(id, notification)
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The token goes to the hub only once the installation is registered, and the empty callback
     * ignores the result.
     */
    override fun onNewToken(token: String) {
        CoroutineScope(Dispatchers.Default).launch {
            val settings = SeldevikApplication.SettingsAccessor.getSettings()
            if (settings.isInstallationRegistered()) {
                HubService.updateFirebaseInstanceId(token, { })
            }
        }
    }
}
