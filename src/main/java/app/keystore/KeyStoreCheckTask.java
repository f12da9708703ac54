/*
 * Reads the app's APK signers and parses each as an X.509 certificate. Each is added through
 * addCertificate under "certificate0", "certificate1" and so on. If any were added, they are
 * dispatched together as "signingCertificates".
 */
package app.keystore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * Reports the app's signing certificates, each under its position, as one certificate group.
 */
public final class KeyStoreCheckTask extends BaseTask {
    public KeyStoreCheckTask(NativeReporter reporter, StatusFlags flags, EventBroadcaster broadcaster) {
        super(reporter, flags, broadcaster);
    }

    @Override
    public final void start(Context context) {
        // A lookup or parse failure ends the loop, but certificates added before the failure are
        // still dispatched.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
            // With no signing info the array is empty, so nothing is added or dispatched.
            Signature[] signatures = info.signingInfo != null ? info.signingInfo.getApkContentsSigners() : new Signature[0];
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            for (int i = 0; i < signatures.length; i++) {
                addCertificate((X509Certificate) factory.generateCertificate(new ByteArrayInputStream(signatures[i].toByteArray())), "certificate" + i);
            }
        } catch (PackageManager.NameNotFoundException | CertificateException ignored) {
        }
        if (!certificates.isEmpty()) {
            dispatch("signingCertificates");
        }
    }

    /**
     * There is nothing to stop, since start does all its work synchronously.
     */
    @Override
    public final void stop() {
    }
}
