package app.keystore;

/**
 * The library's shared configuration, as the reporter holds it.
 */
public interface SharedState {
}
