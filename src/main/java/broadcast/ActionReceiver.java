/*
 * Receives broadcasts, reads one string extra as an event name, and calls the matching method of
 * the ActionEventListener given at construction. The listener is fixed in the constructor and
 * cannot be null, so onReceive calls it without a check. Matching runs in two steps. The name's
 * hashCode picks a candidate constant and equals confirms it, which yields an index. A second
 * switch then maps that index to one listener call.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.activity.f_2;

/**
 * Turns broadcast intents that carry an event name extra into calls on an ActionEventListener.
 */
public final class ActionReceiver extends BroadcastReceiver {
    static {
        f_2.m("C79C5EA629F84E157D", "DA3B54E700DD990A206338");
    }

    /**
     * Set once in the constructor, and every dispatched event goes to this listener.
     */
    public final ActionEventListener lst;

    public ActionReceiver(ActionEventListener lst) {
        super();
        // Rejecting null here is what lets onReceive call lst without checking it first.
        if (lst == null) {
            throw new IllegalArgumentException(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("CDB3748514DD6C2A1C9E9E807CADCEF8C2FD981BF2AD6000")));
        }

        this.lst = lst;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null intent is ignored, and so is an intent without the event extra, with no listener
        // call for either.
        if (intent == null) {
            return;
        }

        if (!intent.hasExtra(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("C79C5EA629F84E157D")))) {
            return;
        }

        String event = intent.getStringExtra(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("C79C5EA629F84E157D")));
        // With a null context nothing is dispatched, even for a known event name.
        if (context != null) {
            // Matches the event by hash first, then by value.
            int index;
            // A hash match alone is not enough because different strings can share a hashCode, so
            // each case also checks equals and falls back to -1 when the strings differ.
            switch (event.hashCode()) {
                case -1226736817:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("EAB76E8015D94D285299968075"))) ? 6 : -1;
                    break;
                case -881046147:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("FAB3759913CE"))) ? 3 : -1;
                    break;
                case -328950239:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("FEB36B9A15D36B24638E9A9A"))) ? 7 : -1;
                    break;
                case 3506402:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("FCBD779D"))) ? 0 : -1;
                    break;
                case 95458899:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("EAB77A9C11"))) ? 1 : -1;
                    break;
                case 99463088:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("E6BD778205"))) ? 5 : -1;
                    break;
                case 639597323:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("C685478B17DF642458A2948B6BB1CEB7D2FD"))) ? 8 : -1;
                    break;
                case 1336193813:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("EBBF6D8517C86033"))) ? 2 : -1;
                    break;
                case 1556684755:
                    index = event.equals(helper.ArrayUtils.decode(helper.ArrayUtils.fromHex("FBBC6C9B03CF7B2458B4919D66A3D6B4C1ECD11AE992635BD7C3D5"))) ? 4 : -1;
                    break;
                default:
                    index = -1;
                    break;
            }
            // The first switch can produce indexes 7 and 8, but they have no case here, so like -1
            // they reach default and no listener method runs.
            switch (index) {
                case 0:
                    lst.onRootDetected();
                    break;
                case 1:
                    lst.onUntrustedInstallSource();
                    break;
                case 2:
                    lst.onEmulatorDetected();
                    break;
                case 3:
                    lst.onDebuggerDetected();
                    break;
                case 4:
                    lst.onDecompilerDetected();
                    break;
                case 5:
                    lst.onHubConnected();
                    break;
                case 6:
                    lst.onHubConnectionDenied();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * There are seven callbacks, one for each event index from 0 to 6, and each is called from
     * onReceive.
     */
    public static interface ActionEventListener {
        void onRootDetected();

        void onUntrustedInstallSource();

        void onEmulatorDetected();

        void onDebuggerDetected();

        void onDecompilerDetected();

        void onHubConnected();

        void onHubConnectionDenied();
    }
}
