// Stand-in for the advertising-id provider (Play services' advertising id and app set id, which
// this device has no Play services for): no advertising id here, the Android id as the secondary
// id, and an app set id made once per installation and kept, set at once so nothing waits for it.
package app.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;
import java.util.concurrent.CountDownLatch;

public final class AdvertisingInfoProvider {
    public static volatile AdvertisingInfoProvider instance;
    public static final Object lock = new Object();

    public final Context context;
    public final CountDownLatch ready = new CountDownLatch(1);
    public volatile String appSetId;

    public AdvertisingInfoProvider(Context context) {
        this.context = context;
        SharedPreferences preferences = context.getSharedPreferences("app_set_id", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        this.appSetId = id;
        ready.countDown();
    }

    public final String getAdvertisingId() {
        return null;
    }

    public final String getSecondaryId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
