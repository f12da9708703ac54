package app.keystore;

import android.content.Context;
import android.os.Build;

/**
 * The emulator probe of DetectionReport: the build's fingerprint, hardware and product are those
 * of a real device.
 */
public final class DeviceEnvironmentCheck implements BaseReporter.Probe {
    public final DetectionReport owner;
    public final Context context;

    public DeviceEnvironmentCheck(DetectionReport owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final CheckOutcome run() {
        boolean fingerprint = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator");
        boolean hardware = Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu");
        boolean product = Build.PRODUCT.contains("sdk");
        return new CheckOutcome(!fingerprint, !hardware, !product);
    }
}
