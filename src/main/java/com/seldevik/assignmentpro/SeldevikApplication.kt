/*
 * Sets up process-wide state at app start and reacts to environment checks reported through
 * ActionEventListener. onCreate publishes the instance and a SettingsRepository through the
 * companion, registers activity lifecycle callbacks and a local ActionReceiver, and creates the
 * single SdkInitializer with an AppSecurityConfig. Five of the listener callbacks route to
 * showSecurityError, which wipes settings and keystore entries before showing a dialog on the
 * current activity.
 */
package com.seldevik.assignmentpro

import android.app.Application
import android.content.IntentFilter
import android.util.Log
import androidx.emoji2.text.ErrorDialogTask
import androidx.fragment.app.AppSecurityConfig
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.keystore.SdkInitializer
import app.security.KeystoreCipher
import app.services.ResetDataContinuation
import app.services.SettingsRepository
import app.webview.ActivityLifecycleHandler
import broadcast.ActionReceiver
import broadcast.ActionReceiver.ActionEventListener
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import util.ArrayUtils
import java.security.KeyStoreException
import java.util.Enumeration

class SeldevikApplication : Application(), ActionEventListener {

    /**
     * showSecurityError throws instead of showing a dialog while this is null.
     */
    @JvmField var activity: MainActivity? = null

    override fun onCreate() {
        super.onCreate()
        // Set first because the lifecycle handler below is built from instance, and companion
        // readers expect both to be ready.
        instance = this
        settings = SettingsRepository(applicationContext)

        registerActivityLifecycleCallbacks(ActivityLifecycleHandler(instance))

        val config = AppSecurityConfig(encodedData, emptyStrings)

        // LocalBroadcastManager delivers only broadcasts sent inside this process to the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            ActionReceiver(this),
            IntentFilter(ArrayUtils.decode(ArrayUtils.unpack("DA9354BA33FF500872BBB0")))
        )

        // Double-checked under the class lock, so only one SdkInitializer is created even if
        // another thread creates one at the same time; the outer check skips locking once it
        // exists.
        if (SdkInitializer.instance == null) {
            synchronized(SdkInitializer::class.java) {
                if (SdkInitializer.instance == null) {
                    SdkInitializer.instance = SdkInitializer(this, config)
                }
            }
        }
    }

    override fun onRootDetected() {
        Log.d("SeldevikApplication", "detected root")
        showSecurityError("This application may not be accessed on a rooted device.")
    }

    override fun onUntrustedInstallSource() {
        showSecurityError("This application may only be used if installed through a trusted source such as the Google Play Store.")
    }

    override fun onEmulatorDetected() {
        showSecurityError("For security reasons, this application may not be run from an emulator.")
    }

    override fun onDebuggerDetected() {
        showSecurityError("For security reasons, this application is not permitted to run when connected to a debugger or decompiler.")
    }

    override fun onDecompilerDetected() {
    }

    override fun onHubConnected() {
    }

    override fun onHubConnectionDenied() {
        showSecurityError("For security reasons, this application is not permitted to run when connected to a debugger or decompiler.")
    }

    // Clears the stored settings and all keystore entries, then reports the error on the current activity
    fun showSecurityError(errorMessage: String) {
        // Blocks the calling thread until the reset ends on the settings dispatcher, so the
        // keystore wipe and the dialog come after the data is gone.
        runBlocking { withContext(settings.dispatcher) { settings.resetData() } }
        // A KeyStoreException ends the deletion loop and is ignored; entries not yet deleted stay.
        try {
            val aliases: Enumeration<String> = KeystoreCipher.getKeyStore().aliases()
            while (aliases.hasMoreElements()) {
                KeystoreCipher.getKeyStore().deleteEntry(aliases.nextElement())
            }
        } catch (ignored: KeyStoreException) {
        }

        // With no current activity there is nowhere to show the dialog, so the message is thrown
        // as an IllegalStateException instead.
        val currentActivity = activity ?: throw IllegalStateException(errorMessage)

        currentActivity.runOnUiThread(ErrorDialogTask(currentActivity, "Device Security Error", errorMessage))
    }

    companion object {
        val encodedData = arrayOf<String>("NDg6MTM6NDI6OEE6OTc6Rjk6ODU6QzQ6QTI6NEY6NDE6MzE6NUI6OTk6Mjg6Q0U6OUQ6M0U6ODc6MUM6ODM6NTY6OTU6NkE6NUQ6MkY6QzI6N0U6ODQ6OTU6QzQ6QzI=")

        lateinit var instance: SeldevikApplication

        lateinit var settings: SettingsRepository

        /**
         * The renamed JVM method keeps this function from clashing with the getter that the
         * settings property already generates.
         */
        @JvmName("settingsRepository")
        fun getSettings(): SettingsRepository = settings

        val emptyStrings = arrayOf<String>()
    }

    object SettingsAccessor {
        fun getSettings(): SettingsRepository = settings
    }
}
