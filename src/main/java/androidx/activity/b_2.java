package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import com.seldevik.assignmentpro.MainActivity;

/** The app's runnable (kind 9): leaves the activity for a fresh MainActivity in a new task. */
public final class b_2 implements Runnable {
    public final int kind;
    public final Activity activity;

    public b_2(int kind, Activity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
