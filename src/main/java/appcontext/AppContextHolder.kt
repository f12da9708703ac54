package appcontext

import android.content.Context

/**
 * Holds the application context, set once SettingsRepository is built.
 */
object AppContextHolder {
    lateinit var context: Context
}
