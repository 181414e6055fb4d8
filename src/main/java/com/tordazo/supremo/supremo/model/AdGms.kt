/*
 * Describes one ad unit id slot and keeps its loaded ads in the shared SupremoImp.adCachePool,
 * keyed by gmsIdApi. Every AdGms built with the same gmsIdApi therefore sees the same cached ads.
 * id picks the id to request: the debugId of adUnitType in debug mode, otherwise gmsIdApi, or
 * gmsIdLocal when gmsIdApi is empty.
 */
package com.tordazo.supremo.supremo.model

import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.utils.BaseUtils
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class AdGms(
    @get:JvmName("getIndex")
    val index: Int,
    private val gmsIdApi: String,
    @get:JvmName("getGmsIdLocal")
    val gmsIdLocal: String,
    @get:JvmName("getAdUnitType")
    val adUnitType: AdUnitType,
    @get:JvmName("getKey")
    val key: String,
) {
    var isShowing = false

    /**
     * Reads and writes use gmsIdApi as the cache key, not id, so debug mode or the gmsIdLocal
     * fallback never changes which cache entry is used.
     */
    var interstitialAd: InterstitialAd?
        get() {
            return (SupremoImp.adCachePool.getInter(gmsIdApi))
        }
        set(value) {
            SupremoImp.adCachePool.setInter(gmsIdApi, value)
        }

    var rewardInterAd: RewardedInterstitialAd?
        get() = SupremoImp.adCachePool.getRewardInter(gmsIdApi)
        set(value) {
            SupremoImp.adCachePool.setRewardInter(gmsIdApi, value)
        }

    var rewardAd: RewardedAd?
        get() = SupremoImp.adCachePool.getReward(gmsIdApi)
        set(value) {
            SupremoImp.adCachePool.setReward(gmsIdApi, value)
        }

    var appOpenAd: AppOpenAd?
        get() = SupremoImp.adCachePool.getOpen(gmsIdApi)
        set(value) {
            SupremoImp.adCachePool.setOpen(gmsIdApi, value)
        }

    var nativeAd: NativeAd?
        get() = SupremoImp.adCachePool.getNative(gmsIdApi)
        set(value) {
            // Storing a native ad, or clearing it with null, resets isShowing to false. The other
            // ad setters leave isShowing untouched.
            isShowing = false
            SupremoImp.adCachePool.setNative(gmsIdApi, value)
        }


    val id: String
        get() {
            return (
                    if (isDebugMode()) {
                        adUnitType.debugId
                    } else {
                        gmsIdValid
                    }
                    )
        }
    private val gmsIdValid: String
        get() = (if (gmsIdApi.isNotEmpty()) gmsIdApi else gmsIdLocal)

    /**
     * Debug ids are used only when BaseUtils.isDebugMode() is true. In that case
     * SupremoData.isDebugMode decides if it is set; when it is null, the result stays true.
     */
    private fun isDebugMode(): Boolean {
        return if (BaseUtils.isDebugMode()) {
            SupremoData.isDebugMode ?: BaseUtils.isDebugMode()
        } else {
            false
        }
    }

    override fun toString(): String {
        return "AdGms(index=$index, gmsIdApi='$gmsIdApi', gmsIdLocal='$gmsIdLocal', adUnitType=$adUnitType, key='$key', interstitialAd=$interstitialAd, rewardAd=$rewardAd, appOpenAd=$appOpenAd, nativeAd=$nativeAd, id=$id)"
    }
}
