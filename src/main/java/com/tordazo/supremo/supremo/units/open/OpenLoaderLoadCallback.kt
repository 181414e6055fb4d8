/*
 * Receives the Google Mobile Ads load result for one open ad unit and feeds it back into its
 * OpenLoader. Both outcomes log, mark the unit loaded in openAdList, remove it from progressStack
 * and run listCallBackLoad. They differ only in appOpenAd and the success flag.
 */
package com.tordazo.supremo.supremo.units.open

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class OpenLoaderLoadCallback(private val adGms: AdGms, private val loader: OpenLoader):AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Logger.log(Logger.ACTION_FAILED_LOADED, AdUnitType.OPEN, adGms.key, adGms.id, loadAdError)
        // Clearing it on failure means an ad from an earlier load is not kept with this unit.
        adGms.appOpenAd = null
        // setLoaded runs on failure too; the null appOpenAd is what separates this case.
        loader.openAdList.setLoaded(adGms)
        loader.progressStack.remove(adGms)
        loader.listCallBackLoad.run(adGms, false)
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        super.onAdLoaded(appOpenAd)
        Logger.log(Logger.ACTION_LOADED, AdUnitType.OPEN, adGms.key, adGms.id)
        adGms.appOpenAd = appOpenAd
        loader.openAdList.setLoaded(adGms)
        loader.progressStack.remove(adGms)
        loader.listCallBackLoad.run(adGms, true)
    }
}
