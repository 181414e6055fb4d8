package com.tordazo.supremo.supremo.units.inter

import android.content.Context
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CallBackLoad
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import kotlinx.coroutines.async

/**
 * Hands out a loaded interstitial for a key, or reports none and answers once one of that key
 * has loaded.
 */
internal class InterLoader(
    val context: Context,
    val supremoData: SupremoData
) : BaseLoader() {

    /**
     * Only the latest caller's callback is kept; a later getLoadedInter replaces one still
     * waiting.
     */
    private var callback: OnInterstitialLoaded? = null

    private val interAdList by lazy { AdList(supremoData.getAdUnitList(AdUnitType.INTERSTITIAL)) }

    fun getLoadedInter(key: String, callbackParam: OnInterstitialLoaded) {
        callback = callbackParam
        // An unknown key is answered with onException at once.
        val inter = interAdList.getByKey(key) ?: run {
            callback?.onException()
            callback = null
            return
        }
        // Nothing ready: onFailed now, then every unit loads and onLoaded follows when this key's
        // ad arrives.
        val forShow = inter.forShow ?: run {
            callback?.onFailed()
            loadAllInter { adGms, isLoaded ->
                if (isLoaded && adGms.key == key) {
                    // Cleared after the first match, so only one loaded ad of this key is handed
                    // out.
                    callback?.onLoaded(adGms)
                    callback = null
                }
            }
            return
        }
        callback?.onLoaded(forShow)
        callback = null
    }

    fun interWasShowing(adGms: AdGms) {
        interAdList.setShowing(adGms)
    }

    fun loadAllInter(actionLoad: (AdGms, Boolean) -> Unit = { _, _ -> }) {
        interAdList.forLoading.forEach { adGms ->
            loadInter(adGms, object : CallBackLoad {
                override fun onLoad(adGms: AdGms, isLoaded: Boolean) = actionLoad(adGms, isLoaded)
            })
        }
    }

    private fun loadInter(adGms: AdGms, callBackLoad: CallBackLoad) {
        SupremoImp.asyncDispatcher.async {
            // Registered before the in-progress check, so a load already under way answers it too.
            listCallBackLoad.add(adGms, callBackLoad)
            if (progressStack.isLoading(adGms)) return@async
            Logger.log(Logger.ACTION_START_LOAD, AdUnitType.INTERSTITIAL, adGms.key, adGms.id)
            // Marked in progress before the load starts, so a second request for it only waits for
            // the result.
            progressStack.add(adGms)
            InterstitialAd.load(context, adGms.id, adRequest.getRequest(), object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    Logger.log(Logger.ACTION_LOADED, AdUnitType.INTERSTITIAL, adGms.key, adGms.id)
                    // Stored on adGms before it is marked loaded, so a loaded entry always holds
                    // its ad.
                    adGms.interstitialAd = ad
                    interAdList.setLoaded(adGms)
                    // Cleared from progress before callbacks run, so a callback that asks for a
                    // new load is not skipped.
                    progressStack.remove(adGms)
                    listCallBackLoad.run(adGms, true)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Logger.log(Logger.ACTION_FAILED_LOADED, AdUnitType.INTERSTITIAL, adGms.key, adGms.id, error)
                    // Failure also clears progress, so a later request tries this adGms again.
                    progressStack.remove(adGms)
                    listCallBackLoad.run(adGms, false)
                }
            })
        }
    }
}
