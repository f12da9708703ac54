/*
 * Fixed names and value types for entries in the preferences store: six String keys and one
 * Boolean key.
 */
package app.services;

import androidx.datastore.preferences.core.Preferences;

/**
 * A list of defined SettingsKeys
 * These are used to access settings in a type-safe way
 */
public final class SettingsKeys {
    /**
     * The string is the stored entry name; changing it leaves values saved earlier unreadable
     * under the new key.
     */
    public static final Preferences.Key<String> installationIdKey = new Preferences.Key<>("installationId");

    public static final Preferences.Key<String> loginUrlKey = new Preferences.Key<>("loginUrl");

    public static final Preferences.Key<String> relativeUrlKey = new Preferences.Key<>("relativeUrl");

    public static final Preferences.Key<String> registeredFirebaseInstanceIdKey = new Preferences.Key<>("registeredFirebaseInstanceId");

    public static final Preferences.Key<String> rsaXmlPrivateKeyKey = new Preferences.Key<>("rsaXmlPrivateKey");

    public static final Preferences.Key<String> authorizationTokenKey = new Preferences.Key<>("authorizationToken");

    /**
     * Reading this before it was ever saved yields no value, not false.
     */
    public static final Preferences.Key<Boolean> isActivatedKey = new Preferences.Key<>("isActivated");
}
