/*
 * Application-wide activity callbacks for the given SeldevikApplication. Each created activity
 * gets a secure window, and the latest MainActivity is stored on the application. Start and stop
 * events keep a shared counter and a stop time in ArrayUtils static fields. The refreshRequired
 * flag is recomputed from those fields, the refreshSuppressed switch and a 90-second window.
 */
package app.webview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;

import com.seldevik.assignmentpro.SeldevikApplication;
import com.seldevik.assignmentpro.MainActivity;

import state.ArrayUtils;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    public final SeldevikApplication application;

    public ActivityLifecycleHandler(SeldevikApplication application) {
        super();
        this.application = application;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        // FLAG_SECURE keeps the window's content out of screenshots and off non-secure displays.
        activity.getWindow().setFlags(LayoutParams.FLAG_SECURE,
                LayoutParams.FLAG_SECURE);
        if (activity instanceof MainActivity) {
            application.activity = (MainActivity) activity;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        int startedCount = ArrayUtils.startedActivityCount;
        int increasedCount = startedCount + 1;
        // This branch is taken only when the counter was -1. Otherwise the refresh test reads the
        // counter before it is incremented. For example, with the counter at 0 and the last stop
        // 95,000 ms ago, integer division gives 95 seconds, which is over 90, so refreshRequired
        // becomes true. At 90,999 ms the result truncates to 90 and leaves it false unless refresh
        // is suppressed.
        if (increasedCount == 0) {
            ArrayUtils.stopTimestamp = System.currentTimeMillis();
        } else {
            // Set when suppressed, or when the count was zero and the last stop is unknown or more than 90 seconds ago
            ArrayUtils.refreshRequired = ArrayUtils.refreshSuppressed || (ArrayUtils.startedActivityCount == 0
                    && !(ArrayUtils.stopTimestamp != 0L
                    && (System.currentTimeMillis() - ArrayUtils.stopTimestamp) / 1000L <= 90L));
        }
        ArrayUtils.startedActivityCount = increasedCount;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        int decreaseStartedActivityCount = ArrayUtils.startedActivityCount - 1;
        // Reaching zero started activities records the time, which the next start compares against
        // the 90-second window.
        if (decreaseStartedActivityCount == 0) {
            ArrayUtils.stopTimestamp = System.currentTimeMillis();
        } else {
            ArrayUtils.refreshRequired = ArrayUtils.refreshSuppressed || (ArrayUtils.startedActivityCount == 0
                    && !(ArrayUtils.stopTimestamp != 0L
                    && (System.currentTimeMillis() - ArrayUtils.stopTimestamp) / 1000L <= 90L));
        }
        ArrayUtils.startedActivityCount = decreaseStartedActivityCount;
    }
}
