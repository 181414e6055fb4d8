package com.tordazo.supremo.supremo.units.inter

import android.app.Activity
import com.tordazo.supremo.supremo.base.Config

interface InterstitialAdUnit {

    /**
     * True while an interstitial is on screen; only one full-screen ad shows at a time.
     */
    companion object {
        /**
         * Only code in this module can set it; everything else reads it through isShowing().
         */
        internal var showing = false

        fun isShowing(): Boolean = showing
    }

    fun loadAllInter()

    /**
     * Takes Config.ADS_LOADING_TIMEOUT, while showInterWhenLoading defaults to the longer-lived
     * splash timeout, Config.SPLASH_INTER_LOADING_TIMEOUT.
     */
    fun showInter(activity: Activity, keyAd: String, actionShow: (Boolean) -> Unit) {
        showInter(activity, keyAd, Config.ADS_LOADING_TIMEOUT, actionShow)
    }

    /**
     * actionShow gets true once the ad is closed (or ads are blocked) and false when none could be
     * shown within timeOut ms; -1 takes the configured load time.
     */
    fun showInter(activity: Activity, keyAd: String, timeOut: Long, actionShow: (Boolean) -> Unit)

    fun showInterWhenLoading(activity: Activity, keyAd: String, actionShow: (Boolean) -> Unit) {
        showInterWhenLoading(activity, keyAd, Config.SPLASH_INTER_LOADING_TIMEOUT, actionShow)
    }

    /**
     * Like showInter, but waits for the load without the loading dialog.
     */
    fun showInterWhenLoading(activity: Activity, keyAd: String, timeOut: Long, actionShow: (Boolean) -> Unit)
}
