package app.services;

import android.app.Activity;
import android.app.AlertDialog;

public final class NonCancelableAlertDialogBuilder extends AlertDialog.Builder
{
    public NonCancelableAlertDialogBuilder(Activity activity, String str, String str2)
    {
        super(activity);
        // Goes through the override below, which always passes false upward.
        setCancelable(false);
        setTitle(str).setMessage(str2);
    }

    @Override // android.app.AlertDialog.Builder
    public final AlertDialog.Builder setCancelable(boolean z)
    {
        // Fails fast so no caller can make this alert dismissible.
        if (z)
        {
            throw new UnsupportedOperationException("Canceling this type of alert is not allowed");
        }

        super.setCancelable(false);
        return this;
    }
}
