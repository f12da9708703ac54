package core;

/**
 * The writing half of a Codec for R.
 */
public interface Writer<R> {
}
