package app.encoding;

import java.util.HashMap;
import java.util.Map;

/**
 * A service's config entries by type name ("oper", "maint", ...).
 */
public final class ServiceConfig {
    public final Map<String, TypeEntry> entries = new HashMap<>();

    public TypeEntry getEntry(String type) {
        return entries.get(type);
    }
}
