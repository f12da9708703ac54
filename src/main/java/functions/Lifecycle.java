package functions;

/**
 * A lifecycle contract over T and V.
 */
public interface Lifecycle<T, V> {
}
