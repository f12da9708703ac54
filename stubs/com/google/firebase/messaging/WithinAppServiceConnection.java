/**
 * Stand-in for Firebase Messaging's in-app service connection (Firebase is not available here):
 * a bind request is finished through its task source.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class WithinAppServiceConnection {
    public static final class BindRequest {
        public final TaskCompletionSource<Void> taskCompletionSource = new TaskCompletionSource<>();
    }
}
