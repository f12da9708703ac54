package state;

/**
 * Process-wide activity counters that ActivityLifecycleHandler keeps; refreshRequired asks
 * MainActivity to check the device's security again when it resumes.
 */
public final class ArrayUtils {
    public static int startedActivityCount;
    public static long stopTimestamp;
    public static boolean refreshRequired;
    public static boolean refreshSuppressed;

    private ArrayUtils() {
    }
}
