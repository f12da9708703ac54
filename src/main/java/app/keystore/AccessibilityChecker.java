package app.keystore;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report sent after every component has run once: the usual report plus the accessibility
 * services that are on, which can read and drive the screen.
 */
public final class AccessibilityChecker extends BaseReport {
    public final Context context;

    public AccessibilityChecker(SharedState settings, DeviceState info, SettingsMap results, Context context) {
        super(settings, info, results);
        this.context = context;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONArray services = new JSONArray();
        AccessibilityManager manager = context.getSystemService(AccessibilityManager.class);
        if (manager != null) {
            for (AccessibilityServiceInfo service : manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) {
                services.put(service.getId());
            }
        }
        json.put("accessibilityServices", services);
        return json;
    }
}
