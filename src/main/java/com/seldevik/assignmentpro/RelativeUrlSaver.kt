/*
 * Reads the intent's "RelativeUrl" extra and writes it to the settings store in a single edit,
 * whose branch depends on whether the extra is missing, empty or non-empty.
 */
package com.seldevik.assignmentpro

import androidx.datastore.preferences.core.edit
import app.security.KeystoreCipher
import app.services.SettingsKeys

class RelativeUrlSaver(private val activity: MainActivity) {
    suspend operator fun invoke() {
        val settings = SeldevikApplication.settings
        val relativeUrl = activity.intent.getStringExtra("RelativeUrl")
        settings.dataStore.edit {
            // A missing extra clears any previously stored value.
            if (relativeUrl == null) {
                it.remove(SettingsKeys.relativeUrlKey)
            } else if (relativeUrl.isNotEmpty()) {
                // Non-empty values are stored encrypted
                it[SettingsKeys.relativeUrlKey] = KeystoreCipher.encryptAes(relativeUrl)
            } else {
                // An empty extra is stored unencrypted, so the key stays present with an empty
                // value.
                it[SettingsKeys.relativeUrlKey] = relativeUrl
            }
        }
    }
}
