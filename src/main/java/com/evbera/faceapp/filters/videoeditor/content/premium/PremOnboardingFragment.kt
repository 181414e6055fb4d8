/*
 * Shows the premium onboarding screen: it reads the subscription price from the billing helper,
 * puts it into the trial text, and starts the purchase flow when the start button is pressed. Each
 * view creates its own helper. Product updates are observed for as long as the view lives. Each
 * update stores the offer token in a field that the start button reads later. When a purchase
 * completes, the premium flag is written to the database and the app is restarted.
 */
package com.evbera.faceapp.filters.videoeditor.content.premium

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.navigation.fragment.findNavController
import com.evbera.faceapp.filters.videoeditor.BillingProducts
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.database.PremiumUser
import com.evbera.faceapp.filters.videoeditor.common.ext.restartApp
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerWithProtect
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.media.MediaContentFragment
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentPremOnboardingBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import timewarp.billing.BillingEvent
import timewarp.billing.BillingHelper
import timewarp.billing.BillingListener
import timewarp.billing.Subscription

class PremOnboardingFragment : BaseFragment(R.layout.fragment_prem_onboarding), BillingListener {

  private val binding by viewBinding { view -> FragmentPremOnboardingBinding.bind(view) }
  private val appDatabase by inject<AppDatabase>()
   private var billingHelper: BillingHelper? = null
  /**
   * Written on an IO coroutine by the product observer and read by the start button, so it stays
   * empty until the first product update arrives.
   */
  var subscriptionOfferToken=""
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A view made again while the fragment stays ends the connection of the one before.
    billingHelper?.endClientConnection()
    billingHelper = BillingHelper(requireContext(), BillingProducts.INAPP, BillingProducts.SUBSCRIPTIONS, listener = this)

    binding.tvSubscriptionTest.movementMethod = LinkMovementMethod.getInstance()

    binding.btnClose.setOnClickListener {
      // Closing goes to the media screen with SCROLL_TO_GALLERY set to false.
      findNavController().navigate(R.id.action_premOnboardingFragment_to_mediaFragment, Bundle().apply {
        putBoolean(MediaContentFragment.SCROLL_TO_GALLERY, false)
      })
    }

    // Observing with viewLifecycleOwner stops delivery when the view is destroyed; each emission
    // starts its own IO coroutine.
    billingHelper?.productsStateFlow?.asLiveData()?.observe(viewLifecycleOwner) { product ->
      lifecycleScope.launch(Dispatchers.IO) {
        // If the "mainid" subscription or its "onboard" base plan is missing, the price falls back
        // to "..." and the token to an empty string.
        val pricingPhase = product.subscriptions.find { it.id == "mainid" }?.basePlans?.find { it.id == "onboard" }
        val formattedPrice = pricingPhase?.baseOffer?.getFormattedPrice(requireActivity(),Subscription.PriceFormat.PRICE_CURRENCY, false) ?: "..."
         subscriptionOfferToken=pricingPhase?.availableOffer?.token ?: ""
        // Waits until the fragment is resumed, then sets the text on the main thread.
        withResumed {
          binding.txtTryThreeDays.text = String.format(getString(R.string.try_3_days_free_trial), formattedPrice)
        }
      }

    }

    binding.btnStart.setOnClickListenerWithProtect {
      com.tordazo.supremo.supremo.base.Supremo.skipNextShowOpenAds(1)

      billingHelper?.launchPurchaseFlow(requireActivity(), "mainid", subscriptionOfferToken)
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Closes the last view's billing connection with the fragment, where the helper is dropped.
    billingHelper?.endClientConnection()
    billingHelper = null
  }

  /**
   * Only PURCHASE_COMPLETE is acted on; every other event is ignored.
   */
  override fun onBillingEvent(event: BillingEvent, message: String?, responseCode: Int?) {
    when (event) {
      BillingEvent.PURCHASE_COMPLETE -> {
        lifecycleScope.launch {
          // The premium row is written before the restart, in the same coroutine.
          appDatabase.premDao().updatePrem(PremiumUser(0, true))
          requireActivity().restartApp()
        }
      }
      else -> {}
    }
  }
}
