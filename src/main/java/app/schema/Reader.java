package app.schema;

/**
 * The reading half of a Codec for R.
 */
public interface Reader<R> {
}
