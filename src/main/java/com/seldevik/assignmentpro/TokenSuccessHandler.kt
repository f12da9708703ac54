package com.seldevik.assignmentpro

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.UiTask
import androidx.emoji2.text.ErrorDialogTask
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.security.KeystoreCipher
import app.services.HubService
import app.services.SettingsKeys
import app.tasks.TaskRunnable
import host.ActivityHost

/**
 * Handles successful Firebase token retrieval.
 */
class TokenSuccessHandler(
    private val activity: MainActivity,
    private val token: String
) {

    fun run() {
        activity.lifecycleScope.launch {
            val manager = activity.getSystemService(ConnectivityManager::class.java)
            
            // Check for network availability
            val capabilities = manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
            // Only Wi-Fi, cellular, Ethernet and Bluetooth transports count. No active network, or
            // a network with none of these, is treated as unavailable.
            val isAvailable = capabilities?.let {
                it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        it.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            } ?: false

            if (!isAvailable) {
                activity.runOnUiThread(
                    ErrorDialogTask(activity, "Network Unavailable", "Network connection required to proceed")
                )
                // This ends only this coroutine. Nothing here retries once the network returns.
                return@launch
            }

            // Access settings via singleton accessor
            val settings = SeldevikApplication.SettingsAccessor.getSettings()

            // 1. If activation is already complete, continue on the UI thread
            if (settings.isActivationComplete()) {
                // A completed activation skips the token comparison and any hub call.
                activity.runOnUiThread(UiTask(7, activity))
                return@launch
            }

            // 2. If installation is not registered, register installation first
            if (!settings.isInstallationRegistered()) {
                // The host is assigned before the child coroutine starts, so the flow launched
                // below already sees it.
                activity.bridge = ActivityHost(activity, "Preparing for product activation...")
                
                // Start registration flow
                activity.lifecycleScope.launch { RegistrationFailureHandler(activity, token).run() }
            } else {
                // 3. If installation is registered, check the stored token and activation state
                activity.bridge = ActivityHost(activity, "Preparing for product activation...")
                
                // Start activation check flow
                activity.lifecycleScope.launch { ActivationCheck(activity, token).run() }
            }
        }
    }

    /**
     * Handles the case where the installation is already registered: syncs a changed
     * Firebase token with the hub and checks whether the product is activated.
     */
    class ActivationCheck(
        private val activity: MainActivity,
        private val pendingToken: String
    ) {
        suspend fun run() {

            val settings = SeldevikApplication.SettingsAccessor.getSettings()

            // Retrieving current stored token
            val registeredToken = settings.getSetting(SettingsKeys.registeredFirebaseInstanceIdKey).first()

            // Decrypting the token if it exists
            val storedToken = if (registeredToken.isNotEmpty()) KeystoreCipher.decryptAes(registeredToken) else registeredToken

            // The token is stored encrypted and compared only after decryption. When nothing is
            // stored, the empty value never equals a non-empty pending token, so this takes the
            // update path.
            if (pendingToken != storedToken) {
                // Tokens don't match - need to update on hub
                HubService.updateFirebaseInstanceId(pendingToken, SlowConnectionRef(activity))
                // After a token update, the device check runs without reading the activation flag.
                MainActivity.launchDeviceCheck(activity)
            } else {
                // Tokens match - check if activated
                val isActivated = settings.getSetting(SettingsKeys.isActivatedKey).first()

                if (isActivated) {
                    activity.runOnUiThread(TaskRunnable(activity, 6, ""))
                } else {
                    MainActivity.launchDeviceCheck(activity)
                }
            }
        }
    }

    /**
     * Handles the case where the installation is not yet registered.
     */
    class RegistrationFailureHandler(
        private val activity: MainActivity,
        private val token: String
    ) {
        suspend fun run() {
            HubService.registerInstallation(token, SlowConnectionRef(activity))

            val settings = SeldevikApplication.SettingsAccessor.getSettings()
            // Success is judged by re-reading the stored registration flag after the call, not by
            // any result from the call itself.
            if (settings.isInstallationRegistered()) {
                MainActivity.launchDeviceCheck(activity)
            } else {
                activity.runOnUiThread(
                    ErrorDialogTask(
                        activity,
                        "Error connecting to Sample Portal",
                        "There was a problem registering your device with the Hub. Check logs for details.",
                    )
                )
            }
        }
    }

    /**
     * Passed to hub calls as a callback. Each invocation shows the slow-connection error on the
     * activity.
     */
    class SlowConnectionRef(private val activity: MainActivity) : () -> Unit {
        override fun invoke() {
            activity.showError("Very Slow Connection", "Your device is loading data very slowly. Try switching to another network.")
        }
    }

}
