package app.encoding;

import java.util.HashMap;
import java.util.Map;

/**
 * The config registry: the app's info and the service configs by service tag.
 */
public final class ConfigRegistry {
    public static final Map<String, ServiceConfig> services = new HashMap<>();
    private static final ConfigRegistry instance = new ConfigRegistry();
    public final AppInfo info = new AppInfo();

    public static ConfigRegistry getInstance() {
        return instance;
    }
}
