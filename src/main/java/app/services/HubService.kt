package app.services

import android.app.Application
import android.content.Context
import android.os.Build
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Log
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import http.HttpResponse
import app.security.KeystoreCipher
import com.seldevik.assignmentpro.SeldevikApplication
import java.io.IOException
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import com.jaredrummler.android.device.DeviceDatabase
import com.jaredrummler.android.device.DeviceName

/**
 * Provides access to a remote API residing on a hub.
 */
object HubService {

    /**
     * Generates a hub URL to an action on the hub's mobile controller.
     */
    private fun getHubUrl(action: String) = URL("https://${System.getProperty("hub.address", "hub.example")}/MobileApi/$action")

    /**
     * Sends an HTTP request to the hub including the content of the J(son)S parameter
     * @param path The path to the method at hub
     * @param callback A callback in order to report progress
     * @param method Desired HTTP method
     * @param json A serialized J(son)S object
     * @return The response of the hub or null if a network error occurs
     */
    suspend fun sendToHub(
        path: String,
        callback: () -> Unit = {},
        method: HttpMethod = HttpMethod.POST,
        json: String? = null
        ): HttpResponse? {
            // The connection is opened on the caller's dispatcher; only the request itself runs on
            // Dispatchers.IO.
            val connection = HttpsService.openConnection(getHubUrl(path))
            return withContext(Dispatchers.IO) {
                HttpsService.sendRequest(
                    connection,
                    callback = callback,
                    method = method,
                    requestBody = json)
            }
        }

    /**
     * Gets the product activation status.
     */
    suspend fun getActivationStatus( callback: () -> Unit = {}): ResultStatus {
        val response = HubService.sendToHub(
            "Activation/Status",
            callback = callback,
            method = HttpMethod.GET
        )
        val responseJson = response?.content

        // No content received from the hub
        if (responseJson.isNullOrEmpty()) {
            // 410 (Gone) means the activation has expired
            if(response?.statusCode == 410) {
                return ResultStatus.EXPIRED
            }
            else{
                Log.e("HubService", "No response given from Hub")
                return ResultStatus.FAILED
            }

        }

        // Hub is online
        val result = jsonNonStrict.decodeFromString(dto.ActivationStatusResult.serializer(), responseJson)

        // Activated without credentials returns PENDING, the same as not yet activated.
        if (result.isActivated && result.credentials != null){
            val settings = SeldevikApplication.settings

            // Each edit is its own DataStore transaction; the activation flag is committed before
            // the credentials are decrypted and written.
            settings.dataStore.edit{ settings -> settings[SettingsKeys.isActivatedKey] = true}

            // Credentials arrive RSA-encrypted and are re-encrypted with AES for storage; an empty
            // value is stored as is, which readers treat as unencrypted.
            var loginUrl = KeystoreCipher.instance.decryptRsa(result.credentials!!.loginUrl)

            settings.dataStore.edit{ settings ->
                if (loginUrl.isNotEmpty()) {
                    settings[SettingsKeys.loginUrlKey] = KeystoreCipher.encryptAes(loginUrl) as String
                } else {
                    settings[SettingsKeys.loginUrlKey] = loginUrl
                }
            }

            var authorizationToken = KeystoreCipher.instance.decryptRsa(result.credentials!!.authorizationToken)

            settings.dataStore.edit{ settings ->
                if (authorizationToken.isNotEmpty()) {
                    settings[SettingsKeys.authorizationTokenKey] = KeystoreCipher.encryptAes(authorizationToken) as String
                } else {
                    settings[SettingsKeys.authorizationTokenKey] = authorizationToken
                }
            }

            return ResultStatus.SUCCESS
        }

        return ResultStatus.PENDING
    }

