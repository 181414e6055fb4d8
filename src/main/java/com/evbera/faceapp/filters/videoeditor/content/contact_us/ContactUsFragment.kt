/*
 * Shows a contact form with an email field and a description field, checks each field on every
 * edit, and sends both texts as a report to the support address. Each text watcher stores its
 * field's result in a flag, switches that field's background and error label, then calls
 * setupSendButton. setupSendButton reads both flags together, so the send button's look depends on
 * the latest result from each field. Taps on the back icon, the two fields and the send button
 * each log a named analytics event before doing anything else.
 */
package com.evbera.faceapp.filters.videoeditor.content.contact_us

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.feedback.generateDescriptionMessage
import com.evbera.faceapp.filters.videoeditor.common.feedback.isValidDescription
import com.evbera.faceapp.filters.videoeditor.common.feedback.isValidEmail
import com.evbera.faceapp.filters.videoeditor.common.feedback.sendReport
import com.evbera.faceapp.filters.videoeditor.common.feedback.setInvalidBackground
import com.evbera.faceapp.filters.videoeditor.common.feedback.setInvalidSendButton
import com.evbera.faceapp.filters.videoeditor.common.feedback.setValidBackground
import com.evbera.faceapp.filters.videoeditor.common.feedback.setValidSendButton
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.feedback.FeedbackFragment
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentContactUsBinding

class ContactUsFragment : BaseFragment(R.layout.fragment_contact_us) {
    /**
     * Built by the viewBinding delegate with FragmentContactUsBinding::bind; every use in this
     * class runs from onViewCreated or from listeners set up there.
     */
    private val binding: FragmentContactUsBinding by viewBinding(FragmentContactUsBinding::bind)
    /**
     * Written only by the two text watchers and read together by setupSendButton; both start
     * false, so the form starts in the invalid state until each field has been edited.
     */
    private var isValidEmail = false
    private var isValidDescribe = false
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
    }

    private fun setupScreen() {
        // Runs before any listener exists, so the button shows its invalid style at once while
        // both flags are still false.
        setupSendButton()
        initListeners()
        // Passes the name that BaseFragment's back handling logs; the back icon below logs a
        // different name, CONTACTUS_BACK_ICON.
        setUpEventOnBackPressed("CONTACTUS_BACK")
    }

    private fun initListeners() {
        binding.btnBack.setOnClickListener {
            Event.sendEvent("CONTACTUS_BACK_ICON")
            navigateBack()
        }
        binding.etEmail.addTextChangedListener(

            object :
                TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The whole current text is checked again on each change, so the flag always reflects
            // the latest input and never an earlier state.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString()
                        .isValidEmail()
                ) {
                    binding.etEmail.setValidBackground()
                    binding.tvIncorrectEmail.visibility = View.GONE
                    isValidEmail = true
                } else {
                    binding.etEmail.setInvalidBackground()
                    binding.tvIncorrectEmail.visibility = View.VISIBLE
                    isValidEmail = false
                }
                // Called on both branches so the button follows the email flag whether it just
                // turned true or false.
                setupSendButton()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        binding.etDescribe.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only the check sees the collapsed text; for example "a\n\n  b" is checked as "a b",
            // while the field and the sent report keep the raw text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // whitespace runs are collapsed before validating
                if (s.toString()
                        .replace("\\s+".toRegex(), " ")
                        .isValidDescription()
                ) {
                    binding.etDescribe.setValidBackground()
                    binding.tvIncorrectDescribe.visibility = View.GONE
                    isValidDescribe = true
                } else {
                    binding.etDescribe.setInvalidBackground()
                    binding.tvIncorrectDescribe.visibility = View.VISIBLE
                    isValidDescribe = false
                }
                setupSendButton()
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        binding.etEmail.setOnClickListener {
            Event.sendEvent("CONTACTUS_FIELD_EMAIL")
        }
        binding.etDescribe.setOnClickListener {
            Event.sendEvent("CONTACTUS_FIELD_DESCR")
        }
        // Reads both fields again at tap time and sends them with FeedbackFragment.SUPPORT_EMAIL
        // as the only recipient.
        binding.btnSend.setOnClickListener {
            Event.sendEvent("CONTACTUS_SEND")
            // Any exception from building or sending the report is caught and only its stack trace
            // is printed, so the screen stays as it is and shows nothing on failure.
            try {
                sendReport(
                    requireContext(),
                    arrayOf(FeedbackFragment.SUPPORT_EMAIL),
                    generateDescriptionMessage(
                        requireContext(),
                        binding.etEmail.text.toString(),
                        binding.etDescribe.text.toString()
                    )
                )
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * Applies the valid style only when both flags are true; for example a valid email with an
     * invalid description still gets setInvalidSendButton.
     */
    private fun setupSendButton() {
        if (isValidEmail && isValidDescribe)
            binding.btnSend.setValidSendButton()
        else
            binding.btnSend.setInvalidSendButton()
    }
}
