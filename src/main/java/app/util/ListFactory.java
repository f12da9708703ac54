package app.util;

import com.google.android.gms.tasks.Continuation;

/**
 * DIRECT_EXECUTOR passes a finished task's result straight on.
 */
public final class ListFactory {
    public static final Continuation DIRECT_EXECUTOR = task -> task.getResult();
}
