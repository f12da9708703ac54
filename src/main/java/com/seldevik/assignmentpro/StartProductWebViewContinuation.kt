/*
 * Builds and starts the authenticated page load for a product web view inside a suspend call. Each
 * stored value is read once from the settings DataStore flow, with read errors handed to
 * GetSettingErrorRecovery, and decrypted through KeystoreCipher unless it is empty. The last
 * request id is signed with the keystore private key. The id, signature, token and installation id
 * are then sent as request headers. The client, JavaScript bridge and download listener are
 * attached before loadUrl so that they apply to the first page.
 */
package com.seldevik.assignmentpro

import android.graphics.Color
import android.util.Base64
import app.webview.DownloadListenerImpl
import java.security.Signature
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import app.security.KeystoreCipher
import app.services.GetSettingErrorRecovery
import app.services.SettingsKeys
import webviews.JavascriptBridge
import webviews.ProductWebView
import webviews.ProductWebViewClient

class StartProductWebViewContinuation(
    private val activity: MainActivity,
    private val webView: ProductWebView
) {
    /**
     * Suspends at each first() call until the DataStore emits its current preferences, so it must
     * be called from a coroutine.
     */
    suspend fun invokeSuspend() {
        val settings = SeldevikApplication.SettingsAccessor.getSettings()
        val dataStore = settings.dataStore
        val data = dataStore.data
        val catchFlow = data.catch(GetSettingErrorRecovery())
        val loginUrlKey = SettingsKeys.loginUrlKey
        // A missing key becomes an empty string, which the next line passes through without
        // decrypting, so the client receives "" instead of an error.
        val flowKey = catchFlow.map { it[loginUrlKey] ?: "" }
        val loginUrl = flowKey.first()
        val decryptedLoginUrl = if (loginUrl.isNotEmpty()) KeystoreCipher.decryptAes(loginUrl) else loginUrl

        val client = ProductWebViewClient(activity, decryptedLoginUrl)
        webView.setWebViewClient(client)

        // Sign the last request id with the stored key pair
        val lastRequestIdInt = settings.getUniqueId("LastRequestId")
        val privateKey = KeystoreCipher.getKeyPair().getPrivate()
        // The id is signed as its decimal text, so an id of 42 signs the two UTF-8 bytes of "42",
        // the same text sent in the RequestId header.
        val requestIdBytes = lastRequestIdInt.toString().toByteArray(charset = Charsets.UTF_8)
        val signer = Signature.getInstance("SHA1withRSA")
        signer.initSign(privateKey)
        signer.update(requestIdBytes)
        val signature = signer.sign()
        // NO_WRAP keeps the Base64 signature on a single line, since a line break would not fit
        // inside an HTTP header value.
        val base64Signature = Base64.encodeToString(signature, Base64.NO_WRAP)
        val lastRequestId = lastRequestIdInt.toString()

        // Get AuthorizationToken
        val authTokenKey = SettingsKeys.authorizationTokenKey
        val authTokenFlow = catchFlow.map { it[authTokenKey] ?: "" }
        val authTokenEncrypted = authTokenFlow.first()
        val decryptedAuthToken = if (authTokenEncrypted.isNotEmpty()) KeystoreCipher.decryptAes(authTokenEncrypted) else authTokenEncrypted

        // Get InstallationId
        val installationIdKey = SettingsKeys.installationIdKey
        val installationIdFlow = catchFlow.map { it[installationIdKey] ?: "" }
        val installationIdEncrypted = installationIdFlow.first()
        val decryptedInstallationId = if (installationIdEncrypted.isNotEmpty()) KeystoreCipher.decryptAes(installationIdEncrypted) else installationIdEncrypted

        val headers = hashMapOf(
            "RequestId" to lastRequestId,
            "Signature" to base64Signature,
            "AuthorizationToken" to decryptedAuthToken,
            "InstallationId" to decryptedInstallationId
        )

        webView.getSettings().setJavaScriptEnabled(true)
        // The bridge must be added before loadUrl so the loaded page sees it under the name
        // SeldevikMobile.
        webView.addJavascriptInterface(JavascriptBridge(activity), "SeldevikMobile")
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.setDownloadListener(DownloadListenerImpl(client))

        val loadUrlKey = SettingsKeys.loginUrlKey
        val loadUrlFlow = catchFlow.map { it[loadUrlKey] ?: "" }
        val loadUrlEncrypted = loadUrlFlow.first()
        // Reads the same login URL key again, and an empty result is passed to loadUrl unchanged.
        val decryptedLoadUrl = if (loadUrlEncrypted.isNotEmpty()) KeystoreCipher.decryptAes(loadUrlEncrypted) else loadUrlEncrypted

        webView.loadUrl(decryptedLoadUrl, headers)
    }
}
