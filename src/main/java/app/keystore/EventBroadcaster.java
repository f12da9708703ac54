package app.keystore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Set;

import codec.ArrayUtils;

public final class EventBroadcaster implements ResultWriter {
    public final c1.a_2 manager;

    static {
        androidx.activity.f_2.m("DA9354BA33FF500872BBB0", "C7FA1249E055177E7B");
    }

    /**
     * One c1.a_2 is shared per process. It is created under its lock from the application context,
     * so no activity context is kept.
     */
    public EventBroadcaster(Context context) {
        c1.a_2 shared;
        synchronized (c1.a_2.f) {
            if (c1.a_2.g == null) {
                c1.a_2.g = new c1.a_2(context.getApplicationContext());
            }
            shared = c1.a_2.g;
        }
        this.manager = shared;
    }

    /**
     * Sends the payload as an extra on a fixed action. Delivery is later, through message 1 on
     * handler e.
     */
    public final void broadcast(String payload) {
        Intent intent = new Intent(ArrayUtils.toText(ArrayUtils.decode("DA9354BA33FF500872BBB0")));
        intent.putExtra(ArrayUtils.toText(ArrayUtils.decode("C7FA1249E055177E7B")), payload);
        c1.a_2 broadcastManager = this.manager;
        // Matches the intent against the registered local receivers and queues it for delivery
        synchronized (broadcastManager.b) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(broadcastManager.a.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
            }
            // Only receivers registered for this exact action are considered; no list means
            // nothing is sent.
            ArrayList list = broadcastManager.c.get(intent.getAction());
            if (list != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + list);
                }
                ArrayList<c1.a_2.c_2> receivers = null;
                for (int i = 0; i < list.size(); i++) {
                    c1.a_2.c_2 record = (c1.a_2.c_2) list.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + record.a);
                    }
                    // The c flag skips a record already chosen in this pass. It is cleared before
                    // queuing so the next broadcast starts fresh.
                    if (record.c) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = record.a.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager",
                                        "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (receivers == null) {
                                receivers = new ArrayList<>();
                            }
                            receivers.add(record);
                            record.c = true;
                        } else if (debug) {
                            // Negative codes map to the logged reason: -4 category, -3 action, -2
                            // data, -1 type.
                            Log.v("LocalBroadcastManager",
                                    "  Filter did not match: " + (match != -4
                                    ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data"
                                    : "action" : "category"));
                        }
                    }
                }
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        receivers.get(i).c = false;
                    }
                    broadcastManager.d.add(new c1.a_2.b_2(intent, receivers));
                    // Message 1 is posted only when none is pending, so repeated broadcasts do not
                    // pile up messages.
                    if (!broadcastManager.e.hasMessages(1)) {
                        broadcastManager.e.sendEmptyMessage(1);
                    }
                }
            }
        }
    }
}
