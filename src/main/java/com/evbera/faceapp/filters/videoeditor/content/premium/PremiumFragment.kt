/*
 * Shows the premium purchase screen. It opens a billing connection, turns the products it reports
 * into weekly and yearly prices, and lets the user pick one, then buy or restore it. Product
 * updates flow from the billing helper's state flow through setUpPrice into the view model, keyed
 * by the two offer tags. The continue button later reads the chosen product and token back from
 * the view model. A completed purchase or a successful restore writes a premium record to the
 * database and restarts the app. The helper must be created in setupScreen before setUpPrice
 * observes it, and it is ended both when a new view replaces it and in onDestroy.
 */
package com.evbera.faceapp.filters.videoeditor.content.premium

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Toast
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import com.tordazo.supremo.supremo.base.Supremo
import com.evbera.faceapp.filters.videoeditor.BillingProducts
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.database.PremiumUser
import com.evbera.faceapp.filters.videoeditor.common.ext.restartApp
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerWithProtect
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentPremiumBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timewarp.billing.BillingEvent
import timewarp.billing.BillingHelper
import timewarp.billing.BillingListener
import timewarp.billing.RestoreState
import timewarp.billing.Subscription

class PremiumFragment : BaseFragment(R.layout.fragment_premium), BillingListener {
    private val binding: FragmentPremiumBinding by viewBinding(FragmentPremiumBinding::bind)
    private val appDatabase: AppDatabase by inject()
    /**
     * Null until the first view is set up and again after onDestroy. Every use goes through ?., so
     * calls made at those times do nothing.
     */
    private var billingHelper: BillingHelper? = null
    private val premiumViewModel: PremiumViewModel by inject()

    companion object {
        // Keys under which the view model stores each plan and its price, and by which the current
        // offer is chosen.
        private const val PREMIUM_OFFER_WEEK_TAG  = "PREMIUM_OFFER_WEEK_TAG"
        private const val PREMIUM_OFFER_YEAR_TAG  = "PREMIUM_OFFER_YEAR_TAG"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
    }

    private fun setupScreen() {
        // A view made again while the fragment stays ends the connection of the one before.
        billingHelper?.endClientConnection()
        billingHelper = BillingHelper(
            requireContext(),
            BillingProducts.INAPP,
            BillingProducts.SUBSCRIPTIONS,
            listener = this,
        )
        // Must follow the helper's creation, since it observes that helper's product flow.
        setUpPrice()
        setupListeners()
        setupPriceSelector()
        setUpEventOnBackPressed("PREM_BACK")
        binding.txtDescriptionSubscribe.movementMethod = LinkMovementMethod.getInstance()
        // The radio buttons only mirror the selection; taps are taken by the containers wired in
        // setupPriceSelector.
        binding.radioBtnWeek.isClickable = false
        binding.radioBtnYear.isClickable = false
    }

    private fun setUpPrice() {
        // The observer is tied to the view's lifecycle, like the helper it watches; the setup runs
        // again on every product update.
        billingHelper?.productsStateFlow?.asLiveData()?.observe(viewLifecycleOwner) { state ->
            lifecycleScope.launch(Dispatchers.IO) {
                // Looks up the subscription and its plans by fixed ids; a missing one leaves its
                // value null and the later lookups null too.
                val subscription =
                    state.subscriptions.firstOrNull { it.id == "mainid" }
                val weekBasePlan =
                    subscription?.basePlans
                        ?.firstOrNull { it.id == "mainweek" }
                // "..." is used when the plan exists but has no base offer or no formatted price.
                val weekProductPriceFormatted =
                    weekBasePlan
                        ?.baseOffer
                        ?.getFormattedPrice(
                            requireActivity(),
                            Subscription.PriceFormat.PRICE_CURRENCY,
                            false,
                        ) ?: "..."

                // "onboard2" is the plan offered as the yearly option
                val foreverOffer =
                    subscription?.basePlans
                        ?.firstOrNull { it.id == "onboard2" }
                val foreverOfferPriceFormatted =
                    foreverOffer
                        ?.baseOffer
                        ?.getFormattedPrice(
                            requireActivity(),
                            Subscription.PriceFormat.PRICE_CURRENCY,
                            false,
                        ) ?: "..."

                // Without the yearly plan nothing is stored and the labels keep their old text.
                // Without the weekly plan the yearly plan is stored, but no prices or labels are
                // set.
                if (foreverOffer == null) return@launch
                premiumViewModel.addBasePlanWithTag(PREMIUM_OFFER_YEAR_TAG, foreverOffer)

                if (weekBasePlan == null) return@launch
                premiumViewModel.addBasePlanWithTag(PREMIUM_OFFER_WEEK_TAG, weekBasePlan)

                premiumViewModel.addPriceWithTag(PREMIUM_OFFER_YEAR_TAG, foreverOfferPriceFormatted)
                premiumViewModel.addPriceWithTag(PREMIUM_OFFER_WEEK_TAG, weekProductPriceFormatted)

                // withResumed suspends until the fragment is resumed and runs the block on the
                // main thread, so views are only touched there.
                withResumed {
                    // Yearly is the default selection. The offer follows the plan the screen
                    // shows selected, so a later product update keeps the user's choice.
                    premiumViewModel.setCurrentOffer(
                        if (binding.radioBtnWeek.isChecked) PREMIUM_OFFER_WEEK_TAG else PREMIUM_OFFER_YEAR_TAG
                    )
                    // The resource string is used as a format template with the formatted price as
                    // its only argument.
                    binding.txtWeekPrice.text = String.format(
                        getString(R.string.week_sub_price),
                        weekProductPriceFormatted,
                    )

                    binding.txtYearPrice.text = String.format(
                        getString(R.string.year_sub_price),
                        foreverOfferPriceFormatted,
                    )
                }
            }
        }
    }

