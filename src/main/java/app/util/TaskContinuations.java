package app.util;

import com.google.android.gms.tasks.Continuation;

/**
 * PASS_RESULT passes a finished task's result straight on.
 */
public final class TaskContinuations {
    public static final Continuation PASS_RESULT = task -> task.getResult();
}
