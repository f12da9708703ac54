package futures;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import work.ListenableTask;

public final class FutureHelper {
    // Stands for a null result, so that a set value is never null.
    public static final Object NULL_VALUE = new Object();
    public static final AtomicReferenceFieldUpdater<ListenableTask, Object> UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(ListenableTask.class, Object.class, "value");

    public static void complete(ListenableTask task) {
        task.done.countDown();
    }
}
