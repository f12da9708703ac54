package androidx.emoji2.text;

import android.app.Activity;

import app.services.NonCancelableAlertDialogBuilder;
import base.BaseActivity;

/**
 * The app's error-dialog task (kind 3), posted with runOnUiThread: shows a non-cancelable alert
 * with the title and message; its button runs the activity's primaryAction where there is one.
 */
public final class g_2 implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final int kind;

    public g_2(Activity activity, String title, String message, int kind) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new NonCancelableAlertDialogBuilder(activity, title, message)
                .setPositiveButton("OK", (dialog, which) -> {
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).primaryAction.invoke();
                    }
                })
                .show();
    }
}
