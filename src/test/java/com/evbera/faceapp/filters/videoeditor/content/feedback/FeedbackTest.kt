package com.evbera.faceapp.filters.videoeditor.content.feedback

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.dialog.RateUsDialog
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.row
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screen
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.screenId
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.startToMedia
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.tap
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Rate us, contact us and feedback, each reached from the settings menu. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    private fun toMenu(activity: FoundationActivity) {
        tap(activity, R.id.btn_settings)
        waitUntil { screenId(activity) == R.id.menuFragment }
    }

    private fun openMenuRow(activity: FoundationActivity, position: Int) =
        tap(row(screen(activity).findViewById(R.id.menu_recycler), position))

    /**
     * Menu row 1 shows the dialog at once, so it is the latest dialog.
     */
    private fun rateUs(activity: FoundationActivity): RateUsDialog {
        openMenuRow(activity, 1)
        return ShadowDialog.getLatestDialog() as RateUsDialog
    }

    private fun RateUsDialog.filled(): List<Boolean> {
        return listOf(R.id.star1, R.id.star2, R.id.star3, R.id.star4, R.id.star5)
            .map { shadowOf(findViewById<ImageView>(it).drawable).createdFromResId == R.drawable.ic_star_fill }
    }

    private fun type(activity: FoundationActivity, id: Int, text: String) {
        screen(activity).findViewById<EditText>(id).setText(text)
    }

    private fun shown(activity: FoundationActivity, id: Int) = screen(activity).findViewById<View>(id).visibility == View.VISIBLE

    private fun sendEnabled(activity: FoundationActivity) = screen(activity).findViewById<View>(R.id.btn_send).isEnabled

    /** Taps send and gives the mail intent inside the chooser it started. */
    private fun send(activity: FoundationActivity): Intent {
        tap(activity, R.id.btn_send)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertArrayEquals(arrayOf("support@feedback.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals("Contact us", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        return mail
    }

    @Test
    fun rateUsStarsFillAndSubmitOpensTheStoreOrFeedback() {
        val activity = startToMedia()
        toMenu(activity)
        val store = "https://play.google.com/store/apps/details?id=${activity.packageName}"

        var dialog = rateUs(activity)
        // Submitting with no star chosen opens the store page and closes the dialog.
        tap(dialog.findViewById(R.id.btn_positive))
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)
        assertFalse(dialog.isShowing)

        dialog = rateUs(activity)
        // Tapping star n fills stars 1 to n.
        tap(dialog.findViewById(R.id.star3))
        assertEquals(listOf(true, true, true, false, false), dialog.filled())
        // A higher star extends the fill to itself.
        tap(dialog.findViewById(R.id.star5))
        assertEquals(listOf(true, true, true, true, true), dialog.filled())
        tap(dialog.findViewById(R.id.btn_positive))
        assertEquals(store, shadowOf(activity).nextStartedActivity.dataString)

        dialog = rateUs(activity)
        tap(dialog.findViewById(R.id.btn_close))
        assertFalse(dialog.isShowing)
        dialog = rateUs(activity)
        tap(dialog.findViewById(R.id.btn_negative))
        assertFalse(dialog.isShowing)

        dialog = rateUs(activity)
        tap(dialog.findViewById(R.id.star4))
        // A lower star after a higher one unfills the stars above it.
        tap(dialog.findViewById(R.id.star2))
        assertEquals(listOf(true, true, false, false, false), dialog.filled())
        // At two stars, submit goes to the in-app feedback screen and starts no activity.
        tap(dialog.findViewById(R.id.btn_positive))
        assertFalse(dialog.isShowing)
        waitUntil { screenId(activity) == R.id.feedbackFragment }
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun contactUsChecksEachKeystrokeAndSendsTheMail() {
        val activity = startToMedia()
        toMenu(activity)
        // Menu row 3 opens contact us.
        openMenuRow(activity, 3)
        waitUntil { screenId(activity) == R.id.contactUsFragment }
        assertFalse(sendEnabled(activity))

        // The email is checked on every change: "user@" shows the error at once.
        type(activity, R.id.et_email, "user@")
        assertTrue(shown(activity, R.id.tv_incorrect_email))
        type(activity, R.id.et_email, "user@example.com")
        assertFalse(shown(activity, R.id.tv_incorrect_email))
        // Send needs both a valid email and a valid description.
        assertFalse(sendEnabled(activity))
        // Four characters ending in spaces is still rejected.
        type(activity, R.id.et_describe, "ab  ")
        assertTrue(shown(activity, R.id.tv_incorrect_describe))
        assertFalse(sendEnabled(activity))
        type(activity, R.id.et_describe, "Works fine")
        assertFalse(shown(activity, R.id.tv_incorrect_describe))
        assertTrue(sendEnabled(activity))
        // Breaking the email later disables send again, so the check is not one-off.
        type(activity, R.id.et_email, "user")
        assertFalse(sendEnabled(activity))
        type(activity, R.id.et_email, "user@example.com")
        assertTrue(sendEnabled(activity))

        val message = send(activity).getStringExtra(Intent.EXTRA_TEXT)
        // The body lists the app name and package, the report and the mail, separated by blank
        // lines.
        assertEquals(
            "From: Time Warp Scan ${activity.packageName}\n\nUser report: Works fine\n\nUser mail: user@example.com",
            message
        )
    }

    @Test
    fun feedbackChipsAppendAndRemoveTheirTextAndSendTheMail() {
        val activity = startToMedia()
        toMenu(activity)
        val dialog = rateUs(activity)
        // One star leads to the feedback screen.
        tap(dialog.findViewById(R.id.star1))
        tap(dialog.findViewById(R.id.btn_positive))
        waitUntil { screenId(activity) == R.id.feedbackFragment }

        val chips = screen(activity).findViewById<RecyclerView>(R.id.rv_feedback_param)
        val description = screen(activity).findViewById<EditText>(R.id.et_describe)
        assertEquals(7, chips.adapter!!.itemCount)
        tap(row(chips, 0))
        tap(row(chips, 2))
        // Each chip appends its text with a leading space and a trailing semicolon, in tap order.
        assertEquals(" Too many ads; The camera does not work;", description.text.toString())
        tap(row(chips, 0))
        // Tapping a chip again removes only its own piece.
        assertEquals(" The camera does not work;", description.text.toString())
        // Chip text alone is a valid description, but send waits for a valid email.
        assertFalse(shown(activity, R.id.tv_incorrect_describe))
        assertFalse(sendEnabled(activity))

        // An address with no dot after the @ is rejected.
        type(activity, R.id.et_email, "user@example")
        assertTrue(shown(activity, R.id.tv_incorrect_email))
        type(activity, R.id.et_email, "user@example.com")
        assertTrue(sendEnabled(activity))
        val message = send(activity).getStringExtra(Intent.EXTRA_TEXT)!!
        // The two spaces come from the label's own space plus the chip's leading space.
        assertTrue(message.contains("User report:  The camera does not work;"))
        assertTrue(message.endsWith("User mail: user@example.com"))
    }
}
