package app.transport;

import i2.h_2;
import i2.j_2;
import i2.u;

/**
 * Accepts an event payload for delivery through the given transport context.
 */
public interface Scheduler {
  void schedule(h_2 eventPayload, j_2 transportContext, u callback);
}
