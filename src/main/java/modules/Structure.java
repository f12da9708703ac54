package modules;

/**
 * A structure that an encoder accepts.
 */
public interface Structure {
}