    private fun setupPriceSelector() {
        // Each container sets the view model's offer and swaps the background and check state on
        // both rows, so exactly one row looks selected.
        binding.containerPriceWeek.setOnClickListener {
            premiumViewModel.setCurrentOffer(PREMIUM_OFFER_WEEK_TAG)
            binding.containerPriceWeek.setBackgroundResource(R.drawable.img_radial_background)
            binding.radioBtnWeek.isChecked = true

            binding.containerPriceYear.setBackgroundResource(R.drawable.rounded_dark_background)
            binding.radioBtnYear.isChecked = false
        }

        binding.containerPriceYear.setOnClickListener {
            premiumViewModel.setCurrentOffer(PREMIUM_OFFER_YEAR_TAG)
            binding.containerPriceYear.setBackgroundResource(R.drawable.img_radial_background)
            binding.radioBtnYear.isChecked = true

            binding.containerPriceWeek.setBackgroundResource(R.drawable.rounded_dark_background)
            binding.radioBtnWeek.isChecked = false
        }
    }

    private fun setupListeners() {
        binding.btnClose.setOnClickListener {
            Event.sendEvent("PREM_CLOSE")
            // A non-empty navToHome argument sends the user on to the media screen instead of
            // back.
            val navToHome = arguments?.getString("navToHome")
            if (!navToHome.isNullOrEmpty()) navigateTo(R.id.action_premiumFragment_to_mediaFragment)
            else navigateBack()
        }

        binding.btnContinue.setOnClickListenerWithProtect {
            Event.sendEvent("PREM_PAYMENT")
            // Called before the purchase flow is launched.
            Supremo.skipNextShowOpenAds(1)
            // Buys with the product id and offer token the view model holds for the offer last
            // passed to setCurrentOffer.
            billingHelper?.launchPurchaseFlow(
                requireActivity(),
                premiumViewModel.productId,
                premiumViewModel.offerToken,
            )
        }

        binding.txtRestorePurchases.setOnClickListenerWithProtect {
            Event.sendEvent("PREM_RESTORE")
            billingHelper?.restorePurchases { restoreState ->
                if (restoreState == RestoreState.BillingNotConnected || restoreState == RestoreState.Failed) {
                    lifecycleScope.launch {
                        showToastMessage(getString(R.string.message_item_not_purchases))
                    }
                } else if (restoreState == RestoreState.Success) {
                    lifecycleScope.launch {
                        // The premium row is written before restartApp runs, in order within the
                        // same coroutine.
                        appDatabase.premDao().updatePrem(PremiumUser(0, true))
                        requireActivity().restartApp()
                    }
                }
            }
        }
    }

    /**
     * text is the format template and errorMessage its argument. The toast is posted on the UI
     * thread and built with the application context.
     */
    private fun showToastMessage(text: String, errorMessage: String = "") {
        requireActivity().runOnUiThread {
            Toast.makeText(
                requireActivity().applicationContext,
                String.format(text, errorMessage),
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The last view's billing connection is ended when the fragment itself is destroyed. The
        // reference is then dropped so later callbacks have no helper to act on.
        billingHelper?.endClientConnection()
        billingHelper = null
    }

    override fun onBillingEvent(event: BillingEvent, message: String?, responseCode: Int?) {
        // Only a completed purchase is acted on, in the same way as a successful restore; all
        // other events are ignored.
        when (event) {
            BillingEvent.PURCHASE_COMPLETE -> {
                lifecycleScope.launch {
                    appDatabase.premDao().updatePrem(PremiumUser(0, true))
                    requireActivity().restartApp()
                }
            }

            else -> {}
        }
    }
}
