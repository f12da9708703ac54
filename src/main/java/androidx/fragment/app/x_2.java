package androidx.fragment.app;

import android.util.Log;

/**
 * The fragment manager's logging switch.
 */
public final class x_2 {
    public static boolean I(int level) {
        return Log.isLoggable("FragmentManager", level);
    }
}
