package app.keystore;

import android.content.Context;

import codec.ArrayUtils;

public final class DetectionReport extends KeyBase {
    public DetectionReport(NativeReporter securityReporter, StatusFlags statusManager, EventBroadcaster broadcastManager) {
        super(securityReporter, statusManager, broadcastManager);
    }

    /**
     * Runs the environment check through runTimed and records whether it is trusted under
     * CheckKeys.DETECTION. It then saves the outcome, dispatches the same key on any failed check,
     * and broadcasts through the broadcaster when trusted.
     */
    @Override
    public final void start(Context context) {
        CheckOutcome validationStatus = BaseReporter.runTimed(new DeviceEnvironmentCheck(this, context));
        flags.setFlag(StatusFlag.DETECTION, validationStatus.isTrusted());
        saveResult(ArrayUtils.toText(ArrayUtils.decode("FDBB759C1ADD7B2E4E")), validationStatus);
        if (ArrayUtils.toText(ArrayUtils.decode("FCB7748C17CF6A")).equals(ArrayUtils.toText(ArrayUtils.decode("FCB7748C17CF6A")))) {
            if (validationStatus.hasFailure()) {
                dispatch(ArrayUtils.toText(ArrayUtils.decode("FDBB759C1ADD7B2E4E")));
            }
            if (validationStatus.isTrusted()) {
                broadcaster.broadcast(ArrayUtils.toText(ArrayUtils.decode("EBBF6D8517C86033")));
            }
        }
    }

    @Override
    public final void stop() { }
}
