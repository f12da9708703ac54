/*
 * Builds a three-part CheckOutcome from the owner that kind selects. Any kind other than 2 is cast
 * to PolicyCheckTask.
 */
package app.keystore;

import android.content.Context;

import java.util.Arrays;

/**
 * The probe of a root or install-source check; kind picks the owner: 2 RootDetector, 4
 * PolicyCheckTask. Each result is true when that part of the check passed.
 */
public final class RootCheckTask implements BaseReporter.Probe {
    public final Object owner;
    public final int kind;
    public final Context context;

    public RootCheckTask(Object owner, int kind, Context context) {
        this.owner = owner;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final CheckOutcome run() {
        if (kind == 2) {
            RootDetector detector = (RootDetector) owner;
            // The non-short-circuit | runs both lookups even when the first one has already found
            // su.
            boolean binary = detector.findBinaryInPaths("su") | detector.findFileInDirs("su");
            // Either property on its own fails this part: ro.debuggable equal to 1, or ro.secure
            // equal to 0.
            boolean properties = detector.verifyOutput("ro.debuggable", "1") | detector.verifyOutput("ro.secure", "0");
            boolean mounts = detector.outputHasRootKeywords("mount");
            return new CheckOutcome(!binary, !properties, !mounts);
        }
        ConfigRecord policy = ((PolicyCheckTask) owner).policy;
        String installer = policy.installer;
        // The Play Store installer is always trusted. Any other installer is trusted only when
        // trustedInstallers lists it, and a null installer or a null list is never trusted.
        boolean trusted = "com.android.vending".equals(installer)
                || (installer != null && policy.trustedInstallers != null && Arrays.asList(policy.trustedInstallers).contains(installer));
        return new CheckOutcome(trusted, installer != null, policy.version != null);
    }
}
