/*
 * Builds the JSON report from three shared parts. The configuration, cast to SecurityConfig, gives
 * the key and signer fields; DeviceState gives the device fields; SettingsMap gives one object per
 * saved check. data() calls the overridable toJson(), so a subclass such as AccessibilityChecker
 * adds its fields on top of these.
 */
package app.keystore;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A report for native code: the configuration, the app, the device and each check's saved result.
 */
public class BaseReport {
    public final SharedState settings;
    public final DeviceState info;
    public final SettingsMap results;

    public BaseReport(SharedState settings, DeviceState info, SettingsMap results) {
        this.settings = settings;
        this.info = info;
        this.results = results;
    }

    public final JSONObject data() throws JSONException {
        return toJson();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // The cast throws ClassCastException if the SharedState passed in is not a SecurityConfig.
        SecurityConfig config = (SecurityConfig) settings;
        json.put("deviceId", config.keyAlias);
        json.put("storedValue", config.keyType);
        json.put("sessionId", config.keyName);
        json.put("label", config.keyStoreName);
        json.put("packageName", config.signer.packageName);
        json.put("installer", config.signer.installer);
        json.put("version", config.signer.version);
        // A new Identity is built from the biometric config on every call.
        Identity identity = new Identity(config.biometricConfig);
        json.put("advertisingId", identity.advertisingId);
        json.put("secondaryId", identity.secondaryId);
        json.put("appSetId", identity.appSetId);
        json.put("securityPatch", info.securityPatch);
        json.put("secureLock", info.hasSecureLock);
        json.put("gmsAvailable", info.gmsAvailable);
        json.put("hmsAvailable", info.hmsAvailable);
        json.put("biometrics", info.biometricManager.canAuthenticate());
        JSONObject checks = new JSONObject();
        // Each check becomes an object with its status name, OK or FAILED, and its time, stored
        // under the check's name. With no saved checks, "checks" is an empty object.
        for (Map.Entry<String, CheckEntry> entry : results.entries.entrySet()) {
            JSONObject check = new JSONObject();
            check.put("status", entry.getValue().status.name());
            check.put("time", entry.getValue().timestamp);
            checks.put(entry.getKey(), check);
        }
        json.put("checks", checks);
        return json;
    }
}
