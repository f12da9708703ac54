/*
 * Keeps app settings in a Preferences DataStore and answers setup questions from them. Reads go
 * through getSetting, which turns an IOException into empty preferences and then falls back to a
 * default, while writes and counters go through DataStore edits. Identity, login URL and private
 * key values are stored encrypted and decrypted with KeystoreCipher before being checked. The
 * constructor must run first, since it fills AppContextHolder.
 */
package app.services

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import appcontext.AppContextHolder
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import app.security.KeyFormat
import app.security.KeystoreCipher

val Context.dataStore: DataStore<Preferences> by CoroutineScopeHolder.appScope

/**
 * 配置仓库
 */
class SettingsRepository(context: Context) {

    init {
        // Stores the application context rather than the one passed in, so the holder does not
        // keep a short-lived context such as an activity alive.
        AppContextHolder.context = context.applicationContext
    }

    val dataStore: DataStore<Preferences> = context.dataStore
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    // 判断密钥类型：如果存储的私钥为 XML 格式，则为 XML，否则为 PEM
    val keyType: Lazy<KeyFormat> = lazy {
        // Runs on first access to keyType.value and blocks the calling thread until the stored key
        // is read. Lazy caches the result, so a key saved afterwards does not change the format.
        runBlocking {
            val cipherKey = getSetting(SettingsKeys.rsaXmlPrivateKeyKey, "").first()
            val xmlKey = if (cipherKey.isNullOrEmpty()) "" else KeystoreCipher.decryptAes(cipherKey)
            // A missing key and a key that decrypts to an empty string both give PEM.
            if (xmlKey.isNullOrEmpty()) KeyFormat.PEM else KeyFormat.XML
        }
    }



    /**
     * 判断客户是否已注册
     */
    suspend fun isInstallationRegistered(): Boolean {
        // An absent id reads as "", which counts as unregistered without calling the cipher.
        val cipherId = getSetting(SettingsKeys.installationIdKey, "").first()
        val id = if (cipherId.isNullOrEmpty()) "" else KeystoreCipher.decryptAes(cipherId!!)
        return id.isNotEmpty()
    }

    /**
     * 激活成功，则返回成功
     */
    suspend fun isActivationComplete(): Boolean {
        // Activation needs both a registered installation and a non-empty decrypted login URL, so
        // the URL alone is not enough.
        if (!isInstallationRegistered()) {
            return false
        }
        val cipherUrl = getSetting(SettingsKeys.loginUrlKey, "").first()
        val url = if (cipherUrl.isNullOrEmpty()) "" else KeystoreCipher.decryptAes(cipherUrl!!)
        return url.isNotEmpty()
    }

    /**
     * 唯一ID
     */
    suspend fun getUniqueId(key: String): Int {
            // An absent key reads as 0, so the first id returned is 1. Each call stores and
            // returns the previous value plus one, read and written in one edit so that calls
            // at the same time get different ids.
            val rkey = intPreferencesKey(key)
        var uid = 0
        dataStore.edit { preferences ->
            uid = (preferences[rkey] ?: 0) + 1
            preferences[rkey] = uid
        }
        // uid holds the value written inside the edit block, which has finished by the time edit
        // returns.
        return uid
    }

    /**
     * 清除全部配置
     */
    suspend fun resetData() {
        dataStore.edit(ResetDataContinuation(null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * 保存配置项，值为 null 时删除
     */
    suspend fun <T> saveSetting(key: Preferences.Key<T>, value: T?) {
        dataStore.edit(SaveSettingContinuation(value, key, null) as suspend (MutablePreferences) -> Unit)
    }

    /**
     * 读取配置项，不存在时按类型返回空值（"" 或 false）
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> getSetting(key: Preferences.Key<T>): Flow<T> =
        getSetting(key, (if (T::class == Boolean::class) false else "") as T)

    /**
     * 读取配置项，不存在时返回默认值
     */
    @PublishedApi internal inline fun <T> getSetting(key: Preferences.Key<T>, defaultValue: T): Flow<T> =
        dataStore.data
            .catch { exception ->
                if (exception is IOException) emit(emptyPreferences()) else throw exception
            }
            .map { preferences -> preferences[key] ?: defaultValue }
}
