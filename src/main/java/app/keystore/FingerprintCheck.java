/*
 * On start, runs a timed FingerprintProbe and records its failure state in StatusFlags and in the
 * settings map. Collected items are then reported when the probe failed, and an event is broadcast
 * when the outcome is trusted.
 */
package app.keystore;

import android.content.Context;
import app.util.ArrayUtils;

public final class FingerprintCheck extends BaseStatusCheck {
	
	public FingerprintCheck(NativeReporter p1, StatusFlags p2, EventBroadcaster p3) {
		super(p1, p2, p3);
	}
	
	@Override
	public final void start(Context p1) {
		this.authenticate(p1);
	}
	
	@Override
	public final void stop() {
	}
	
	public final void authenticate(Context p1) {
        CheckOutcome outcome = runTimed(new FingerprintProbe(this, 0, p1));
		boolean flag = outcome.hasFailure();
        // The FINGERPRINT flag is set when the probe reports a failure, not when it passes.
        this.flags.setFlag(StatusFlag.FINGERPRINT, flag);
        this.saveResult(ArrayUtils.decrypt(ArrayUtils.toBytes("EAB77A9C11")), outcome);
        // Both operands come from the same bytes, so the block runs whenever ArrayUtils.decrypt
        // returns equal strings for them.
        if (ArrayUtils.decrypt(ArrayUtils.toBytes("FCB7748C17CF6A")).equals(ArrayUtils.decrypt(ArrayUtils.toBytes("FCB7748C17CF6A")))) {
            if (outcome.hasFailure())
                this.dispatch(ArrayUtils.decrypt(ArrayUtils.toBytes("EAB77A9C11")));
            if (outcome.isTrusted())
                this.broadcaster.broadcast(ArrayUtils.decrypt(ArrayUtils.toBytes("EAB77A9C11")));
        }
	}
}
