package app.keystore;

import java.util.HashMap;

/**
 * The saved result of each check by name, shared by all checks and written into every report.
 */
public final class SettingsMap {
    public final HashMap<String, CheckEntry> entries = new HashMap<>();
}
