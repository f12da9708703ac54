package app.keystore;

/**
 * Base for tasks that keep the status flags and the broadcaster as their result sink.
 */
public abstract class BaseTask extends BaseReporter {
    public final StatusFlags flags;
    public final EventBroadcaster sink;

    static {
        androidx.activity.f_2.m("FBBC6C9B03CF7B2458B4919D66A3D6B4C1ECD11AE992635BD7C3D5", "FB9B64D534F5CD474547EB2A425F69");
    }

    public BaseTask(NativeReporter securityReporter, StatusFlags statusManager, EventBroadcaster broadcastManager) {
        super(securityReporter);
        this.flags = statusManager;
        this.sink = broadcastManager;
    }
}
