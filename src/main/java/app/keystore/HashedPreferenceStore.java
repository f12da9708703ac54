/*
 * Stores strings in the private "security_store" preferences under the hex form of the key's
 * hashCode. Two keys whose hashes collide therefore share one slot.
 */
package app.keystore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps values in private preferences under the hash of their key.
 */
public class HashedPreferenceStore {
    public final SharedPreferences preferences;

    public HashedPreferenceStore(Context context) {
        this.preferences = context.getSharedPreferences("security_store", Context.MODE_PRIVATE);
    }

    public final String loadValue(String key) {
        return preferences.getString(Integer.toHexString(key.hashCode()), null);
    }

    public final void storeValue(String key, String value) {
        // apply() writes to disk asynchronously, but a loadValue made right afterwards already
        // sees the new value in memory.
        preferences.edit().putString(Integer.toHexString(key.hashCode()), value).apply();
    }
}
