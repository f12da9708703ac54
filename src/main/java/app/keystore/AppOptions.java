package app.keystore;

/**
 * Options an AppInfo carries; nothing reads a member of them.
 */
public final class AppOptions {
}
