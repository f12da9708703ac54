/*
 * Replaces the current screen with a fresh MainActivity. The intent clears the existing task, and
 * the caller then finishes itself.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.seldevik.assignmentpro.MainActivity;

/** Leaves the activity for a fresh MainActivity in a new task. */
public final class RestartMainActivity implements Runnable {
    public final Activity activity;

    public RestartMainActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity already in the task, so Back
        // cannot return to a stale screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