    /**
     * Registers the installation at the hub
     * @param firebaseInstanceId An instance id that receives push notifications
     * @param callback A callback in order to report progress
     */
    suspend fun registerInstallation(
        firebaseInstanceId: String,
        callback: () -> Unit = {}
    ) {
        // Generate a key pair
        val keyPair = KeystoreCipher.createRsaKeyPair(null, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)

        //get device name
        val deviceCode = Build.DEVICE
        val buildModel = Build.MODEL
        var marketName: String? = buildModel

        // Capitalize the first letter of each word of the model (a known market name replaces it)
        if (!TextUtils.isEmpty(buildModel)) {
            // Capitalises the first letter after start or whitespace only, so "galaxy s9" becomes
            // "Galaxy S9" while "sm-g960f" becomes "Sm-g960f".
            val sb = StringBuilder()
            var capitalizeNext = true
            for (c in buildModel.toCharArray()) {
                if (capitalizeNext && Character.isLetter(c)) {
                    sb.append(Character.toUpperCase(c))
                    capitalizeNext = false
                } else {
                    if (Character.isWhitespace(c)) {
                        capitalizeNext = true
                    }
                    sb.append(c)
                }
            }
            marketName = sb.toString()
        }

        var deviceInfo: DeviceName.DeviceInfo? = null
        var context: Context? = null

        // DeviceName keeps its context private, so the application is looked up reflectively, first via ActivityThread and
        // then AppGlobals; if both throw, registration stops with a RuntimeException before any
        // request is sent.
        if (context == null) {
            context = try {
                Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication")
                    .invoke(null) as Application?
            } catch (e: Exception) {
                try {
                    Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication")
                        .invoke(null) as Application?
                } catch (e: Exception) {
                    throw RuntimeException("DeviceName must be initialized before usage.")
                }
            }
        }

        val internalPref = context!!.getSharedPreferences("device_names", Context.MODE_PRIVATE)

        // Cache entries are keyed by codename and model, e.g. "foo:Bar 5", so a cached entry is
        // reused only for the same pair.
        val key = String.format("%s:%s", deviceCode, buildModel)
        val deviceJson = internalPref.getString(key, null)

        if (deviceJson != null) {
            try {
                val json = JSONObject(deviceJson)
                deviceInfo = DeviceName.DeviceInfo(json.getString("manufacturer"), json.getString("market_name"), json.getString("codename"), json.getString("model"))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }

        // Reached on a cache miss or unparsable cached JSON; a found value is written back to
        // "device_names" so later calls skip the DeviceDatabase lookup, and any exception here is only
        // printed.
        if (deviceInfo == null) {
            try {
                DeviceDatabase(context).use { databaseHelper ->
                    val info = databaseHelper.queryToDevice(deviceCode, buildModel)
                    if (info != null) {
                        val json = JSONObject()
                        json.put("manufacturer", info.manufacturer)
                        json.put("codename", info.codename)
                        json.put("model", info.model)
                        json.put("market_name", info.marketName)
                        val editor = internalPref.edit()
                        editor.putString(key, json.toString())
                        editor.apply()
                        deviceInfo = info
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Fallback built from Build fields when neither the cache nor DeviceDatabase produced a value.
        if (deviceInfo == null) {
            deviceInfo = if ((deviceCode == Build.DEVICE) && Build.MODEL == buildModel) {
                // same device. We have build fields for it, use them.
                DeviceName.DeviceInfo(Build.MANUFACTURER, deviceCode, deviceCode, buildModel)
            } else {
                // not current device, can't pull marketing name, so return system one.
                DeviceName.DeviceInfo(null, null, deviceCode, buildModel)
            }
        }

        // A non-null b overrides the capitalised model name computed above.
        if (deviceInfo?.marketName != null) {
            marketName = deviceInfo!!.marketName
        }

        val body = dto.RegisterInstallationRequest(
            firebaseInstanceId,
            keyPair.public,
            marketName!!
        )
        // Send the public key and the firebase instance id to the hub
        val json = sendToHub(
            "RegisterInstallation",
            callback = callback,
            method = HttpMethod.POST,
            json = jsonNonStrict.encodeToString(
                dto.RegisterInstallationRequest.serializer(),
                body
            )
        )?.content
        // On a network failure or empty response nothing is persisted.
        if (json.isNullOrEmpty()) {
            return
        }

        // Get the installation including it's id
        val response = jsonNonStrict.decodeFromString(
            dto.RegisterInstallationResult.serializer(),
            json
        )

        // Store installation id
        val settings = SeldevikApplication.settings

        val installationId = response.installationId.toString()
        settings.dataStore.edit{
            settings ->
            if (installationId.isNotEmpty()) {
                settings[SettingsKeys.installationIdKey] = KeystoreCipher.encryptAes(installationId) as String
            } else {
                settings[SettingsKeys.installationIdKey] = installationId
            }
        }
        settings.dataStore.edit{
            settings ->
            if (firebaseInstanceId.isNotEmpty()) {
                settings[SettingsKeys.registeredFirebaseInstanceIdKey] = KeystoreCipher.encryptAes(firebaseInstanceId) as String
            } else {
                settings[SettingsKeys.registeredFirebaseInstanceIdKey] = firebaseInstanceId
            }
        }
    }

     /**
     * Updates the firebase instance id.
     * @param firebaseInstanceId A new instance id that receives push notifications
     * @param callback A callback in order to report progress
     */
    suspend fun updateFirebaseInstanceId(
        firebaseInstanceId: String,
        callback: () -> Unit = {}
    ) {
        val settings = SeldevikApplication.settings

        // An IOException while reading yields empty preferences, so a missing id reads as "".
        val installationId = settings.dataStore.data
            .catch { exception ->
                if (exception is IOException) emit(emptyPreferences()) else throw exception
            }
            .map {preferences ->
            preferences[SettingsKeys.installationIdKey] ?:  "" }.first()

        var installationIdValue = installationId

        // Non-empty settings are stored encrypted
        if(installationIdValue.isNotEmpty()){
            installationIdValue = KeystoreCipher.decryptAes(installationIdValue)
        }

        // An empty id reaches UUID.fromString as "", which throws IllegalArgumentException before
        // any request is sent.
        val body = dto.UpdateFirebaseInstanceIdRequest(
            firebaseInstanceId,
            UUID.fromString(installationIdValue)
        )

        sendToHub(
            "UpdateFirebaseInstanceId",
            callback = callback,
            method = HttpMethod.POST,
            json = jsonNonStrict.encodeToString(dto.UpdateFirebaseInstanceIdRequest.serializer(), body)
        ) ?: return
         // The new id is recorded only once the hub was reached; after a network failure the stored
         // id stays the old one, so the next start sends the update again.
         settings.dataStore.edit{settings->

            if(firebaseInstanceId.isNotEmpty()){
                settings[SettingsKeys.registeredFirebaseInstanceIdKey] = KeystoreCipher.encryptAes(firebaseInstanceId) as String
            }
            else{
                settings[SettingsKeys.registeredFirebaseInstanceIdKey] = firebaseInstanceId
            }
        }


    }

    /**
     * Initiates a product activation with hub
     * @param callback A callback in order to report progress
     * @return The activation code
     */
    suspend fun initiateActivation(
        callback: () -> Unit = {}
    ): String? {
        val settings = SeldevikApplication.settings

        val installationId = settings.dataStore.data
                                        .catch { exception ->
                                            if (exception is IOException) emit(emptyPreferences()) else throw exception
                                        }
                                        .map {preferences ->
                                            preferences[SettingsKeys.installationIdKey] ?:  "" }.first()

        var installationIdValue = installationId

        // Non-empty settings are stored encrypted
        if(installationIdValue.isNotEmpty()){
            installationIdValue = KeystoreCipher.decryptAes(installationIdValue)
        }

        val body = dto.InitiateProductActivationRequest(
            UUID.fromString(installationIdValue)
        )
        val json = sendToHub(
            "InitiateProductActivation",
            callback = callback,
            method = HttpMethod.POST,
            json = jsonNonStrict.encodeToString(dto.InitiateProductActivationRequest.serializer(), body)
        )?.content

        // Null covers both a network failure and an empty body.
        if (json.isNullOrEmpty()) {
            return null
        }

        val result = jsonNonStrict.decodeFromString(dto.InitiateProductActivationResult.serializer(), json)
        return result.activationCode
    }

    /**
     * Acknowledges that the device has received the activation
     * @param callback A callback in order to report progress
     * @return True if successful
     */
    suspend fun acknowledgeActivation(
        callback: () -> Unit = {}
    ): Boolean {
        val response = sendToHub(
            "Activation/AcknowledgeReceipt",
            callback = callback,
            method = HttpMethod.POST,
            json = "{}"
        )
        // Only 200 counts as success; any other status or a null response returns false.
        return response?.statusCode == 200
    }
}
