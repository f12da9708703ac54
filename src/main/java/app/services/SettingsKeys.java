package app.services;

/**
 * A list of defined SettingsKeys
 * These are used to access settings in a type-safe way
 */
public final class SettingsKeys {
    /**
     * Key names are the stored identifiers; renaming one strands values already saved.
     */
    public static final u0.d.a_2<String> installationIdKey = new u0.d.a_2<>("installationId");

    public static final u0.d.a_2<String> loginUrlKey = new u0.d.a_2<>("loginUrl");

    public static final u0.d.a_2<String> relativeUrlKey = new u0.d.a_2<>("relativeUrl");

    public static final u0.d.a_2<String> registeredFirebaseInstanceIdKey = new u0.d.a_2<>("registeredFirebaseInstanceId");

    /**
     * Holds private key material as text under this name.
     */
    public static final u0.d.a_2<String> rsaXmlPrivateKeyKey = new u0.d.a_2<>("rsaXmlPrivateKey");

    public static final u0.d.a_2<String> authorizationTokenKey = new u0.d.a_2<>("authorizationToken");

    /**
     * The only Boolean key; every other key stores a String.
     */
    public static final u0.d.a_2<Boolean> isActivatedKey = new u0.d.a_2<>("isActivated");
}
