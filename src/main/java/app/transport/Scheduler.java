/*
 * Contract for handing an event, its transport context and a completion callback to a scheduling
 * implementation such as DefaultScheduler.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface Scheduler {
  void schedule(EventInternal eventPayload, TransportContext transportContext, TransportScheduleCallback callback);
}
