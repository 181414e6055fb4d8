/*
 * Shows a five-star rating dialog over the given activity and reports each star tap, close,
 * cancel, back and submit through Event. onCreate inflates the layout and wires the listeners. A
 * star tap stores the rating in rateCount, then redraws the stars by clearing all five and filling
 * the first N. On submit, a rating of 4–5, or no rating at all, opens the app's Play Store page,
 * while 1–3 navigates the activity's main_container host to the feedback screen. The dialog is
 * dismissed in both cases.
 */
package com.evbera.faceapp.filters.videoeditor.content.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.navigation.findNavController
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.databinding.DialogRateUsBinding

class RateUsDialog(private val activity: Activity) :
    Dialog(activity, R.style.Theme_AppCompat_Light_Dialog_Alert) {

    private lateinit var binding: DialogRateUsBinding

    /**
     * Last star tapped, 1–5. It stays 0 until a star is tapped, and submit treats that 0 like a
     * high rating.
     */
    private var rateCount = 0

    /**
     * Loaded once, on first use, and shared by every star view.
     */
    private val filledStar: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_star_fill
        )
    }
    private val emptyStar: Drawable? by lazy {
        ContextCompat.getDrawable(
            context,
            R.drawable.ic_star_empty
        )
    }

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be inflated before setContentView and initAction, because both touch the lateinit
        // binding.
        binding = DialogRateUsBinding.inflate(LayoutInflater.from(activity))
        // Android requires window features to be requested before content is added, so this stays
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        setContentView(binding.root)
        initAction()
    }

    private fun initAction() {
        binding.apply {
            star1.setOnClickListener {
                clickStar(1)
            }

            star2.setOnClickListener {
                clickStar(2)
            }

            star3.setOnClickListener {
                clickStar(3)
            }

            star4.setOnClickListener {
                clickStar(4)
            }

            star5.setOnClickListener {
                clickStar(5)
            }

            btnClose.setOnClickListener {
                Event.sendEvent("RATEUS_CLOSE")
                dismiss()
            }

            btnNegative.setOnClickListener {
                Event.sendEvent("RATEUS_CANCEL")
                dismiss()
            }

            btnPositive.setOnClickListener {
                Event.sendEvent("RATEUS_SUBMIT")
                // For example, 5 opens the store, 2 opens the feedback screen, and an untouched 0
                // also opens the store.
                if (rateCount > 3 || rateCount == 0) {
                    openMarketRate()
                } else {
                    activity.findNavController(R.id.main_container)
                        .navigate(R.id.feedbackFragment)
                }
                dismiss()
            }

            // Runs on back press or an outside touch, which init enables, but not when a button
            // calls dismiss().
            setOnCancelListener {
                Event.sendEvent("RATEUS_BACK")
            }
        }
    }

    private fun clickStar(rating: Int) {
        Event.sendRateEvent(rating)
        rateCount = rating
        // Clearing first lets a lower rating undo a higher one. For example, tapping 4 then 2
        // leaves stars 3 and 4 empty.
        resetStars()
        fillStars(rating)
    }

    private fun fillStars(number: Int) {
        // Depends on containerStar listing star1 to star5 in order. Children with index below
        // number are filled, so 3 fills indexes 0–2. Non-ImageView children are skipped but still
        // take up an index.
        binding.containerStar.children.forEachIndexed { index, view ->
            if (index <= number - 1) {
                if (index < 5) {
                    if (view is ImageView) {
                        view.setImageDrawable(filledStar)
                    }
                }
            }
        }
    }

    private fun resetStars() {
        binding.apply {
            star1.setImageDrawable(emptyStar)
            star2.setImageDrawable(emptyStar)
            star3.setImageDrawable(emptyStar)
            star4.setImageDrawable(emptyStar)
            star5.setImageDrawable(emptyStar)
        }
    }

    private fun openMarketRate() {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("https://play.google.com/store/apps/details?id=${activity.packageName}")
        )
        activity.startActivity(intent)
    }
}
