/*
 * Joins the Serializer and Lifecycle contracts and adds a reset hook.
 */
package app.schema;

import functions.Lifecycle;

public interface Resettable<T, V> extends Serializer<V>, Lifecycle<T, V> {
    void reset();
}
