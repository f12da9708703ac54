package app.transport;

import i2.h_2;
import i2.j_2;
import i2.n_2;
import i2.s_2;
import i2.u;

import j2.l_2;

import java.util.logging.Logger;

/**
 * Runs on the scheduler's executor: it resolves the backend by the context's name, encodes the
 * event and hands the persisting step to the sequential executor.
 */
public final class DispatchRunnable implements Runnable {
  public final DefaultScheduler scheduler;
  public final s_2 transportContext;
  public final u callback;
  public final n_2 event;
  public DispatchRunnable(DefaultScheduler scheduler, j_2 transportContext,
                          u callback, h_2 eventPayload) {
    this.scheduler = scheduler;
    this.transportContext = transportContext;
    this.callback = callback;
    this.event = eventPayload;
  }

  @Override
  public void run() {
    s_2 transportContextBase = this.transportContext;
    u callback = this.callback;
    n_2 event = this.event;
    DefaultScheduler DefaultScheduler = this.scheduler;
    DefaultScheduler.getClass();
    Logger logger = DefaultScheduler.LOGGER;
    try {
      l_2 transportBackend = DefaultScheduler.backendRegistry.a(transportContextBase.b());
      // An unregistered backend drops the event with only a warning. The exception is created but
      // never thrown.
      if (transportBackend == null) {
        String format = String.format("Transport backend '%s' is not registered", transportContextBase.b());
        logger.warning(format);
        new IllegalArgumentException(format);
        callback.getClass();
        return;
      }
      h_2 encode = transportBackend.b(event);
      PersistTask task = new PersistTask(DefaultScheduler, transportContextBase, encode, 0);
      DefaultScheduler.sequentialExecutor.e(task);
      callback.getClass();
    } catch (Exception e) {
      logger.warning(("Error scheduling event " + e.getMessage()));
      callback.getClass();
    }
  }
}
