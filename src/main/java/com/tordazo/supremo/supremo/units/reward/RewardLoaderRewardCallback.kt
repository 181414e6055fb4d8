/*
 * Receives the result of one rewarded-ad load and records it on the ad entry and on its loader.
 */
package com.tordazo.supremo.supremo.units.reward

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

class RewardLoaderRewardCallback(
    private val adGms: AdGms,
    private val loader: RewardLoader
) : RewardedAdLoadCallback() {
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        super.onAdLoaded(rewardedAd)
        Logger.log(Logger.ACTION_LOADED, AdUnitType.REWARD, adGms.key, adGms.id)
        // The ad is stored and marked as loaded before listCallBackLoad runs, so listeners already
        // see it as loaded.
        adGms.rewardAd = rewardedAd
        loader.rewardAdList.setLoaded(adGms)
        loader.progressStack.remove(adGms)
        loader.listCallBackLoad.run(adGms, true)
    }
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        Logger.log(Logger.ACTION_FAILED_LOADED, AdUnitType.REWARD, adGms.key, adGms.id, loadAdError)
        // A failed load still goes through setLoaded and is removed from the progress stack;
        // rewardAd is cleared and false is passed to the listeners.
        adGms.rewardAd = null
        loader.rewardAdList.setLoaded(adGms)
        loader.progressStack.remove(adGms)
        loader.listCallBackLoad.run(adGms, false)
    }
}
