/*
 * Passes a report's data, as JSON text, to the native call Natives.a.c along with appId and an
 * internal-mode flag. Both the send decision and the flag come from comparing decoded strings. The
 * static initializer loads the native library.
 */
package app.keystore;

import com.aheaditec.talsec_security.security.Natives;

import org.json.JSONException;

import codec.ArrayUtils;

public final class NativeReporter {
    public final SharedState detector;
    public final String appId;

    public final DeviceState config;

    public NativeReporter(SecurityConfig detector, DeviceState config, String appId) {
        this.detector = detector;
        this.appId = appId;
        this.config = config;
    }

    public final void report(BaseReport report) {
        // A JSONException thrown while building the text ends the call quietly without sending
        // anything.
        try {
            String JSONStringReport = report.data().toString();
            if (!ArrayUtils.text(ArrayUtils.unpack("FCB7748C17CF6A")).equals(ArrayUtils.text(ArrayUtils.unpack("EAB77A9C11")))) {
                // The flag is true only when the first decoded value equals a third one.
                boolean isInternalMode = ArrayUtils.text(ArrayUtils.unpack("FCB7748C17CF6A")).equals(ArrayUtils.text(ArrayUtils.unpack("EAB76E")));
                String appId = this.appId;
                Natives.a.c(JSONStringReport, appId, isInternalMode);
            } else {
                ArrayUtils.text(ArrayUtils.unpack("C29D5F"));
            }
        } catch (JSONException ignored) {
        }
    }


    public static final int DEFAULT_MODE = 0;

    static {
        // This runs when NativeReporter is first initialized, so the library is loaded before any
        // instance can call report.
        System.loadLibrary(ArrayUtils.text(ArrayUtils.unpack("EDBE718B")));
    }
}
