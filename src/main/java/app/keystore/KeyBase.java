package app.keystore;

/**
 * Base for checks that need status flags as well as a broadcaster. store3 holds the broadcaster.
 */
public abstract class KeyBase extends BaseReporter {
   public final StatusFlags helper;
   public final EventBroadcaster store3;

   static {
      androidx.activity.f_2.m("EBBF6D8517C86033", "FD2F7A9E0492DD7719");
   }

   public KeyBase(NativeReporter verifier, StatusFlags helper, EventBroadcaster keyStore) {
      super(verifier);
      this.helper = helper;
      this.store3 = keyStore;
   }
}
