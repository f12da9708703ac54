/*
 * Shares one session identifier across threads through a volatile static field.
 */
package app.keystore;

public final class ThreatState {
    public static volatile String sessionId;
}
