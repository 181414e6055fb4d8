/*
 * Gathers ad settings through chained setter calls and then, in build(), loads remote ad data and
 * creates the ad unit objects. Some setters write to this builder's own supremoData. Others write
 * static state on SupremoData and AdRequestSupremo, which every builder shares. build() creates
 * the Api with supremoData, so settings made before that call are in place when the request
 * starts. Either Api callback builds the units on the main dispatcher, sends a report, notifies
 * the listener and moves the global init state from PROGRESS to DONE or EXCEPTION.
 */
package com.tordazo.supremo.supremo.base

import android.content.Context

import com.tordazo.supremo.supremo.api.Api
import com.tordazo.supremo.supremo.available.Probability
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.model.InitState
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.banner.BannerAdUnitImp
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnitImp
import com.tordazo.supremo.supremo.units.native_ad.NativeAdCreator
import com.tordazo.supremo.supremo.units.open.OpenAdLifecycleAction
import com.tordazo.supremo.supremo.units.open.OpenAdUnitImp
import com.tordazo.supremo.supremo.units.reward.RewardAdUnitImp

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SupremoBuilder(private val context: Context) : BuilderSupremo {

    /**
     * Holds the settings for this builder only; build() hands it to Api, and the failure path
     * builds the ad units from it.
     */
    private val supremoData = SupremoData()
    /**
     * A no-op default, so build() can call the listener even when setInitializeListener was never
     * used.
     */
    private var initListener: (Boolean) -> Unit = { }


    init {
        // Read once, when the builder is constructed, so Supremo.supremoAppId has to be set before
        // that.
        supremoData.supremoAppId = Supremo.supremoAppId
    }

    override fun setAdUnit(
        adUnitType: AdUnitType,
        keyAd: String,
        probability: Int,
        cacheStrategy: CacheStrategy,
        vararg defaultId: String?
    ): SupremoBuilder {
        // Null ids are dropped; passing only nulls leaves an empty list.
        val listAdMob = defaultId.filterNotNull()
        val idList = GmsList.getList(listAdMob, listAdMob, adUnitType = adUnitType, key = keyAd)
        // Each call adds one model with isEnable and startActionWithAds set to true, whatever the
        // remote data later says.
        supremoData.listAdUnit.add(
            AdUnitModel(
                adUnitType = adUnitType,
                listGms = idList,
                key = keyAd,
                probability = probability,
                isEnable = true,
                cacheStrategy = cacheStrategy,
                startActionWithAds = true
            )
        )
        return this
    }


    override fun excludeOpenAdsClass(vararg clazz: Class<*>): SupremoBuilder {
        supremoData.excludeOpenAds.addAll(clazz)
        return this
    }

    /**
     * This overload returns BuilderSupremo, so later calls in the same chain can only use
     * interface methods.
     */
    override fun excludeOpenAdsClass(vararg simpleName: String): BuilderSupremo {
        supremoData.excludeOpenAdsName.addAll(simpleName)
        return this
    }

    override fun satPremState(isPrem: Boolean): SupremoBuilder {
        // Static, so the value applies to every builder, not just this one.
        SupremoData.isPremApp = isPrem
        return this
    }

    override fun loggerEnable(isEnable: Boolean): SupremoBuilder {
        supremoData.enableLogger = isEnable
        return this
    }

    override fun setDebugMode(isDebugMode: Boolean): SupremoBuilder {
        SupremoData.isDebugMode = isDebugMode
        return this
    }



    override fun setOpenAdLifecycleAction(openAdLifecycleAction: OpenAdLifecycleAction): SupremoBuilder {
        SupremoData.openAdLifecycleAction = openAdLifecycleAction
        return this
    }



    override fun setInitializeListener(action: (Boolean) -> Unit): SupremoBuilder {
        initListener = action
        return this
    }

    override fun setTimeOutApi(timeOut: Long): SupremoBuilder {
        supremoData.timeOutApi = timeOut
        return this
    }

    override fun setMARequest(isMA: Boolean): SupremoBuilder {
        // Written straight into AdRequestSupremo's shared state, not into supremoData.
        AdRequestSupremo.MA_STATE = isMA
        return this
    }

    override fun build() {
        Supremo.globalInitListener.value = InitState.PROGRESS
        val api = Api(context, supremoData)
        api.getData(object : Api.CallBackApi {
            override fun onResponse(supremoData: SupremoData) {
                // Each callback launches in a fresh scope on Dispatchers.Main, so the units are
                // created there and the listener runs there too.
                CoroutineScope(Dispatchers.Main + Job()).launch {
                    getSupremo(context, supremoData)
                    Reporter().sendReport()
                    // Probability is cleared only on success, using the data the Api returned.
                    Probability(context).clearProbability(supremoData = supremoData)
                    initListener(true)
                    Supremo.globalInitListener.value = InitState.DONE
                }
            }

            override fun onFailed(exception: String) {
                CoroutineScope(Dispatchers.Main + Job()).launch {
                    // The failure callback gets no data, so the outer supremoData property,
                    // holding only the local settings, is used.
                    getSupremo(context, supremoData)
                    Reporter().sendReport()
                    initListener(false)
                    Supremo.globalInitListener.value = InitState.EXCEPTION
                }
            }
        })

    }

    /**
     * Every unit type is built from the same SupremoData; only the native unit gets the
     * application context, the rest get the given context.
     */
    private fun getSupremo(context: Context, supremoData: SupremoData): SupremoImp {
        val supremoInterstitialAdUnit = InterstitialAdUnitImp(context, supremoData)
        val supremoNativeAdUnit = NativeAdCreator.createInstance(context.applicationContext, supremoData = supremoData)
        val supremoBannerAdUnit = BannerAdUnitImp(supremoData)
        val supremoOpenAdUnit = OpenAdUnitImp(context, supremoData)
        val supremoRewardAdUnit = RewardAdUnitImp(context, supremoData)
        return SupremoImp(
            supremoData,
            context,
            supremoInterstitialAdUnit,
            supremoNativeAdUnit,
            supremoBannerAdUnit,
            supremoOpenAdUnit,
            supremoRewardAdUnit
        )
    }
}
