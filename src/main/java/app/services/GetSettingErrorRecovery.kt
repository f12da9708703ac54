/*
 * Recovers a failing preferences flow by emitting an empty preferences value in place of an I/O
 * error; the invoke signature matches the action taken by kotlinx Flow.catch.
 */
package app.services

import android.util.Log
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

// Emits empty preferences when reading fails with an IOException; rethrows anything else
class GetSettingErrorRecovery : suspend (FlowCollector<Preferences>, Throwable) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Preferences>, cause: Throwable) {
        val flowCollector = collector
        val exc = cause
        // Only IOException is recovered; any other throwable, cancellation included, reaches the
        // throw below.
        if (exc is IOException) {
            Log.e("SettingsRepository", "Error reading settings", exc)
            val emptyPrefs = emptyPreferences()
            flowCollector.emit(emptyPrefs)
            return
        }
        throw exc
    }
}
