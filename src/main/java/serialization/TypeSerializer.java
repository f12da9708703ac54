package serialization;

/**
 * A serializer chosen for a type at run time.
 */
public interface TypeSerializer {
}
