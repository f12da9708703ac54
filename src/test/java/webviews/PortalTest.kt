package webviews

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.security.keystore.KeyProperties
import android.util.Base64
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import androidx.activity.UiTask
import androidx.datastore.preferences.core.edit
import app.security.KeystoreCipher
import app.services.SettingsKeys
import app.webview.DownloadListenerImpl
import com.seldevik.assignmentpro.Device
import com.seldevik.assignmentpro.MainActivity
import com.seldevik.assignmentpro.SeldevikApplication
import devicekeystore.AndroidKeyStoreProvider
import java.security.Signature
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class PortalTest {
    private val app = RuntimeEnvironment.getApplication()
    private val login = "https://portal.example/login"
    private lateinit var activity: MainActivity
    private val web get() = shadowOf(activity.webView!!)
    private var answer: Array<Uri?>? = arrayOf()

    @Before
    fun setUp(): Unit = runBlocking {
        AndroidKeyStoreProvider.install()
        SeldevikApplication.settings.resetData()
        KeystoreCipher.createRsaKeyPair(null, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        SeldevikApplication.settings.dataStore.edit {
            it[SettingsKeys.loginUrlKey] = KeystoreCipher.encryptAes(login)
            it[SettingsKeys.authorizationTokenKey] = KeystoreCipher.encryptAes("token-1")
            it[SettingsKeys.installationIdKey] = KeystoreCipher.encryptAes("install-1")
            it[SettingsKeys.isActivatedKey] = true
        }
    }

    /** MainActivity after activation: the portal opens in its web view (UiTask kind 7). */
    private fun open(intent: Intent = Intent(app, MainActivity::class.java)) {
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        UiTask(7, activity).run()
        assertTrue(Device.settle { activity.webView?.let { shadowOf(it).lastLoadedUrl } != null })
    }

    private fun client() = web.webViewClient as ProductWebViewClient

    private fun go(url: String) = client().shouldOverrideUrlLoading(activity.webView!!, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = mapOf<String, String>()
    })

    @Test
    fun portalLoadsTheLoginUrlWithSignedHeaders() {
        open()
        assertEquals(login, web.lastLoadedUrl)
        val headers = web.lastAdditionalHttpHeaders
        assertEquals("token-1", headers["AuthorizationToken"])
        assertEquals("install-1", headers["InstallationId"])
        val verifier = Signature.getInstance("SHA1withRSA")
        verifier.initVerify(KeystoreCipher.getKeyPair().public)
        verifier.update(headers["RequestId"]!!.toByteArray())
        assertTrue(verifier.verify(Base64.decode(headers["Signature"], Base64.NO_WRAP)))
        assertTrue(web.getJavascriptInterface("SeldevikMobile") is JavascriptBridge)
    }

    @Test
    fun otherHostsPhoneNumbersAndMailGoToOtherApps() {
        open()
        val started = shadowOf(activity)
        assertTrue(go("https://other.example/page"))
        assertEquals(Intent.ACTION_VIEW, started.nextStartedActivity.action)
        assertTrue(go("tel:5550100"))
        assertEquals(Intent.ACTION_DIAL, started.nextStartedActivity.action)
        assertTrue(go("mailto:help@portal.example?cc=x@portal.example"))
        assertArrayEquals(arrayOf("help@portal.example"), started.nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertTrue(go("MailTo:help@portal.example"))
        assertArrayEquals(arrayOf("help@portal.example"), started.nextStartedActivity.getStringArrayExtra(Intent.EXTRA_EMAIL))
    }

    @Test
    fun notificationRelativeUrlIsWhereTheThirdNavigationGoes() {
        open(Intent(app, MainActivity::class.java).putExtra("RelativeUrl", "https://pages.example/assignments/7"))
        repeat(2) { assertEquals(false, go("https://portal.example/home")) }
        // the redirect replaces the request, which the web view then does not load itself
        assertTrue(go("https://portal.example/home"))
        assertTrue(web.lastLoadedUrl.startsWith("https:/pages.example/index.html#/"))
    }

    private fun chooseFile(item: Int) {
        client().onPageFinished(activity.webView!!, login)
        web.webChromeClient.onShowFileChooser(activity.webView, ValueCallback { answer = it }, null)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(2, dialog.listView.adapter.count)
        if (item < 0) dialog.cancel() else shadowOf(dialog).clickOnItem(item)
        Device.settle(100)
    }

    @Test
    fun pickedFileReachesThePageAndCancelAnswersNull() {
        open()
        chooseFile(1)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        val file = Uri.parse("content://files/report.pdf")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(file))
        assertArrayEquals(arrayOf(file), answer)
        chooseFile(-1)
        assertTrue(answer == null)
    }

    @Test
    fun deniedCameraAnswersNullAndGrantedOneTakesThePhotoForThePage() {
        val camera = Intent("android.media.action.IMAGE_CAPTURE")
        shadowOf(app.packageManager).addResolveInfoForIntent(camera, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "camera.app"; name = "Camera" }
        })
        open()
        chooseFile(0)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), shadowOf(activity).lastRequestedPermission.requestedPermissions)
        // the user denies it in the system's permission dialog
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.CAMERA))
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(-1)))
        assertTrue(answer == null)
        // a later dialog's OK runs no parked camera step
        activity.showError("Very Slow Connection", "Try again")
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Device.settle(100)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        chooseFile(0)
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(0))
        val shot = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null)
        assertArrayEquals(arrayOf(activity.cameraImageUri), answer)
    }

    @Test
    fun downloadIsQueuedWithTheDownloadManager() {
        open()
        DownloadListenerImpl(client()).onDownloadStart("https://portal.example/files/a.pdf", "agent", "attachment; filename=a.pdf", "application/pdf", 10)
        val queued = shadowOf(app.getSystemService(DownloadManager::class.java))
        assertEquals(1, queued.requestCount)
        assertEquals(Uri.parse("https://portal.example/files/a.pdf"), shadowOf(queued.getRequest(0)).uri)
    }

    @Test
    fun logoutSignalClearsTheSession(): Unit = runBlocking {
        open()
        (web.getJavascriptInterface("SeldevikMobile") as JavascriptBridge).logout()
        val stored = SeldevikApplication.settings.dataStore.data.first()
        assertEquals(false, stored[SettingsKeys.isActivatedKey])
        assertEquals(null, stored[SettingsKeys.authorizationTokenKey])
        assertEquals(null, stored[SettingsKeys.loginUrlKey])
    }
}
