package app.services

import android.util.Base64
import androidx.datastore.preferences.core.emptyPreferences
import app.security.KeystoreCipher
import com.seldevik.assignmentpro.SeldevikApplication
import http.HttpResponse
import java.io.IOException
import java.net.URL
import java.security.Signature
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * The app's HTTPS client of the hub; [sendRequest]'s body is SendRequestContinuation.
 */
object HttpsService {

    /**
     * Opens a connection to [url]. Once an installation id is stored the request carries it, as the
     * portal's requests do, with a fresh RequestId signed by the stored key pair: that is how the
     * hub knows who calls Activation/Status and Activation/AcknowledgeReceipt.
     */
    suspend fun openConnection(url: URL): HttpsURLConnection {
        val connection = url.openConnection() as HttpsURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 30000
        val settings = SeldevikApplication.settings
        val installationId = settings.dataStore.data
            .catch { exception -> if (exception is IOException) emit(emptyPreferences()) else throw exception }
            .map { preferences -> preferences[SettingsKeys.installationIdKey] ?: "" }.first()
        if (installationId.isNotEmpty()) {
            val requestId = settings.getUniqueId("LastRequestId").toString()
            val signer = Signature.getInstance("SHA1withRSA")
            signer.initSign(KeystoreCipher.getKeyPair().private)
            signer.update(requestId.toByteArray(Charsets.UTF_8))
            connection.setRequestProperty("InstallationId", KeystoreCipher.decryptAes(installationId))
            connection.setRequestProperty("RequestId", requestId)
            connection.setRequestProperty("Signature", Base64.encodeToString(signer.sign(), Base64.NO_WRAP))
        }
        return connection
    }

    /** Sends one request on [connection]; null after a timeout (callback called), handshake or connect failure. */
    @Suppress("UNCHECKED_CAST")
    suspend fun sendRequest(
        connection: HttpsURLConnection,
        callback: () -> Unit = {},
        method: HttpMethod = HttpMethod.GET,
        requestBody: String? = null
    ): HttpResponse? = withContext(
        Dispatchers.IO,
        SendRequestContinuation(method, requestBody, connection, null, callback) as suspend CoroutineScope.() -> HttpResponse?
    )

    /** Writes [body] as the request's JSON; a GET or a null body sends none. */
    fun writeBody(connection: HttpsURLConnection, method: HttpMethod, body: String?) {
        connection.setRequestProperty("Accept", "application/json")
        if (method == HttpMethod.GET || body == null) {
            return
        }
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
    }
}
