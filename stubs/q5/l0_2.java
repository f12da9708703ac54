/**
 * Stand-in for Firebase Messaging's in-app service connection (Firebase is not available here):
 * a bind request is finished through its task source.
 */
package q5;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class l0_2 {
    public static final class a_2 {
        public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();
    }
}
