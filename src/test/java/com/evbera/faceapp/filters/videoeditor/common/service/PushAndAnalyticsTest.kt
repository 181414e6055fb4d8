package com.evbera.faceapp.filters.videoeditor.common.service

import android.app.Notification
import android.app.NotificationManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.row
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screen
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screenId
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.tap
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.waitUntil
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PushAndAnalyticsTest {

    /**
     * Under these keys, RemoteMessage carries a notification payload with this title and body.
     */
    private fun message(title: String, body: String) =
        RemoteMessage(Bundle().apply { putString("gcm.n.title", title); putString("gcm.n.body", body) })

    @Test
    fun pushMessagesPostANotificationWithTheBadgeCountAndANewTokenIsTaken() {
        val service = Robolectric.setupService(FirebaseCloudMessagingService::class.java)
        val manager = AppUser.app.getSystemService(NotificationManager::class.java)

        service.onMessageReceived(message("Hello", "A new hot video"))
        // Every message is posted under id 0, so each one replaces the last.
        var posted: Notification = shadowOf(manager).getNotification(0)
        assertEquals("Firebase_channel", posted.channelId)
        assertEquals("Hello", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("A new hot video", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The badge number starts at 1 and rises by one for each message shown.
        assertEquals(1, posted.number)
        assertEquals(FoundationActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component!!.className)
        // The channel exists once the first message has been handled.
        assertEquals("Firebase_channel", manager.getNotificationChannel("Firebase_channel").id)

        service.onMessageReceived(message("Again", "Two"))
        posted = shadowOf(manager).getNotification(0)
        assertEquals(2, posted.number)
        assertEquals("Again", posted.extras.getString(Notification.EXTRA_TITLE))
        // A body without a title is shown too.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("gcm.n.body", "Your scan is ready") }))
        posted = shadowOf(manager).getNotification(0)
        assertEquals(3, posted.number)
        assertEquals("Your scan is ready", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // A message with neither title nor body posts nothing and does not raise the count, which
        // stays 3.
        service.onMessageReceived(RemoteMessage(Bundle()))
        assertEquals(3, shadowOf(manager).getNotification(0).number)

        val clipboard = AppUser.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Another clip is set first, so the check proves that onNewToken wrote the clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("other", "other"))
        service.onNewToken("fresh")
        // The clipboard gets FirebaseMessaging.TOKEN, not the "fresh" string passed in.
        assertEquals(FirebaseMessaging.TOKEN, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun eventsFromTheScreensReachAnalyticsWithTheirNameAndTime() {
        val activity = AppUser.startToMedia()
        // The log is cleared so that only events from these taps are counted.
        FirebaseAnalytics.getLoggedEvents().clear()
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }
        // Menu row 1 opens the rate-us dialog.
        tap(row(screen(activity).findViewById(R.id.menu_recycler), 1))
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.star4))

        val names = listOf("BURGER_RATEUS", "RATEUS_4_STAR")
        waitUntil { FirebaseAnalytics.getLoggedEvents().map { it.name }.containsAll(names) }
        FirebaseAnalytics.getLoggedEvents().filter { it.name in names }.forEach {
            // The time must have two-digit fields and a four-digit year, in the order
            // day/month/year hour:minute:second.
            assertTrue(it.params.getString("time")!!.matches(Regex("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d")))
        }
    }
}
