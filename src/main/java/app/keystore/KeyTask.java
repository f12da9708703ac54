package app.keystore;

import strings.ArrayUtils;

/**
 * Base for key tasks. store2 is the broadcaster that receives their events.
 */
public abstract class KeyTask extends BaseReporter {
   public final EventBroadcaster store2;

   static {
      ArrayUtils.readString(ArrayUtils.toPayload("EAB76E8015D94D285299968075"));
   }

   public KeyTask(NativeReporter verifier, EventBroadcaster keyStore) {
      super(verifier);
      this.store2 = keyStore;
   }
}
