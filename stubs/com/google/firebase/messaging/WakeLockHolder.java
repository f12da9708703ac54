/**
 * Stand-in for Firebase Messaging's wake-lock holder (Firebase is not available here): completing
 * a wakeful intent clears the mark that it holds the wake lock.
 */
package com.google.firebase.messaging;

import android.content.Intent;

public final class WakeLockHolder {
    public static final String WAKEFUL = "wakeful";

    public static void completeWakefulIntent(Intent intent) {
        intent.removeExtra(WAKEFUL);
    }
}
