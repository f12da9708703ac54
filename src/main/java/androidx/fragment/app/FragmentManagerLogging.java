package androidx.fragment.app;

/**
 * The fragment manager's logging switch, which the library keeps package-private.
 */
public final class FragmentManagerLogging {
    public static boolean isLoggingEnabled(int level) {
        return FragmentManager.isLoggingEnabled(level);
    }
}
