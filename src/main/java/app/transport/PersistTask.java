/*
 * Stores one event for its transport context and then asks the work scheduler for an upload, as
 * one critical section that the synchronization guard runs. The constructor only captures its
 * arguments, and execute reaches the event store and work scheduler through the scheduler.
 */
package app.transport;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

/**
 * The critical section of a scheduled event: stores the event and schedules its upload (first
 * attempt).
 */
public final class PersistTask implements SynchronizationGuard.CriticalSection<Object> {
  public final DefaultScheduler scheduler;
  public final TransportContext transportContext;
  public final EventInternal event;
  public final int kind;
  public PersistTask(DefaultScheduler scheduler, TransportContext transportContext,
                     EventInternal event, int kind) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.event = event;
    this.kind = kind;
  }

  @Override
  public Object execute() {
    // The persist comes first, so the event is already in the store when the upload is scheduled.
    scheduler.eventStore.persist(transportContext, event);
    scheduler.workScheduler.schedule(transportContext, 1);
    // The section has no result, so null fills the Object type parameter.
    return null;
  }
}
