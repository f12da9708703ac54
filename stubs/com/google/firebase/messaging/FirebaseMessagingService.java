// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (a Google service): the base of
// the app's push service, which the real SDK feeds with messages and new tokens from Google's servers.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
