/*
 * Lets a value be tested for a match and gives a name.
 */
package app.schema;

public interface Matchable<T> {
    boolean matches(Object value);

    String getName();
}
