/*
 * Resets the stored session settings when invoked: the activation flag becomes false and the
 * authorization token, login URL and relative URL entries are removed.
 */
package com.seldevik.assignmentpro

import androidx.datastore.preferences.core.edit
import app.services.SettingsKeys

// Clears the stored session state when a logout signal arrives
class LogoutSignalCoroutine {
    suspend operator fun invoke() {
        val settings = SeldevikApplication.settings
        // Each edit call commits on its own, so if a later one throws, the changes already written
        // stay in place.
        settings.dataStore.edit { it[SettingsKeys.isActivatedKey] = false}

        val settings1 = SeldevikApplication.settings
        settings1.dataStore.edit { it.remove(SettingsKeys.authorizationTokenKey) }

        val settings2 = SeldevikApplication.settings
        settings2.dataStore.edit { it.remove(SettingsKeys.loginUrlKey) }

        val settings3 = SeldevikApplication.settings
        settings3.dataStore.edit { it.remove(SettingsKeys.relativeUrlKey)}
    }
}
