// Stand-in for Firebase Cloud Messaging's RemoteMessage (a Google service): a push message read from
// its bundle as FCM delivers it (data pairs; "gcm.notification.*" title and body; "google.priority").
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads only the title and body under the "gcm.notification." keys, while FCM's RemoteMessage also
 * reads "gcm.n." keys and offers many more notification fields.
 */
public final class RemoteMessage {
    public static final int PRIORITY_UNKNOWN = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_NORMAL = 2;

    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    public Notification getNotification() {
        return bundle.containsKey("gcm.notification.title") || bundle.containsKey("gcm.notification.body")
                ? new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"))
                : null;
    }

    public int getPriority() {
        String priority = bundle.getString("google.priority");
        return "high".equals(priority) ? PRIORITY_HIGH : "normal".equals(priority) ? PRIORITY_NORMAL : PRIORITY_UNKNOWN;
    }

    public static final class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
