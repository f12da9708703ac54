package androidx.fragment.app;

/**
 * The app's configuration of the security library: a the expected package name, b the signing
 * certificate hashes, c a contact label (none), d further trusted installers.
 */
public final class e0_2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;

    public e0_2(String[] signingHashes, String[] trustedInstallers) {
        this.a = "com.seldevik.assignmentpro";
        this.b = signingHashes;
        this.c = null;
        this.d = trustedInstallers;
    }
}
