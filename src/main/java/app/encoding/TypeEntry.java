/*
 * One config type's entry in a ServiceConfig, with its own TypeSettings instance.
 */
package app.encoding;

public final class TypeEntry {
    public final TypeSettings settings = new TypeSettings();
}
