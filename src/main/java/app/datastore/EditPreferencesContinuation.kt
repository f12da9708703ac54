package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * Applies [transform] to a mutable copy of the stored preferences and stores that copy.
 */
suspend fun DataStore<Preferences>.editPreferences(
    transform: suspend (t: MutablePreferences) -> Unit
): Preferences = updateData {
    // transform edits this copied map, so the current preferences stay unchanged.
    val mutablePreferences = it.toMutablePreferences()
    transform(mutablePreferences)
    mutablePreferences
}
