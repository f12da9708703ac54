/*
 * Extends BaseReporter with the StatusFlags and EventBroadcaster that subclasses use to persist
 * check results and announce events.
 */
package app.keystore;

public abstract class BaseStatusCheck extends BaseReporter {

	public final StatusFlags flags;
	public final EventBroadcaster broadcaster;

	static {
        androidx.activity.f_2.m("FAB3759913CE","EFA1D94AF89CB04BEC55F1C2");
    }
	public BaseStatusCheck(NativeReporter reporter, StatusFlags flags, EventBroadcaster broadcaster) {
		super(reporter);
		this.flags = flags;
		this.broadcaster = broadcaster;
	}
}
