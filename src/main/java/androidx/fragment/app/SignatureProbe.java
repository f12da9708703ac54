/*
 * Runs SignatureComponent's signature check as a probe. The package name is compared with
 * owner.keyGen.expectedPackages, and each APK signer's digest with owner.keyGen.signingHashes. The
 * results go into one three-part CheckOutcome.
 */
package androidx.fragment.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.util.Arrays;

import app.keystore.BaseReporter;
import app.keystore.CheckOutcome;
import app.keystore.SignatureComponent;
import app.keystore.StorageException;

/**
 * The signature probe of SignatureComponent: the app runs under an expected package name,
 * a signing certificate's digest is an expected one, and the package's signatures can be read.
 */
public final class SignatureProbe implements BaseReporter.Probe {
    public final SignatureComponent owner;
    public final Context context;

    public SignatureProbe(SignatureComponent owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final CheckOutcome run() {
        boolean packageMatches = Arrays.asList(owner.keyGen.expectedPackages).contains(context.getPackageName());
        boolean digestMatches = false;
        boolean readable = false;
        // A missing package or a StorageException from the digest ends the try with the flags as
        // they stood, so a match found before the failure is kept.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            // When there is no signing info the array is empty, so readable stays false and no
            // digest can match.
            Signature[] signatures = info.signingInfo != null ? info.signingInfo.getApkContentsSigners() : new Signature[0];
            readable = signatures.length > 0;
            for (Signature signature : signatures) {
                // One matching signer is enough, because the |= keeps any true found earlier in
                // the loop.
                digestMatches |= Arrays.asList(owner.keyGen.signingHashes).contains(SignatureComponent.signatureDigest(signature));
            }
        } catch (PackageManager.NameNotFoundException | StorageException ignored) {
        }
        return new CheckOutcome(packageMatches, digestMatches, readable);
    }
}
