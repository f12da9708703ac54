package app.tasks;

/**
 * Queue of tasks: each one, when it has run, tells its completion handler.
 */
public final class TaskQueue {
    public interface CompletionHandler {
        void complete();
    }
}
