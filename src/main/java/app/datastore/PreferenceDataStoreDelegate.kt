package app.datastore

import r0.i_2
import r0.q_2

/**
 * [Preferences] store that freezes every value returned by an update.
 */
class PreferenceDataStoreDelegate(
    private val delegate: q_2
) : i_2<Preferences> by delegate {
    override suspend fun a(transform: suspend (t: Preferences) -> Preferences): Preferences {
        return delegate.a {
            // transform must return MutablePreferences; any other Preferences makes the cast throw
            // ClassCastException.
            val preferences = transform(it)
            (preferences as MutablePreferences).frozen.set(true)
            preferences
        }
    }
}
