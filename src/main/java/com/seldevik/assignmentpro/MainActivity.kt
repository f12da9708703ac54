/*
 * Hosts the app's web content screen and holds back startup work until device security checks
 * pass. onCreate sets the secure window flag, creates a notification channel and registers the
 * permission and file-picker result handlers. It then runs checkSecurity through runTask, and only
 * when that passes does it start Firebase and the messaging token listener and set
 * securityChecked, which lets onResume repeat the check later. A page's file request is held in
 * filePathCallback and cameraImageUri, which the camera launcher, the file upload launcher and the
 * permission actions read and clear after answering. Back gestures go to the web view's history.
 */
package com.seldevik.assignmentpro

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.UserNotAuthenticatedException
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.webkit.ValueCallback
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.emoji2.text.ErrorDialogTask
import androidx.lifecycle.lifecycleScope
import app.security.KeystoreCipher
import base.BaseActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import host.ActivityHost
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import state.ArrayUtils
import webviews.JavascriptBridge
import webviews.ProductWebView
import java.security.InvalidAlgorithmParameterException
import java.security.Signature
import java.security.UnrecoverableKeyException

class MainActivity : BaseActivity() {

    /**
     * May be null; navigateBack and showError skip the web view when it is.
     */
    var webView: ProductWebView? = null

    lateinit var bridge: ActivityHost

    /**
     * Holds the answer for a page's file request; the result handlers clear it after answering, so
     * the same callback is not answered twice.
     */
    @JvmField
    var filePathCallback: ValueCallback<Array<Uri?>?>? = null
    @JvmField
    var cameraImageUri: Uri? = null
    /**
     * Set only after the first checkSecurity call in onCreate passes, so onResume never repeats a
     * check that failed at start.
     */
    private var securityChecked = false

    lateinit var requestPermissionLauncher: ActivityResultLauncher<String>
    lateinit var fileUploadLauncher: ActivityResultLauncher<Intent>

