package app.keystore;

/**
 * Base for checks that need status flags as well as a broadcaster.
 */
public abstract class KeyBase extends BaseReporter {
   public final StatusFlags flags;
   public final EventBroadcaster broadcaster;

   static {
      androidx.activity.f_2.m("EBBF6D8517C86033", "FD2F7A9E0492DD7719");
   }

   public KeyBase(NativeReporter reporter, StatusFlags flags, EventBroadcaster broadcaster) {
      super(reporter);
      this.flags = flags;
      this.broadcaster = broadcaster;
   }
}
