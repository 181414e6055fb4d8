package com.tordazo.supremo.supremo.units.open

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

/**
 * Shows a loaded app-open ad over the current activity; once it is closed (or fails to show) the
 * ad is marked as used and the open ads load again.
 */
internal class ShowAdCallBack(private val openAdUnit: OpenAdUnitImp) : OpenLoader.CallBack {

    override fun openComplete(open: AdGms) {
        // With no current activity nothing is shown and the callback is not attached.
        val activity = openAdUnit.appLifecycle.activity ?: return
        // Attached before show() so every event of this showing reaches it.
        open.appOpenAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() {
                Logger.log(Logger.ACTION_SHOW, AdUnitType.OPEN, open.key)
                OpenAdUnit.showing = true
            }

            override fun onAdDismissedFullScreenContent() = closed()

            override fun onAdFailedToShowFullScreenContent(adError: AdError) = closed()

            private fun closed() {
                OpenAdUnit.showing = false
                // Runs on both dismissal and a failed show, so the flag is always cleared and the
                // ad is marked used before loadAllOpen runs.
                openAdUnit.openLoader.openWasShowing(open)
                openAdUnit.loadAllOpen()
            }
        }
        open.appOpenAd?.show(activity)
    }
}
