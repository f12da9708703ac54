package androidx.fragment.app;

/**
 * The app's configuration of the security library: the expected package name, the signing
 * certificate hashes, a contact label (none) and further trusted installers.
 */
public final class AppSecurityConfig {
    public final Object expectedPackage;
    public final Object signingHashes;
    public final Object contactLabel;
    public final Object trustedInstallers;

    public AppSecurityConfig(String[] signingHashes, String[] trustedInstallers) {
        this.expectedPackage = "com.seldevik.assignmentpro";
        this.signingHashes = signingHashes;
        this.contactLabel = null;
        this.trustedInstallers = trustedInstallers;
    }
}
