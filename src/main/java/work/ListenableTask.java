package work;

import java.util.concurrent.CountDownLatch;

import futures.FutureHelper;

/**
 * A task whose value is set once, through FutureHelper.UPDATER, and then completed.
 */
public class ListenableTask {
    // The result, FutureHelper.NULL_VALUE for a null one, or the exception of a failed task.
    public volatile Object value;
    public final CountDownLatch done = new CountDownLatch(1);

    public interface TaskCallback {
    }

    public static final class TaskListener implements TaskCallback {
        public final ListenableTask task;

        public TaskListener(ListenableTask task) {
            this.task = task;
        }

        public void onError(Exception exception) {
            if (FutureHelper.UPDATER.compareAndSet(task, null, exception)) {
                FutureHelper.complete(task);
            }
        }
    }
}
