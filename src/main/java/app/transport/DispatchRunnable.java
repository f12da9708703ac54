/*
 * Carries one scheduled event from DefaultScheduler to the executor thread, where run reads the
 * scheduler's public registry and guard fields. An unregistered backend name ends the run with a
 * warning. Otherwise the backend's decorated event goes into a PersistTask that runs inside the
 * guard's critical section. Exceptions from any of these steps are caught and logged with their
 * message only.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import com.google.android.datatransport.runtime.backends.TransportBackend;

import java.util.logging.Logger;

/**
 * Runs on the scheduler's executor: it resolves the backend by the context's name, encodes the
 * event and hands the persisting step to the synchronization guard.
 */
public final class DispatchRunnable implements Runnable {
  public final DefaultScheduler scheduler;
  public final TransportContext transportContext;
  public final TransportScheduleCallback callback;
  public final EventInternal event;
  public DispatchRunnable(DefaultScheduler scheduler, TransportContext transportContext,
                          TransportScheduleCallback callback, EventInternal eventPayload) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.callback = callback;
    this.event = eventPayload;
  }

  @Override
  public void run() {
    TransportContext transportContextBase = this.transportContext;
    TransportScheduleCallback callback = this.callback;
    EventInternal event = this.event;
    // Dereferences the scheduler before the try block, so a null scheduler throws
    // NullPointerException out of run instead of being logged.
    scheduler.getClass();
    Logger logger = DefaultScheduler.LOGGER;
    try {
      TransportBackend transportBackend = scheduler.backendRegistry.get(transportContextBase.getBackendName());
      if (transportBackend == null) {
        String format = String.format("Transport backend '%s' is not registered", transportContextBase.getBackendName());
        logger.warning(format);
        new IllegalArgumentException(format);
        callback.getClass();
        return;
      }
      // The PersistTask receives the decorated event, not the original one.
      EventInternal encode = transportBackend.decorate(event);
      PersistTask task = new PersistTask(scheduler, transportContextBase, encode, 0);
      scheduler.guard.runCriticalSection(task);
      callback.getClass();
    } catch (Exception e) {
      logger.warning(("Error scheduling event " + e.getMessage()));
      callback.getClass();
    }
  }
}
