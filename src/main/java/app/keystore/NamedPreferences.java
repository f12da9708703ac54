package app.keystore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences stored under a given name, with the paths the store was given.
 */
public class NamedPreferences {
    public final SharedPreferences preferences;
    public final String[] paths;

    public NamedPreferences(Context context, String name, String[] paths) {
        this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        this.paths = paths;
    }

    public final void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
