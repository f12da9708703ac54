/*
 * Applies ResetDataContinuation as an edit to the application's settings DataStore and returns the
 * Preferences snapshot that the edit produces.
 */
package com.seldevik.assignmentpro

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import app.services.ResetDataContinuation

suspend fun clearSettings(): Preferences {
    val settings = SeldevikApplication.getSettings()

    return settings.dataStore.edit(ResetDataContinuation(null) as suspend (MutablePreferences) -> Unit)
}
