// Stand-in for Firebase Cloud Messaging's RemoteMessage: built from a Bundle as the real one is;
// its notification part (title, body) comes from the "gcm.n.title" and "gcm.n.body" keys and is
// null when the message has neither.
package com.google.firebase.messaging;

import android.os.Bundle;
import androidx.annotation.Nullable;

public final class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    @Nullable
    public Notification getNotification() {
        if (!bundle.containsKey("gcm.n.title") && !bundle.containsKey("gcm.n.body")) return null;
        return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }
    }
}
