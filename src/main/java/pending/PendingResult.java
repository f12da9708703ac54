package pending;

/**
 * A value provided on demand.
 */
public interface PendingResult {
    Object get();
}
