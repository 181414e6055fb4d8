/*
 * Hands out loaded rewarded ads by key and preloads them in the background. A show request stores
 * its callback and looks the key up in the ad list. If a loaded ad is found, it is passed on at
 * once. Otherwise the request is told none is ready, every pending unit starts loading, and the
 * first successful load is delivered later. Each load runs as a coroutine on
 * SupremoImp.asyncDispatcher, and the load callbacks update this loader's list and progress state.
 */
package com.tordazo.supremo.supremo.units.reward

import android.content.Context
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CallBackLoad
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdList
import kotlinx.coroutines.async

class RewardLoader(
    val context: Context,
    val supremoData: SupremoData
) : BaseLoader() {
    /**
     * Only one pending request is held; a new getLoadedReward call replaces it, and it is set to
     * null once a result is delivered.
     */
    private var callback: BaseLoader.CallBack? = null
    internal val rewardAdList by lazy { AdList(supremoData.getAdUnitList(AdUnitType.REWARD)) }

    fun getLoadedReward(key: String, callbackParam: BaseLoader.CallBack) {
        callback = callbackParam

        // Get corresponding ad unit for current key
        val reward = rewardAdList.getByKey(key) ?: kotlin.run {
            callback?.exception()
            callback = null
            return
        }
        // With several units loading, every success runs the lambda, but only the first one finds
        // a callback; if every load fails, the callback stays set until the next request.
        val forShow = reward.forShow ?: kotlin.run {
            callback?.loadedNotFound()

            // loaded not found so load all reward in background
            loadAllReward { reward,isLoadSuccess ->
                if (isLoadSuccess) {

                    // complete all reward loading
                    callback?.rewardComplete(reward)

                    // Set complete transaction
                    callback = null
                }
            }
            return
        }
        // Loaded reward found, pass it to callback
        callback?.rewardComplete(forShow)

        // Set complete transaction
        callback = null
    }

    fun rewardWasShowing(adGms: AdGms) {
        rewardAdList.setShowing(adGms)
    }

    /**
     * The default handler ignores results; each unit in forLoading gets its own
     * RewardLoaderLoadAllCallback, so an empty list starts no load.
     */
    fun loadAllReward(actionLoad: ((reward: AdGms, adLoadIsSuccess:Boolean) -> Unit) = { reward,adLoadIsSuccess ->} ) {

        rewardAdList.forLoading.forEach { reward ->
            loadReward(reward, RewardLoaderLoadAllCallback(actionLoad))
        }
    }

    /**
     * The Deferred returned by async is discarded and its value is always null, so results reach
     * callers only through callBackLoad.
     */
    private fun loadReward(adGms: AdGms, callBackLoad: CallBackLoad? = null) {

        // Load with Coroutine
        SupremoImp.asyncDispatcher.async {

            //StartJob
            loadRewardAction(
                callBackLoad,
                this@RewardLoader,
                adGms
            )


            // End job
            return@async null
        }
    }
}
