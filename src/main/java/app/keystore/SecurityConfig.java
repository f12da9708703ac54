/*
 * Holds key and signing settings that the security checks receive, plus a SettingsMap created new
 * for each instance. Writes to the static volatile instance field become visible to every thread
 * that reads it.
 */
package app.keystore;

public final class SecurityConfig implements SharedState {
   public static volatile SecurityConfig instance;
   public final String keyAlias;
   public final String keyType;
   public final String keyName;
   public final ConfigRecord signer;
   public final String keyStoreName;
   public final AdvertisingInfoProvider biometricConfig;
   public final SettingsMap listener = new SettingsMap();

   public SecurityConfig(String alias, String type, String name, ConfigRecord signer, String keyStore, AdvertisingInfoProvider config) {
      this.keyAlias = alias;
      this.keyType = type;
      this.keyName = name;
      this.signer = signer;
      this.keyStoreName = keyStore;
      this.biometricConfig = config;
   }
}
