/*
 * Forwards all DataStore members to a wrapped store, but converts each update's result to
 * read-only Preferences before it is stored.
 */
package app.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/**
 * [Preferences] store that freezes every value returned by an update.
 */
class PreferenceDataStoreDelegate(
    private val delegate: DataStore<Preferences>
) : DataStore<Preferences> by delegate {
    override suspend fun updateData(transform: suspend (t: Preferences) -> Preferences): Preferences {
        return delegate.updateData {
            // The cast throws ClassCastException unless transform returns MutablePreferences.
            val preferences = transform(it)
            (preferences as MutablePreferences).toPreferences()
        }
    }
}
