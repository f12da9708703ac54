package app.keystore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * The debugger probe of FingerprintCheck: no debugger attached, none awaited, and the app not
 * built debuggable.
 */
public final class FingerprintProbe implements BaseReporter.Probe {
    public final FingerprintCheck owner;
    public final int kind;
    public final Context context;

    public FingerprintProbe(FingerprintCheck owner, int kind, Context context) {
        this.owner = owner;
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final CheckOutcome run() {
        boolean debuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return new CheckOutcome(!Debug.isDebuggerConnected(), !Debug.waitingForDebugger(), !debuggable);
    }
}
