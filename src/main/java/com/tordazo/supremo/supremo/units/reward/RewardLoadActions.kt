package com.tordazo.supremo.supremo.units.reward

import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CallBackLoad
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Hands each load result of loadAllReward to actionLoad.
 */
internal class RewardLoaderLoadAllCallback(
    private val actionLoad: (reward: AdGms, adLoadIsSuccess: Boolean) -> Unit
) : CallBackLoad {
    override fun onLoad(adGms: AdGms, isLoaded: Boolean) = actionLoad(adGms, isLoaded)
}

/**
 * Loads one rewarded ad unless its load is already under way; RewardLoaderRewardCallback stores
 * the result and answers the waiting callbacks.
 */
internal fun loadRewardAction(callBackLoad: CallBackLoad?, loader: RewardLoader, adGms: AdGms) {
    // Queued before the in-progress check, so a caller arriving during a running load receives
    // that load's result.
    if (callBackLoad != null) loader.listCallBackLoad.add(adGms, callBackLoad)
    if (loader.progressStack.isLoading(adGms)) return
    Logger.log(Logger.ACTION_START_LOAD, AdUnitType.REWARD, adGms.key, adGms.id)
    // Marked before the request starts, so repeat calls return at the check above until it
    // answers.
    loader.progressStack.add(adGms)
    RewardedAd.load(loader.context, adGms.id, loader.adRequest.getRequest(), RewardLoaderRewardCallback(adGms, loader))
}
