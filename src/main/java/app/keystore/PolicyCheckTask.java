/*
 * Runs RootCheckTask in mode 4 through BaseReporter.runTimed and saves the CheckOutcome under one
 * decoded key. It dispatches that same key when any check fails and broadcasts a decoded message
 * through sink when the outcome is trusted. All the work happens inside start, and stop does
 * nothing.
 */
package app.keystore;

import android.content.Context;

import codec.ArrayUtils;

/**
 * Keeps the ConfigRecord it is given. Unlike DetectionReport it records nothing in the flags;
 * it only saves, dispatches and broadcasts.
 */
public final class PolicyCheckTask extends BaseTask {
    public final ConfigRecord policy;

    static {
        androidx.activity.f_2.m("EDBD75C717D26B3353949BC064A7D4BCC9F6DF", "ED46CF38D8563AC4D2AFF6929EAD6246A343600A");
    }

    public PolicyCheckTask(NativeReporter securityReporter, StatusFlags statusManager, EventBroadcaster broadcastManager, ConfigRecord policy) {
        super(securityReporter, statusManager, broadcastManager);
        this.policy = policy;
    }

    @Override
    public final void start(Context context) {
        CheckOutcome validationStatus = BaseReporter.runTimed(new RootCheckTask(this, 4, context));
        // saveResult runs before the failure and trust tests, so the outcome is stored even when
        // neither a dispatch nor a broadcast follows.
        saveResult(ArrayUtils.toText(ArrayUtils.decode("FB9B64D534F5CD474547EB2A425F69")), validationStatus);
        if (ArrayUtils.toText(ArrayUtils.decode("FCB7748C17CF6A")).equals(ArrayUtils.toText(ArrayUtils.decode("FCB7748C17CF6A")))) {
            if (validationStatus.hasFailure()) {
                dispatch(ArrayUtils.toText(ArrayUtils.decode("FB9B64D534F5CD474547EB2A425F69")));
            }
            // hasFailure and isTrusted are tested separately, so one outcome can both dispatch and
            // broadcast. For example, firstCheck false makes hasFailure true and isTrusted true on
            // either branch.
            if (validationStatus.isTrusted()) {
                sink.broadcast(ArrayUtils.toText(ArrayUtils.decode("FBBC6C9B03CF7B2458B4919D66A3D6B4C1ECD11AE992635BD7C3D5")));
            }
        }
    }

    @Override
    public final void stop() { }
}
