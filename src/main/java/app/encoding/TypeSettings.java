package app.encoding;

/**
 * The settings of one config type.
 */
public final class TypeSettings {
}
