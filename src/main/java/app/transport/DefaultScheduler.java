package app.transport;

import i2.h_2;
import i2.j_2;
import i2.u;
import i2.x_2;

import j2.e_2;

import o2.m_2;

import p2.d;

import q2.b_2;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * schedule returns at once. Backend lookup and encoding happen later on the executor, and
 * persisting goes through the sequential executor.
 */
public final class DefaultScheduler implements Scheduler {
  public static final Logger LOGGER = Logger.getLogger(x_2.class.getName());
  public final e_2 backendRegistry;
  public final d clock;
  public final Executor executor;
  public final m_2 eventStore;
  public final b_2 sequentialExecutor;
  public DefaultScheduler(Executor executor, e_2 backendRegistry, m_2 eventStore,
                          d clock, b_2 synchronizationGuard) {
    this.executor = executor;
    this.backendRegistry = backendRegistry;
    this.eventStore = eventStore;
    this.clock = clock;
    this.sequentialExecutor = synchronizationGuard;
  }
  @Override
  public void schedule(h_2 payload, j_2 transportContext, u callback) {
    DispatchRunnable runnable = new DispatchRunnable(this, transportContext, callback, payload);
    // Any exception inside the runnable is logged there and not passed back to the caller.
    this.executor.execute(runnable);
  }
}
