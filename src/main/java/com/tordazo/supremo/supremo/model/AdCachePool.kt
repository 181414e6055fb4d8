/*
 * Keeps loaded ad objects in five separate maps, one per ad format, each keyed by an ad unit id
 * string. AdGms reads and writes through this pool, so the ad objects live here rather than inside
 * the AdGms instances. Looking up an id that was never stored returns null.
 */
package com.tordazo.supremo.supremo.model

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class AdCachePool {
    private val interList = HashMap<String, InterstitialAd?>()
    private val rewardList = HashMap<String, RewardedAd?>()
    private val rewardInterList = HashMap<String, RewardedInterstitialAd?>()
    private val openList = HashMap<String, AppOpenAd?>()
    private val nativeList = HashMap<String, NativeAd?>()

    fun getInter(gmsId: String): InterstitialAd? = interList[gmsId]

    fun getOpen(gmsId: String): AppOpenAd? = openList[gmsId]

    fun getRewardInter(gmsId: String): RewardedInterstitialAd? = rewardInterList[gmsId]

    fun getReward(gmsId: String): RewardedAd? = rewardList[gmsId]
    fun getNative(gmsId: String): NativeAd? = nativeList[gmsId]

    /**
     * Passing null stores null under the key rather than removing it. Either way, getInter then
     * returns null for that id, as it does for an id never stored.
     */
    fun setInter(gmsId: String, inter: InterstitialAd?) {
        interList[gmsId] = inter
    }

    fun setOpen(gmsId: String, openAd: AppOpenAd?) {
        openList[gmsId] = openAd
    }

    fun setReward(gmsId: String, reward: RewardedAd?) {
        rewardList[gmsId] = reward
    }

    fun setRewardInter(gmsId: String, reward: RewardedInterstitialAd?) {
        rewardInterList[gmsId] = reward
    }

    fun setNative(gmsId: String, ad: NativeAd?) {
        nativeList[gmsId] = ad
    }

}
