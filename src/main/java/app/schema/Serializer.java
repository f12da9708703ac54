package app.schema;

/**
 * A serializer contract for V.
 */
public interface Serializer<V> {
}
