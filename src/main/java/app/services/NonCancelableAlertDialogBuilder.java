/*
 * Alert builder locked to non-cancelable: the constructor turns canceling off and sets the title
 * and message, and any later attempt to enable canceling throws.
 */
package app.services;

import android.app.Activity;
import android.app.AlertDialog;

public final class NonCancelableAlertDialogBuilder extends AlertDialog.Builder
{
    public NonCancelableAlertDialogBuilder(Activity activity, String title, String message)
    {
        super(activity);
        // Goes through the override below with false, so it passes.
        setCancelable(false);
        setTitle(title).setMessage(message);
    }

    @Override // android.app.AlertDialog.Builder
    public final AlertDialog.Builder setCancelable(boolean cancelable)
    {
        if (cancelable)
        {
            throw new UnsupportedOperationException("Canceling this type of alert is not allowed");
        }

        super.setCancelable(false);
        return this;
    }
}
