package messaging;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.seldevik.assignmentpro.MainActivity;

import i2.s_2;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;

import messaging.d;

import o2.j_2;
import o2.l_2;

import p3.f_2;
import p3.i_2;

import q5.j0_2;
import q5.k0_2;
import q5.l0_2;
import q5.q_2;

/**
 * Shared callback; {@code kind} selects what each callback method does with {@code target}.
 */
public final class DispatchListener implements d, androidx.activity.result.b_2, f_2, q2.b_2.a_2,
        k0.d, p3.a_2, p3.d {
    /**
     * Chooses which branch each callback method runs. The target is cast to the type that branch
     * expects, so a mismatched pair fails with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public DispatchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // p3.f_2
    public final void a(i_2 task) {
        switch (this.kind) {
            case 10:
                j0_2.a((Intent) this.target);
                return;
            case 11:
                int i = k0_2.c;
                ((l0_2.a_2) this.target).b.c(null);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override // androidx.activity.result.b_2
    public final void b(Object obj) {
        switch (this.kind) {
            case 1:
                MainActivity mainActivity = (MainActivity) this.target;
                androidx.activity.result.ActivityResult result = (androidx.activity.result.ActivityResult) obj;
                int i = MainActivity.zero;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                int resultCode = result.getResultCode();
                // -1 is Activity.RESULT_OK. Any other code is treated as a cancel.
                if (resultCode != -1) {
                    ValueCallback<Uri[]> valueCallback = mainActivity.filePathCallback;
                    if (valueCallback != null) {
                        // Passing null tells the WebView that no file was picked, which completes
                        // the pending chooser request.
                        valueCallback.onReceiveValue(null);
                        return;
                    }
                    return;
                }
                ValueCallback<Uri[]> valueCallback2 = mainActivity.filePathCallback;
                if (valueCallback2 != null) {
                    valueCallback2.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, result.getData()));
                    return;
                }
                return;
            default:
                base.BaseActivity owner = (base.BaseActivity) this.target;
                boolean booleanValue = ((Boolean) obj).booleanValue();
                j7.i_2.e(owner, "this$0");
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

    @Override
    public final Object c() {
        switch (this.kind) {
            case 4:
                return ((p2.d) target).a();
            case 5:
                ((j_2) target).i.d();
                return null;
            default:
                l_2 lifecycle = (l_2) target;
                // Calls b with 1 for every element returned by u().
                for (s_2 transportContextBase : lifecycle.b.u()) {
                    lifecycle.c.b(transportContextBase, 1);
                }
                return null;
        }
    }

    @Override // p3.d
    public final void d(Object obj) {
        i7.l_2 callback = (i7.l_2) this.target;
        j7.i_2.e(callback, "$tmp0");
        callback.m(obj);
    }

    @Override // p3.a_2
    public final Object e(i_2 task) throws IOException {
        ((q_2) this.target).getClass();
        Bundle bundle = (Bundle) task.i();
        // A null result means no reply came back.
        if (bundle == null) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        // Order matters here. A registration_id wins over unregistered, and both win over any
        // error field.
        String string = bundle.getString("registration_id");
        if (string != null) {
            return string;
        }
        String string2 = bundle.getString("unregistered");
        if (string2 != null) {
            return string2;
        }
        String string3 = bundle.getString("error");
        // The "RST" error gets its own message. Any other error passes through as the exception
        // text.
        if ("RST".equals(string3)) {
            throw new IOException("INSTANCE_ID_RESET");
        }
        if (string3 != null) {
            throw new IOException(string3);
        }
        // The reply holds neither a value nor an error, so the whole bundle is logged before
        // failing.
        Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
