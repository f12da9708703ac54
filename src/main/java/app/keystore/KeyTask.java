package app.keystore;

import strings.ArrayUtils;

/**
 * Base for key tasks, with the broadcaster that receives their events.
 */
public abstract class KeyTask extends BaseReporter {
   public final EventBroadcaster broadcaster;

   static {
      ArrayUtils.readString(ArrayUtils.toPayload("EAB76E8015D94D285299968075"));
   }

   public KeyTask(NativeReporter reporter, EventBroadcaster broadcaster) {
      super(reporter);
      this.broadcaster = broadcaster;
   }
}
