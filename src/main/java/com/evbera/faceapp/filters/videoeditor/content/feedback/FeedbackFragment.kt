/*
 * Runs a feedback form in which tapping preset topic chips adds or removes their text in the
 * description field, and two text watchers validate the email and description fields as the user
 * types. The watchers write the two validity flags, and setupSendButton reads both flags to style
 * the send button. Tapping send builds a report from the current email and description text and
 * hands it to sendReport. Any exception during building or sending is caught and shown as a toast.
 */
package com.evbera.faceapp.filters.videoeditor.content.feedback

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.android.flexbox.FlexboxLayoutManager
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ext.showToast
import com.evbera.faceapp.filters.videoeditor.common.feedback.generateDescriptionMessage
import com.evbera.faceapp.filters.videoeditor.common.feedback.getFeedbackParams
import com.evbera.faceapp.filters.videoeditor.common.feedback.isValidDescription
import com.evbera.faceapp.filters.videoeditor.common.feedback.isValidEmail
import com.evbera.faceapp.filters.videoeditor.common.feedback.sendReport
import com.evbera.faceapp.filters.videoeditor.common.feedback.setInvalidBackground
import com.evbera.faceapp.filters.videoeditor.common.feedback.setInvalidSendButton
import com.evbera.faceapp.filters.videoeditor.common.feedback.setValidBackground
import com.evbera.faceapp.filters.videoeditor.common.feedback.setValidSendButton
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentFeedbackBinding

class FeedbackFragment : BaseFragment(R.layout.fragment_feedback) {

    companion object {
        const val SUPPORT_EMAIL = "support@feedback.example"
    }

    private val binding: FragmentFeedbackBinding by viewBinding(FragmentFeedbackBinding::bind)
    /**
     * Stays false until the email field's first text change. Together with isValidDescribe, it
     * decides the send button's style.
     */
    private var isValidEmail = false
    /**
     * Stays false until the description field's first text change. This includes changes made by
     * setText from the topic chips.
     */
    private var isValidDescribe = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
    }

    private fun setupScreen() {
        setUpFeedbackParams()
        setupListeners()
        setUpEventOnBackPressed("FEEDBACK_BACK")
    }

    private fun setupListeners() {
        with(binding) {
            backButton.setOnClickListener {
                Event.sendEvent("FEEDBACK_BACK_ICON")
                navigateBack()
            }
            etEmail.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Each change re-validates the whole field text, shows or hides the error
                    // label, and restyles the send button.
                    if (s.toString().isValidEmail()) {
                        binding.etEmail.setValidBackground()
                        tvIncorrectEmail.visibility = View.GONE
                        isValidEmail = true
                    } else {
                        binding.etEmail.setInvalidBackground()
                        tvIncorrectEmail.visibility = View.VISIBLE
                        isValidEmail = false
                    }
                    setupSendButton()
                }

                override fun afterTextChanged(s: Editable?) {}

            })
            etDescribe.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // Runs of whitespace, including newlines and tabs, are collapsed to single
                    // spaces before validation. For example, "a\n\n  b" is checked as "a b". The
                    // field text itself is left unchanged.
                    if (s.toString().replace("\\s+".toRegex(), " ").isValidDescription()) {
                        binding.etDescribe.setValidBackground()
                        tvIncorrectDescribe.visibility = View.GONE
                        isValidDescribe = true
                    } else {
                        binding.etDescribe.setInvalidBackground()
                        tvIncorrectDescribe.visibility = View.VISIBLE
                        isValidDescribe = false
                    }
                    setupSendButton()
                }

                override fun afterTextChanged(s: Editable?) {}
            })
            etEmail.setOnClickListener {
                Event.sendEvent("FEEDBACK_FIELD_EMAIL")
            }
            etDescribe.setOnClickListener {
                Event.sendEvent("FEEDBACK_FIELD_DESCR")
            }
            btnSend.setOnClickListener {
                // The event is sent before the attempt, so it is logged even when sending fails.
                Event.sendEvent("FEEDBACK_SEND")
                // A failure while building or sending the report leaves the user on this screen
                // with a message.
                try {
                    sendReport(
                        requireContext(),
                        arrayOf(SUPPORT_EMAIL),
                        generateDescriptionMessage(
                            requireContext(),
                            etEmail.text.toString(),
                            etDescribe.text.toString()
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    requireContext().showToast(R.string.message_report_not_sent)
                }
            }
        }
    }

    private fun setUpFeedbackParams() {
        // The same list object is given to the adapter and read in the callback. That is how the
        // callback sees each item's isSelected state.
        val feedbackParams = getFeedbackParams()
        binding.rvFeedbackParam.layoutManager = FlexboxLayoutManager(requireContext())
        binding.rvFeedbackParam.adapter =
            FeedbackAdapter(feedbackParams, object : FeedbackAdapter.OnItemSelected {
                override fun onItemSelected(position: Int) {
                    // isSelected chooses the branch: a selected item has its text appended, and
                    // any other item has its text removed.
                    if (feedbackParams[position].isSelected) {
                        Event.sendEvent(feedbackParams[position].eventTag)
                        // This appends a space, the item text and a semicolon. For example, "Hi"
                        // plus item "Lag" becomes "Hi Lag;". Because setText fires the description
                        // watcher, validity and the send button update too.
                        binding.etDescribe.setText(
                            "${binding.etDescribe.text} ${feedbackParams[position].text};"
                        )
                    } else {
                        // This removes every match of the same " text;" pattern that was appended,
                        // turning "Hi Lag;" back into "Hi". The item text is used as the regex
                        // pattern.
                        binding.etDescribe.setText(
                            Regex(" ${feedbackParams[position].text};").replace(
                                binding.etDescribe.text.toString(),
                                ""
                            )
                        )
                    }

                }

            })
    }

    /**
     * This only changes how the button looks; the send click listener does not read the flags.
     */
    private fun setupSendButton() {
        if (isValidEmail && isValidDescribe) {
            binding.btnSend.setValidSendButton()
        } else {
            binding.btnSend.setInvalidSendButton()
        }
    }
}
