package app.keystore;

/**
 * Adds the flag store and the broadcaster that subclasses report through.
 */
public abstract class BaseStatusCheck extends BaseReporter {

	public final StatusFlags flags;
	public final EventBroadcaster callback;

	static {
        androidx.activity.f_2.m("FAB3759913CE","EFF8537DCF860A5D0622AD50");
    }
	public BaseStatusCheck(NativeReporter _d, StatusFlags _f, EventBroadcaster b) {
		super(_d);
		this.flags = _f;
		this.callback = b;
	}
}
