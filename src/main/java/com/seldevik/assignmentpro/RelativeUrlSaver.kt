package com.seldevik.assignmentpro

import androidx.datastore.preferences.core.edit
import app.security.KeystoreCipher
import app.services.SettingsKeys

class RelativeUrlSaver(private val activity: MainActivity) {
    suspend operator fun invoke() {
        val settings = SeldevikApplication.settings
        var tokenKey = activity.intent.getStringExtra("RelativeUrl")
        settings.dataStore.edit {
            // A missing extra removes the stored value. An empty one is kept as-is, unencrypted,
            // so this key may hold ciphertext or an empty string.
            if (tokenKey == null) {
                it.remove(SettingsKeys.relativeUrlKey)
            } else if (tokenKey.isNotEmpty()) {
                // Non-empty values are stored encrypted
                it[SettingsKeys.relativeUrlKey] = KeystoreCipher.encryptAes(tokenKey) as String
            } else {
                it[SettingsKeys.relativeUrlKey] = tokenKey!!
            }
        }
    }
}
