/*
 * Accepts events for delivery and hands all work to an executor. schedule wraps the event, its
 * context and its callback in a DispatchRunnable that keeps a reference to this scheduler. That
 * runnable later reads the public backendRegistry and guard fields directly, and passes the
 * scheduler on to PersistTask. Every field is set once in the constructor and shared by all
 * dispatched runnables.
 */
package app.transport;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;

import com.google.android.datatransport.runtime.backends.BackendRegistry;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * schedule returns at once. Backend lookup and encoding happen later on the executor, and
 * persisting goes through the synchronization guard.
 */
public final class DefaultScheduler implements Scheduler {
  /**
   * Static so DispatchRunnable can log through it; named after TransportRuntime, so its warnings
   * appear under that logger's name.
   */
  public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
  public final BackendRegistry backendRegistry;
  public final EventStore eventStore;
  public final Executor executor;
  public final WorkScheduler workScheduler;
  public final SynchronizationGuard guard;
  public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler,
                          EventStore eventStore, SynchronizationGuard guard) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.workScheduler = workScheduler;
    this.eventStore = eventStore;
    this.guard = guard;
  }
  @Override
  public void schedule(EventInternal payload, TransportContext transportContext, TransportScheduleCallback callback) {
    // The arguments are reordered to match the runnable's constructor: scheduler, context,
    // callback, event.
    DispatchRunnable runnable = new DispatchRunnable(this, transportContext, callback, payload);
    this.executor.execute(runnable);
  }
}
