package webviews

import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import com.seldevik.assignmentpro.SeldevikApplication
import com.seldevik.assignmentpro.MainActivity
import java.nio.file.Paths
import java.util.Locale
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import app.services.SettingsKeys as SettingKeys
import app.security.KeystoreCipher

/**
 * Web view client that opens links to other hosts, phone numbers and mail addresses in
 * external apps, and redirects the web view to a stored page once redirection is enabled.
 */
class ProductWebViewClient(@JvmField val activity: MainActivity, loginUrl: String) : WebViewClient()
{
    private var redirectCount = 0                                   // Automatic login re-direction count
    private val loginHost: String? = Uri.parse(loginUrl).host       // Login domain host

    /**
     * Page Finished event controller. Hands the bridge's set-up to the UI thread of the
     * bridge's activity, then finishes the page as usual.
     */
    override fun onPageFinished(view: WebView, url: String)
    {
        // Nothing is set up while the activity has no bridge.
        activity.webBridge?.let { bridge ->
            bridge.activity.runOnUiThread {
                bridge.installFileChooser()
            }
        }
        super.onPageFinished(view, url)
    }

    /**
     * Here we are dealing with user links from within the web view.
     * Links to other hosts are opened in a default browser, phone numbers in the dialer
     * and mail addresses in a mail app.
     *
     * @param view      Target web view to redirect
     * @param request   Web resource request object
     * @return          True when the link was handed to another app or redirected to the stored page
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        var toUrl = request.url.toString()
        val webUrl = Uri.parse(toUrl)

        // Handle external links
        if (Patterns.WEB_URL.matcher(toUrl).matches()) {
            // Only http and https links, matched case-insensitively, leave the app; other schemes
            // fall through to the checks below.
            if (webUrl.scheme != null && webUrl.scheme!!.startsWith("http", true))
            {
                // If the login URL had no host, loginHost is null and every link with a host opens
                // externally.
                if (!webUrl.host.equals(loginHost, ignoreCase = true)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(toUrl)
                    activity.startActivity(intent)
                    return true
                }
            }
        }

        // Check for tel:, and Start the DIALER activity with the original URL.
        if (toUrl.startsWith("tel:", true)) {
            activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(toUrl)))
            return true
        }

        // Check for a mailto: URL.
        if (toUrl.startsWith("mailto:", true)) {
            // Parse the mailto: URL and send its recipients with a SEND intent.
            return if (toUrl.startsWith("mailto:", true)) {
                // Split the URI string into component parts.
                val indexFragment = toUrl.indexOf('#')
                // The fragment is dropped before the query is split so that it never ends up
                // inside a parameter value.
                if (indexFragment != -1) {
                    toUrl = toUrl.substring(0, indexFragment)
                }
                val indexQuery = toUrl.indexOf('?')
                val toAddress: String
                val optionsQuery: String?
                if (indexQuery == -1) {
                    optionsQuery = null
                    // Seven is the length of "mailto:", so only the address part is decoded.
                    toAddress = Uri.decode(toUrl.substring(7))
                } else {
                    optionsQuery = toUrl.substring(indexQuery + 1)
                    toAddress = Uri.decode(toUrl.substring(7, indexQuery))
                }
                // Parse the options query.
                val params: MutableMap<String, String?> = HashMap()
                if (optionsQuery != null) {
                    for (queryPart in optionsQuery.split("&".toRegex()).toTypedArray()) {
                        val option =
                            queryPart.split("=".toRegex(), limit = 2).toTypedArray()
                        if (option.isNotEmpty()) {
                            // Names are lower-cased, so "To" and "to" share a key and a later one
                            // overwrites an earlier one.
                            val name = Uri.decode(option[0]).lowercase(Locale.ROOT)
                            val value = if (option.size > 1) Uri.decode(option[1]) else null
                            params[name] = value
                        }
                    }
                }
                // Prepend the address to any "to" query parameter.
                val toParam = params["to"]
                if (toParam != null) {
                    params["to"] = toAddress + ", " + toParam
                } else {
                    params["to"] = toAddress
                }
                // Create the intent with the mailto resource chooser and the "to" parameter.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "application/octet-stream"
                intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(params["to"]))
                activity.startActivity(intent)
                true
            } else {
                throw NotImplementedError()
            }
        }

        // Redirect to the stored page once redirection is enabled.
        var redirected = false
        runBlocking<Unit> {
            // runBlocking holds the calling thread until the settings are read and written.
            if (!activity.allowRedirect) {
                // The first override only counts; redirection is enabled from the second override
                // onwards.
                activity.allowRedirect = ++redirectCount > 1
            } else {
                var url: String = readSetting(SettingKeys.loginUrlKey)
                if (url.isNotEmpty()) {
                    // Only non-empty values are decrypted, so a missing setting stays empty and
                    // falls into the counting branch below.
                    url = KeystoreCipher.decryptAes(url)
                }
                if (url.isEmpty()) {
                    activity.allowRedirect = ++redirectCount > 1
                } else {
                    var relativeUrl: String = readSetting(SettingKeys.relativeUrlKey)
                    if (relativeUrl.isNotEmpty()) {
                        relativeUrl = KeystoreCipher.decryptAes(relativeUrl)
                    }
                    val computedUrl: String = "https://" + Uri.parse(relativeUrl).authority
                    var path: String = readSetting(SettingKeys.loginUrlKey)
                    if (path.isNotEmpty()) {
                        path = KeystoreCipher.decryptAes(path)
                    }
                    // Outside the main app package the stored path is used as it is
                    if (activity.applicationContext.packageName == "com.seldevik.assignmentpro") {
                        // Inside the main app package the path becomes a route in the fragment
                        // after index.html.
                        path = "index.html#/$path"
                    }
                    val computedPath = Paths.get(computedUrl, path).toString()
                    // Clear the stored setting
                    val storedValue: String? = null
                    // storedValue is always null here, so this always removes the login URL, and
                    // the next override finds it empty and only counts again.
                    SeldevikApplication.getSettings().dataStore.edit { preferences ->
                        if (storedValue == null) {
                            preferences.remove(SettingKeys.loginUrlKey)
                        } else if (storedValue.isNotEmpty()) {
                            preferences[SettingKeys.loginUrlKey] = KeystoreCipher.encryptAes(storedValue) as String
                        } else {
                            preferences[SettingKeys.loginUrlKey] = storedValue
                        }
                    }
                    // Redirect
                    view.loadUrl(computedPath)
                    redirected = true
                }
            }
        }
        // Returning false lets the web view load the request itself; after a redirect issued
        // through loadUrl it returns true so the request does not override it.
        return redirected
    }

    /**
     * Reads a stored setting, falling back to the type's empty value when it is missing.
     */
    @Suppress("UNCHECKED_CAST")
    private suspend inline fun <reified T> readSetting(key: Preferences.Key<T>): T {
        // T is reified so the default can be chosen by its class; any type other than String,
        // Boolean or Int throws.
        val defaultValue: Any = when (T::class) {
            String::class -> ""
            Boolean::class -> false
            Int::class -> 0
            else -> throw UnsupportedOperationException("Unsupported type " + T::class)
        }
        // A failed read yields empty preferences, so the caller gets the type's default instead of
        // an exception.
        return SeldevikApplication.getSettings().dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { preferences -> preferences[key] ?: defaultValue }
            .first() as T
    }
}
