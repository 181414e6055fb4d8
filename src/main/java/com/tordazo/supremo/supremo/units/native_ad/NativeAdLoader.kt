/*
 * Loads native ads for keyed ad units and hands a ready ad to a caller. getLoadedNative answers
 * from the list's cache or starts loads for the key's loadable units, then preloads every native
 * unit. Each unit load runs on SupremoImp's async dispatcher. progressStack blocks duplicate
 * requests, and listCallBackLoad collects the listeners that hear each unit's result.
 */
package com.tordazo.supremo.supremo.units.native_ad

import android.content.Context
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CallBackLoad
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdList
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.LoadAdError
import kotlinx.coroutines.async

class NativeAdLoader(
    val context: Context,
    val supremoData: SupremoData
) : BaseLoader() {

    /**
     * Built on first use from the NATIVE units in supremoData; every lookup, cache hit and loaded
     * mark in this class goes through it.
     */
    private val nativeAdList: AdList by lazy { AdList(supremoData.getAdUnitList(AdUnitType.NATIVE)) }

    /**
     * The callback fires at most once: a cached ad answers at once, otherwise the first unit of
     * this key to load answers, or the last to fail when none loads.
     */
    fun getLoadedNative(key: String, callbackParam: CallBack) {
        // Kept in a var so each answering path can null it after use, which stops a second answer.
        var callback: CallBack? = callbackParam

        val nativeModel = nativeAdList.getForShow(key)
        val adUnitModel = nativeAdList.getByKey(key)

        // An unknown key ends here, with no callback and no preload.
        if (adUnitModel == null) {
            Logger.log(Logger.AVAILABLE_KEY_NOT_FOUND, AdUnitType.INTERSTITIAL, key)
            return
        }

        if (nativeModel?.nativeAd != null) {
            callback?.nativeComplete(nativeModel)
            callback = null
        } else {
            // The first unit to load answers; a failure answers, with an AdGms whose nativeAd is
            // unset, only once every unit of the key has failed.
            var pending = adUnitModel.listGms.getForLoading().size
            // With three loadable units, if one fails and the next loads, pending goes 3 to 2 and
            // the load answers. If all three fail, the third failure takes pending to 0 and that
            // failed model answers.
            loadNative(adUnitModel) { loadedModel, isLoaded ->
                if (isLoaded || --pending == 0) {
                    callback?.nativeComplete(loadedModel)
                    callback = null
                }
            }
        }

        // preload all pending native units
        loadAllNative()

    }


    /**
     * Covers the loadable units of every key; actionLoad hears each unit's result on its own, true
     * when loaded and false when failed.
     */
    fun loadAllNative(actionLoad: (AdGms, Boolean) -> Unit = { _, _ -> }) {
        val listGms = nativeAdList.forLoading
        for (g in listGms)
            loadNative(g, object : CallBackLoad {
                override fun onLoad(adGms: AdGms, isLoaded: Boolean) {
                    actionLoad(adGms, isLoaded)
                }
            })
    }

    private fun loadNative(adUnitModel: AdUnitModel, actionLoad: (AdGms, Boolean) -> Unit = { _, _ -> }) {
        val listGms = adUnitModel.listGms.getForLoading()
        for (g in listGms)
            loadNative(g, object : CallBackLoad {
                override fun onLoad(adGms: AdGms, isLoaded: Boolean) {
                    actionLoad(adGms, isLoaded)
                }
            })
    }

    fun setShowing(nativeModel: AdGms) {
        nativeAdList.setShowing(nativeModel)
    }


    private fun loadNative(unit: AdGms, callBackLoad: CallBackLoad? = null) {
        SupremoImp.asyncDispatcher.async {

            // The listener is registered before the in-flight check, so a caller whose unit is
            // already loading still hears that load's result without sending a second request.
            if (callBackLoad != null)
                listCallBackLoad.add(unit, callBackLoad)

            if (progressStack.isLoading(unit))
                return@async
            else
                Logger.log(Logger.ACTION_START_LOAD, AdUnitType.NATIVE, unit.key, unit.id)

            // Marked in flight before the request, so repeated calls skip the unit until success
            // or failure clears the mark.
            progressStack.add(unit)

            val adLoader = AdLoader.Builder(context, unit.id).forNativeAd {
                Logger.log(Logger.ACTION_LOADED, AdUnitType.NATIVE, unit.key, unit.id)
                // The ad is stored on the unit and the unit is marked loaded before listeners run,
                // so they see a ready model.
                unit.nativeAd = it
                nativeAdList.setLoaded(unit)
                listCallBackLoad.run(unit, true)
                progressStack.remove(unit)
            }.withAdListener(
                object : AdListener() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        listCallBackLoad.run(unit, false)
                        progressStack.remove(unit)
                    }
                }
            ).build()

            adLoader.loadAd(adRequest.getRequest())
        }
    }


    /**
     * getLoadedNative also calls this after every unit of a key has failed, so nativeAd can be
     * null here.
     */
    interface CallBack {
        fun nativeComplete(nativeModel: AdGms)
    }
}
