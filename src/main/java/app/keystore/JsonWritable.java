/*
 * Lets an object add its own entries to a JSONObject the caller supplies, as CertificateJson does
 * under its key.
 */
package app.keystore;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonWritable {
   void addTo(JSONObject target) throws JSONException;
}
