package handles;

/**
 * A held resource that is released when done.
 */
public interface Handle {
    void release();
}