    // The camera writes the photo to cameraImageUri; a taken photo goes back to the page.
    @JvmField
    val cameraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            filePathCallback?.onReceiveValue(if (result.resultCode == RESULT_OK) arrayOf(cameraImageUri) else null)
            filePathCallback = null
        }

    // A step parked until a permission is granted; the grant runs it, a denial drops it and
    // answers an open file request with no file, as a cancel does.
    @JvmField
    var pendingAction: Function0<Unit>? = null

    var webBridge: JavascriptBridge? = null
    var allowRedirect = false

    init {
        // The step is read and cleared before it runs, so a step that parks a new pendingAction
        // while running keeps that new one.
        primaryAction = {
            val action = pendingAction
            pendingAction = null
            action?.invoke()
        }
        secondaryAction = {
            pendingAction = null
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    private var initialized = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Enable secure flag so that the application is not viewable in screenshots and recents
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.activity_main)

        val name = getString(R.string.notification_channel_name)
        val descriptionText = getString(R.string.notification_channel_description)
        val importance = NotificationManager.IMPORTANCE_HIGH

        // The channel id is what notifications must be posted with to use this channel; creating
        // it again on a later onCreate keeps the existing channel's importance.
        val channel = NotificationChannel("notifications.general", name, importance)
        channel.setDescription(descriptionText)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        requestPermissionLauncher = registerForResult(
            { isGranted: Boolean -> },
            ActivityResultContracts.RequestPermission()
        )

        // A cancelled picker or a result without an Intent answers the page with null, so the
        // WebView is free to start another file request.
        fileUploadLauncher = registerForResult(
            { result ->
                if (result!!.data == null || result.resultCode != RESULT_OK) {
                    filePathCallback!!.onReceiveValue(null)
                    filePathCallback = null
                    return@registerForResult
                }

                var results: Array<Uri?>? = null

                var data: Intent? = null
                try {
                    data = result.data
                } catch (ex: SecurityException) {
                    ex.printStackTrace()
                }
                if (data != null) {
                    // Only the single Uri in data.data is passed on, as a one-element array that
                    // may hold null.
                    val uri = data.data

                    results = arrayOf<Uri?>(uri)
                } else {
                    filePathCallback!!.onReceiveValue(null)
                    filePathCallback = null

                    results = arrayOfNulls(1)
                    results[0] = cameraImageUri
                }

                if (results != null) {
                    filePathCallback!!.onReceiveValue(results)
                    filePathCallback = null
                }
            },
            ActivityResultContracts.StartActivityForResult()
        )

        // Firebase and the token listener start only when checkSecurity returns true; after a
        // failed check they stay off until the activity is created again.
        runTask {
            if (checkSecurity(this@MainActivity)) {
                FirebaseApp.initializeApp(this@MainActivity)

                FirebaseMessaging.getInstance().token.addOnCompleteListener(this@MainActivity, TokenCompleteListener(this@MainActivity))

                securityChecked = true
            }
        }

        // From Android 13 back is routed through OnBackInvokedDispatcher; older versions use the
        // AndroidX dispatcher tied to this activity's lifecycle, which removes the callback on
        // destroy by itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, getOnBackInvokedCallback())
        else
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    navigateBack()
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the API 33+ path needs manual removal, and it must pass the same instance that
        // onCreate registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            onBackInvokedDispatcher.unregisterOnBackInvokedCallback(getOnBackInvokedCallback())
    }

    // The one callback registered in onCreate, so onDestroy unregisters that same one.
    private val backInvokedCallback by lazy { OnBackInvokedCallback { navigateBack() } }

    /**
     * The lazy property hands out one instance, so the register and unregister calls match.
     */
    private fun getOnBackInvokedCallback(): OnBackInvokedCallback {
        return backInvokedCallback
    }

    override fun onResume() {
        super.onResume()
        // The result is discarded; a failed recheck surfaces only through the dialogs that
        // checkSecurity shows.
        if (ArrayUtils.refreshRequired && securityChecked) {
            runTask { checkSecurity(this@MainActivity) }
        }
    }

    /**
     * Does nothing when there is no web view or no page history; the activity is never finished
     * from here.
     */
    fun navigateBack() {
        webView?.let {
            if (it.canGoBack()) it.goBack()
        }
    }

    fun showError(title: String?, message: String) {
        // Skipped while the activity finishes; the web view is hidden rather than removed, and the
        // dialog is posted through runOnUiThread so this may be called from any thread.
        if (isFinishing) return
        if (webView != null ) {
            webView!!.visibility = View.INVISIBLE
        }
        // Provide feedback to the user
        runOnUiThread(ErrorDialogTask(this, title, message))
    }

    companion object {
        /**
         * The work runs in the activity's lifecycleScope, so it is cancelled when the activity is
         * destroyed.
         */
        fun launchDeviceCheck(activity: MainActivity) {
            activity.lifecycleScope.launch {
                MainContinuation(activity)
            }
        }

        // Verifies that the user has configured a security option on their lock screen and that it does not
        // show a security timeout error
        fun checkSecurity(activity: MainActivity): Boolean {
            var errorMessage: String? = null

            var remainAuthenticated = false
            // A test encryption with the keystore key is the probe: each expected failure type
            // shows its own dialog and leaves the result false, and any other exception propagates
            // to the caller.
            try {
                KeystoreCipher.encryptAes("keystoretest")
                remainAuthenticated = true
            } catch (ex: Exception) {
                if (ex is UserNotAuthenticatedException) {
                    errorMessage = "Your device has hit a security timeout of 60 minutes, requiring you to re-authenticate via your lock screen. " +
                            "Lock your device and then unlock it again using your configured unlock method."
                    activity.runOnUiThread(ErrorDialogTask(activity, "Device Security Error", errorMessage))
                } else if (ex is InvalidAlgorithmParameterException) {
                    errorMessage =
                        "The lock screen for this device is disabled. Go into Security settings for your device and choose a screen lock type."
                    activity.runOnUiThread(ErrorDialogTask(activity, "Device Security Error", errorMessage))
                } else if (ex is KeyPermanentlyInvalidatedException) {
                    // The invalidated-key case clears the settings and then reports the
                    // same disabled-lock-screen message.
                    runBlocking { clearSettings() }

                    errorMessage =
                        "The lock screen for this device is disabled. Go into Security settings for your device and choose a screen lock type."
                    activity.runOnUiThread(ErrorDialogTask(activity, "Device Security Error", errorMessage))
                } else if (ex is UnrecoverableKeyException) {
                    // Clears the settings and makes a fresh AES key, so a later check can pass
                    // again, but with the earlier stored data gone.
                    runBlocking { clearSettings() }

                    KeystoreCipher.createAesKey()

                    errorMessage =
                        "The encryption key for your installation could not be recovered. This may have happened if you removed your lock screen PIN " +
                                "and then re-added it. Your installation will need to be reset and re-registered with the Hub again."

                    activity.runOnUiThread(ErrorDialogTask(activity, "Device Security Error", errorMessage))
                } else {
                    throw ex
                }
            }

            // Keep checking only if the user is authenticated
            if (remainAuthenticated) {
                // Ensure that Google Play Services is installed properly
                var gpsAvailable = true
                // Any status other than SUCCESS fails the check; only
                // SERVICE_VERSION_UPDATE_REQUIRED gets the version-specific message.
                val status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity)
                if (status != ConnectionResult.SUCCESS) {
                    if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
                        errorMessage = "Your version of Google Play Services is lower than the minimum version 10.2.4"
                    } else {
                        errorMessage = "Please ensure that Google Play Services is installed and that it is at least version 10.2.4"
                    }

                    gpsAvailable = false
                    remainAuthenticated = false
                    activity.runOnUiThread(ErrorDialogTask(activity, "Google Play Services error", errorMessage))
                }

                // Check that the user remains authenticated on the device if the Google Play Services check passed
                if (gpsAvailable) {
                    // A throwaway RSA key pair signs a fixed input; the signature is computed only
                    // to see whether the keystore demands fresh authentication. Only
                    // UserNotAuthenticatedException is caught here, and finally deletes the key
                    // whether or not signing succeeded.
                    try {
                        // Check that the user remains authenticated with the keystore
                        remainAuthenticated = true
                        val keyPair = KeystoreCipher.createRsaKeyPair("tempkey", 2)
                        Signature.getInstance("SHA1withRSA").apply {
                            initSign(keyPair.private)
                            update(0.toString().toByteArray(Charsets.UTF_8))
                            Base64.encodeToString(sign(), Base64.NO_WRAP)
                        }
                    } catch (ex: UserNotAuthenticatedException) {
                        remainAuthenticated = false
                        errorMessage =
                            "Your device has hit a security timeout of 60 minutes, requiring you to re-authenticate via your lock screen. " +
                                    "Lock your device and then unlock it again using your configured unlock method."
                        activity.runOnUiThread(ErrorDialogTask(activity, "Device Security Error", errorMessage))
                    } finally {
                        KeystoreCipher.getKeyStore().deleteEntry("tempkey")
                    }
                }
            }

            // True only when the test encryption succeeded, Play Services reported SUCCESS and the
            // signing step did not throw.
            return remainAuthenticated
        }
    }
}
