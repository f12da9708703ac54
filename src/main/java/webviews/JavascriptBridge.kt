package webviews

import android.app.AlertDialog
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import app.webview.FileChooserCancelListener
import app.webview.FileChooserClickListener
import com.seldevik.assignmentpro.LogoutSignalCoroutine
import com.seldevik.assignmentpro.MainActivity
import kotlinx.coroutines.runBlocking

/**
 * The portal's `SeldevikMobile` bridge. The activity's web view client sets it up after each page.
 */
class JavascriptBridge(@JvmField val activity: MainActivity) {
    init {
        activity.webBridge = this
    }

    /**
     * Runs on the UI thread after each page: the web view answers the page's file requests with
     * a choice of a photo or any file.
     */
    fun installFileChooser() {
        activity.webView?.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                activity.filePathCallback = filePathCallback
                AlertDialog.Builder(activity)
                    .setItems(arrayOf("Take a photo", "Choose a file"), FileChooserClickListener(activity, filePathCallback))
                    .setOnCancelListener(FileChooserCancelListener(filePathCallback))
                    .show()
                return true
            }
        }
    }

    /** The portal's logout signal: clears the stored session. */
    @JavascriptInterface
    fun logout() {
        runBlocking { LogoutSignalCoroutine()() }
    }
}
