/*
 * Applies one setting change to a MutablePreferences as an edit block, using the key and value
 * fixed at construction.
 */
package app.services

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.security.KeystoreCipher

// Removes the key for a null value; a non-empty string is stored encrypted
class SaveSettingInvoke1(private val value: Any?, private val key: Preferences.Key<Any>) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(prefs: MutablePreferences) {
        val key = this.key
        val value = this.value
        if (value == null) {
            prefs.remove(key)
        } else {
            // Any non-null value other than a String throws ClassCastException here.
            val str = value as String
            if (str.length > 0) {
                prefs[key] = KeystoreCipher.encryptAes(str) as String
            } else {
                // An empty string is written unencrypted, as is.
                prefs[key] = value
            }
        }
    }
}
