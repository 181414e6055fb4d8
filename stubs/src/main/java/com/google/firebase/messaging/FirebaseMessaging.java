// Stand-in for Firebase Cloud Messaging's FirebaseMessaging: getToken() is a task already
// completed with a fixed stand-in token.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FirebaseMessaging {
    public static final String TOKEN = "stand-in-push-token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return new Task<String>() {
            @Override
            public boolean isSuccessful() {
                return true;
            }

            @Override
            public String getResult() {
                return TOKEN;
            }

            @Override
            public Task<String> addOnCompleteListener(OnCompleteListener<String> listener) {
                // Calls back at once on the caller's thread, where real tasks post to the main
                // thread.
                listener.onComplete(this);
                return this;
            }
        };
    }
}
