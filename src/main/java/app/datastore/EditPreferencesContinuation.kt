package app.datastore

import r0.i_2

/**
 * Applies [transform] to a mutable copy of the stored preferences and stores that copy.
 */
suspend fun i_2<Preferences>.editPreferences(
    transform: suspend (t: MutablePreferences) -> Unit
): Preferences = a {
    // transform edits this copied map, so the current preferences stay unchanged.
    val mutablePreferences = MutablePreferences(it.asMap().toMutableMap(), false)
    transform(mutablePreferences)
    mutablePreferences
}
