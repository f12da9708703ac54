package host;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The progress shown on an activity while the app talks to the hub: a non-cancelable progress
 * dialog with a message, shown when created.
 */
public final class ActivityHost {
    public final Activity activity;
    public final ProgressDialog dialog;

    public ActivityHost(Activity activity, String message) {
        this.activity = activity;
        this.dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
    }
}
