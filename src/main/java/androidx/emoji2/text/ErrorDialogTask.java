package androidx.emoji2.text;

import android.app.Activity;

import app.services.NonCancelableAlertDialogBuilder;
import base.BaseActivity;

/**
 * The app's error-dialog task, posted with runOnUiThread: shows a non-cancelable alert
 * with the title and message; its button runs the activity's primaryAction where there is one.
 */
public final class ErrorDialogTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;

    public ErrorDialogTask(Activity activity, String title, String message) {
        this.activity = activity;
        this.title = title;
        this.message = message;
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
