package app.keystore;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import codec.ArrayUtils;

public final class EventBroadcaster {
    public final LocalBroadcastManager manager;

    static {
        androidx.activity.f_2.m("DA9354BA33FF500872BBB0", "C7FA1249E055177E7B");
    }

    /**
     * One LocalBroadcastManager is shared per process. It is made from the application context,
     * so no activity context is kept.
     */
    public EventBroadcaster(Context context) {
        this.manager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Sends the payload as an extra on a fixed action. Delivery is later, on the main thread.
     */
    public final void broadcast(String payload) {
        Intent intent = new Intent(ArrayUtils.toText(ArrayUtils.decode("DA9354BA33FF500872BBB0")));
        intent.putExtra(ArrayUtils.toText(ArrayUtils.decode("C7FA1249E055177E7B")), payload);
        this.manager.sendBroadcast(intent);
    }
}
