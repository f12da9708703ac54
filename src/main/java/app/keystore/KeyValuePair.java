/*
 * One string entry that writes itself into a JSON object, replacing any value already stored under
 * its key.
 */
package app.keystore;

import org.json.JSONException;
import org.json.JSONObject;

public final class KeyValuePair implements JsonWritable {
    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void addTo(JSONObject target) throws JSONException {
        target.put(key, value);
    }
}
