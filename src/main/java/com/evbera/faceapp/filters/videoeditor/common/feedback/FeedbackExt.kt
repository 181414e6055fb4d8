/*
 * Checks feedback form input, switches the input fields and the send button between valid and
 * invalid looks, builds the seven feedback options, and hands a report to an email app. The two
 * validators return booleans, and the background and button helpers apply the matching state.
 * getFeedbackParams pairs each option label with an analytics tag from Event.
 * generateDescriptionMessage builds the text that sendReport then passes as the email body.
 */
package com.evbera.faceapp.filters.videoeditor.common.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.content.feedback.FeedbackFragment

/**
 * An empty string is rejected before the pattern runs. matches() needs the whole string to fit
 * Patterns.EMAIL_ADDRESS, so a trailing space makes the address invalid.
 */
fun String.isValidEmail(): Boolean
        = isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(this).matches()

/**
 * Needs at least four characters, and spaces count: "abc" fails while "abcd" or four spaces pass.
 */
fun String.isValidDescription(): Boolean
        = this.length > 3

fun AppCompatEditText.setValidBackground() {
    this.setBackgroundResource(R.drawable.feedback_input_text_valid)
}

fun AppCompatEditText.setInvalidBackground() {
    this.setBackgroundResource(R.drawable.feedback_input_text_invalid)
}

/**
 * Clickable and enabled are both set so the button takes taps again, not just looks active.
 */
fun AppCompatTextView.setValidSendButton() {
    this.isClickable = true
    this.isEnabled = true
    this.setBackgroundResource(R.drawable.dialog_btn_positive)
}

fun AppCompatTextView.setInvalidSendButton() {
    this.isClickable = false
    this.isEnabled = false
    this.setBackgroundResource(R.drawable.dialog_btn_negative)
}

/**
 * requireContext() throws if the fragment is not attached. Every option starts unselected, and
 * labels feedback_param1 to feedback_param7 get FIRST to SEVENTH tags in that order.
 */
fun FeedbackFragment.getFeedbackParams(): ArrayList<FeedbackModel> {
    return arrayListOf(
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param1), false, Event.FEEDBACK_FIRST_BUT),
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param2), false, Event.FEEDBACK_SECOND_BUT),
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param3), false, Event.FEEDBACK_THIRD_BUT),
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param4), false, Event.FEEDBACK_FOURTH_BUT),
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param5), false, Event.FEEDBACK_FIFTH_BUT),
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param6), false, Event.FEEDBACK_SIXTH_BUT),
        FeedbackModel(requireContext().resources.getString(R.string.feedback_param7), false, Event.FEEDBACK_SEVENTH_BUT),
    )
}


fun sendReport(context: Context, addresses: Array<String>, message: String) {
    val sendMail = Intent(Intent.ACTION_SENDTO).apply {
        // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipients
        // come from EXTRA_EMAIL instead.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, addresses)
        putExtra(
            Intent.EXTRA_SUBJECT,
            context.resources.getString(R.string.menu_contact_us)
        )
        putExtra(Intent.EXTRA_TEXT, message)
    }
    context.startActivity(Intent.createChooser(sendMail, ""))
}

/**
 * Produces a "From:" line with the app name and package, then the user report, then the user
 * email, with blank lines between them.
 */
fun generateDescriptionMessage(context: Context, userEmail: String, userDescription: String) = """From: ${context.resources.getString(
    R.string.app_name)} ${context.packageName}

User report: $userDescription

User mail: $userEmail"""
