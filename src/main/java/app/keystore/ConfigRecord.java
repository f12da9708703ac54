package app.keystore;

/**
 * What the app expects of itself and what it found: its package name, the expected package names,
 * signing certificate hashes and further trusted installers, the installer and the version.
 */
public final class ConfigRecord {
    public final String packageName;
    public final String[] expectedPackages;
    public final String[] signingHashes;
    public final String[] trustedInstallers;
    public final String installer;
    public final String version;

    public ConfigRecord(String packageName, String[] expectedPackages, String[] signingHashes, String[] trustedInstallers, String installer, String version) {
        this.packageName = packageName;
        this.expectedPackages = expectedPackages;
        this.signingHashes = signingHashes;
        this.trustedInstallers = trustedInstallers;
        this.installer = installer;
        this.version = version;
    }
}
