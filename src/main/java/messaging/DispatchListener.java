/*
 * Bundles several unrelated callbacks into one class. The integer kind passed at construction
 * chooses the behaviour, and target holds the object each callback acts on. Each interface method
 * casts target to the type its branch needs, so an instance must only be registered for the
 * callback its kind was made for, or it fails with ClassCastException. onComplete uses kinds 10
 * and 11, onActivityResult uses kind 1, and execute uses kinds 4 and 5, with a default branch for
 * all other kinds. onSuccess and then ignore kind.
 */
package messaging;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.seldevik.assignmentpro.MainActivity;

import androidx.activity.result.ActivityResultCallback;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;


import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.google.firebase.messaging.WakeLockHolder;
import com.google.firebase.messaging.WithinAppServiceConnection;
import com.google.firebase.messaging.GmsRpc;

/**
 * Shared callback; {@code kind} selects what each callback method does with {@code target}.
 */
public final class DispatchListener implements OnCommitContentListener, ActivityResultCallback<Object>, OnCompleteListener, SynchronizationGuard.CriticalSection<Object>,
        Continuation, OnSuccessListener {
    public final int kind;
    public final Object target;

    public DispatchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // OnCompleteListener
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 10:
                // Kind 10 completes the wakeful intent once the task finishes.
                WakeLockHolder.completeWakefulIntent((Intent) this.target);
                return;
            case 11:
                ((WithinAppServiceConnection.BindRequest) this.target).taskCompletionSource.trySetResult(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override // ActivityResultCallback
    public final void onActivityResult(Object obj) {
        switch (this.kind) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                int resultCode = result.getResultCode();
                // Any code other than RESULT_OK is treated as a cancel.
                if (resultCode != Activity.RESULT_OK) {
                    ValueCallback<Uri[]> valueCallback = mainActivity.filePathCallback;
                    if (valueCallback != null) {
                        // Passing null tells the file chooser callback that no file was chosen.
                        valueCallback.onReceiveValue(null);
                        return;
                    }
                    return;
                }
                ValueCallback<Uri[]> valueCallback2 = mainActivity.filePathCallback;
                if (valueCallback2 != null) {
                    // parseResult turns the returned intent into the array of chosen URIs.
                    valueCallback2.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, result.getData()));
                    return;
                }
                return;
            default:
                // Every kind other than 1 expects a BaseActivity target and a Boolean result.
                base.BaseActivity owner = (base.BaseActivity) this.target;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // The Boolean result chooses between primaryAction and secondaryAction, and exactly
                // one of them runs.
                if (booleanValue) {
                    owner.primaryAction.invoke();
                    return;
                } else {
                    owner.secondaryAction.invoke();
                    return;
                }
        }
    }

    @Override // SynchronizationGuard.CriticalSection
    public final Object execute() {
        switch (this.kind) {
            case 4:
                // Kind 4 returns the cleanup result, while kind 5 and the default branch return
                // null.
                return ((EventStore) target).cleanUp();
            case 5:
                ((ClientHealthMetricsStore) target).resetClientMetrics();
                return null;
            default:
                WorkInitializer lifecycle = (WorkInitializer) target;
                // Schedules every active context of the store with attempt 1.
                lifecycle.ensureContextsScheduled();
                return null;
        }
    }

    @Override // OnSuccessListener
    public final void onSuccess(Object obj) {
        // Every instance, whatever its kind, forwards the success value to the Kotlin function
        // held in target.
        Function1 callback = (Function1) this.target;
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(obj);
    }

    @Override // Continuation
    public final Object then(Task task) throws IOException {
        ((GmsRpc) this.target).getClass();
        Bundle bundle = (Bundle) task.getResult();
        // A missing bundle means there was no reply, and it is reported as SERVICE_NOT_AVAILABLE.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Keys are tried in a fixed order: a registration id wins, then an unregistered value, and
        // only then an error.
        String string = bundle.getString("registration_id");
        if (string != null) {
            return string;
        }
        String string2 = bundle.getString("unregistered");
        if (string2 != null) {
            return string2;
        }
        String string3 = bundle.getString("error");
        // The error value RST maps to INSTANCE_ID_RESET, and any other error text becomes the
        // exception message unchanged.
        if ("RST".equals(string3)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (string3 != null) {
            throw new IOException(string3);
        }
        // A bundle with none of the three keys is logged with a stack trace and then reported like
        // a missing reply.
        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
