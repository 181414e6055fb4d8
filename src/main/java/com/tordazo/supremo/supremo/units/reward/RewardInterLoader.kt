package com.tordazo.supremo.supremo.units.reward

import android.content.Context
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdList
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import kotlinx.coroutines.async

/**
 * RewardLoader's counterpart for rewarded interstitial ads.
 */
class RewardInterLoader(
    val context: Context,
    val supremoData: SupremoData
) : BaseLoader() {

    /**
     * Holds one waiting request until it is answered, then goes back to null; a newer request
     * replaces an unanswered one.
     */
    private var callback: BaseLoader.CallBack? = null
    private val rewardInterAdList by lazy { AdList(supremoData.getAdUnitList(AdUnitType.REWARD_INTER)) }

    /**
     * Answers through callbackParam: exception() for an unknown key, rewardComplete() with a
     * loaded ad, or loadedNotFound() and then rewardComplete() with the first ad that loads.
     */
    fun getLoadedReward(key: String, callbackParam: BaseLoader.CallBack) {
        callback = callbackParam
        val reward = rewardInterAdList.getByKey(key) ?: run {
            callback?.exception()
            callback = null
            return
        }
        val forShow = reward.forShow ?: run {
            callback?.loadedNotFound()
            // Only a successful load answers; failures leave callback set, so a later success in
            // the same round still answers it.
            loadAllReward { loaded, isLoadSuccess ->
                if (isLoadSuccess) {
                    callback?.rewardComplete(loaded)
                    callback = null
                }
            }
            return
        }
        callback?.rewardComplete(forShow)
        callback = null
    }

    fun rewardWasShowing(adGms: AdGms) {
        rewardInterAdList.setShowing(adGms)
    }

    fun loadAllReward(actionLoad: (reward: AdGms, adLoadIsSuccess: Boolean) -> Unit = ignoreRewardLoadResult) {
        // Only ads in forLoading are requested; each result goes to actionLoad, which ignores it
        // by default.
        rewardInterAdList.forLoading.forEach { loadReward(it, RewardLoaderLoadAllCallback(actionLoad)) }
    }

    private fun loadReward(adGms: AdGms, callBackLoad: RewardLoaderLoadAllCallback) {
        SupremoImp.asyncDispatcher.async {
            // Queued before the in-progress check, so a caller joining a running load still hears
            // its result.
            listCallBackLoad.add(adGms, callBackLoad)
            if (progressStack.isLoading(adGms)) return@async
            Logger.log(Logger.ACTION_START_LOAD, AdUnitType.REWARD_INTER, adGms.key, adGms.id)
            progressStack.add(adGms)
            RewardedInterstitialAd.load(context, adGms.id, adRequest.getRequest(), object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    Logger.log(Logger.ACTION_LOADED, AdUnitType.REWARD_INTER, adGms.key, adGms.id)
                    adGms.rewardInterAd = ad
                    // Stored and marked loaded before the progress mark is dropped and callbacks
                    // run, so they find the ad ready.
                    rewardInterAdList.setLoaded(adGms)
                    progressStack.remove(adGms)
                    listCallBackLoad.run(adGms, true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.log(Logger.ACTION_FAILED_LOADED, AdUnitType.REWARD_INTER, adGms.key, adGms.id, error)
                    progressStack.remove(adGms)
                    listCallBackLoad.run(adGms, false)
                }
            })
        }
    }
}
