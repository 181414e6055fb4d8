// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service whose
// onNewToken and onMessageReceived a subclass overrides; a test calls them to deliver a token or a
// message.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
