/*
 * Handles Firebase Cloud Messaging callbacks. A message with a notification payload becomes a
 * local notification that opens FoundationActivity when tapped. It carries an incremented icon
 * badge count and is posted on one fixed channel and id. A new token, or a direct call to
 * initializeToken, fetches the current token asynchronously and copies it to the clipboard.
 * Messages without a notification payload produce nothing here.
 */
package com.evbera.faceapp.filters.videoeditor.common.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.tordazo.badges.IconBadgeNumManager
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity

class FirebaseCloudMessagingService : FirebaseMessagingService() {

    /**
     * The token passed in is not used. initializeToken fetches the token again and copies that
     * result.
     */
    override fun onNewToken(token: String) {
        initializeToken(applicationContext)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // A null title or body becomes the text "null" through toString.
        message.notification?.let { sendNotification(it.title.toString(), it.body.toString()) }
    }

    private fun sendNotification(messageTitle: String, messageBody: String) {
        val intent = Intent(this, FoundationActivity::class.java)
        // If FoundationActivity is already in the task, the activities above it are closed instead
        // of a new copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val pendingIntent: PendingIntent
        // FLAG_IMMUTABLE exists only from API 23, so older versions fall back to
        // FLAG_UPDATE_CURRENT. The request code 0 and the identical intent make every message
        // reuse the same PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            pendingIntent =
                PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(messageTitle)
            .setContentText(messageBody)
            .setColor(ContextCompat.getColor(applicationContext, R.color.notification_color))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .build()

        // The shared notificationsCount is incremented before it is passed on. The notification
        // returned by the badge manager, not the original, is the one posted.
        val badgedNotification: Notification =
            IconBadgeNumManager().setIconBadgeNum(
                applicationContext,
                notification,
                ++IconBadgeNumManager.notificationsCount
            )

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Creating a channel whose id already exists leaves
        // that channel in place, so repeating this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    applicationContext.resources.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }
        // The fixed id 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0, badgedNotification)
    }

    companion object {
        private val CHANNEL_ID = "Firebase_channel"
        /**
         * A null token leaves the clipboard untouched.
         */
        private fun copyTokenToClipboard(context: Context, token: String?) {
            if (token != null) {
                val clipboard: ClipboardManager =
                    context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("token", token)
                clipboard.setPrimaryClip(clip)
            }
        }

        /**
         * Asks for the push token; once it is known it is put on the clipboard.
         */
        fun initializeToken(context: Context) {
            // The result arrives later on the task's listener. A failed fetch is dropped silently,
            // and the context is held until the task completes.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) copyTokenToClipboard(context, task.result)
            }
        }
    }
}
