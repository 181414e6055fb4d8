// Stand-in for the badge counter library: keeps the app's count of unread push messages and puts
// a count on a notification as its badge number (Notification.number, which launchers show).
package com.tordazo.badges;

import android.app.Notification;
import android.content.Context;

public class IconBadgeNumManager {
    public static int notificationsCount = 0;

    public static void clearNotificationsCount() {
        notificationsCount = 0;
    }

    public Notification setIconBadgeNum(Context context, Notification notification, int count) {
        notification.number = count;
        return notification;
    }
}
