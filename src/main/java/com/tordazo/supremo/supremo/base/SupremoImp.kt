/*
 * SupremoImp is one entry point that forwards every ad call to one of five unit objects passed
 * into it. On construction it stores itself as the shared instance and starts one coroutine that
 * loads interstitial, native, reward and open ads in that order. While that preload runs, the
 * companion's asyncDispatcher points at the preload coroutine's own scope, and afterwards it is
 * swapped for a fresh main-thread scope. The timed showInterWhenLoading calls pause on that
 * preload job before showing and calls resume once its callback has run.
 */
package com.tordazo.supremo.supremo.base

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import com.tordazo.supremo.supremo.dispatchers.launchPausing
import com.tordazo.supremo.supremo.dispatchers.PausingJob
import com.tordazo.supremo.supremo.dispatchers.internal.PausingDispatchQueue
import com.tordazo.supremo.supremo.model.AdCachePool
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.banner.BannerAdUnit
import com.tordazo.supremo.supremo.units.banner.Direction
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnit
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnit
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView
import com.tordazo.supremo.supremo.units.open.OpenAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnitImp
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SupremoImp internal constructor(
    internal val supremoData: SupremoData,
    val context: Context,
    private val inter: InterstitialAdUnit,
    private val native: NativeAdUnit,
    private val banner: BannerAdUnit,
    private val openAd: OpenAdUnit,
    private val rewardAd: RewardAdUnitImp
) : InterstitialAdUnit,
    NativeAdUnit,
    BannerAdUnit,
    OpenAdUnit,
    RewardAdUnit {

    companion object {
        /**
         * Created on first access and held in the companion, so every SupremoImp shares one pool.
         */
        internal val adCachePool by lazy { AdCachePool() }
        /**
         * Mutable on purpose: the preload block reassigns it twice, so readers get whichever scope
         * is current when they read it.
         */
        internal var asyncDispatcher = CoroutineScope(Dispatchers.Main + Job())
        /**
         * Starts as null until the first construction, and each new SupremoImp replaces the
         * previous one.
         */
        internal var instance: SupremoImp? = null

        fun getInstance(): SupremoImp? = instance
    }

    /**
     * Pairs a plain Job with a PausingDispatchQueue and becomes the context of scopePreload, which
     * ties the preload coroutine to this pausable job.
     */
    private val pausingJob = PausingJob(
        Job(),
        PausingDispatchQueue()
    )
    private val scopePreload = CoroutineScope(Dispatchers.Main + pausingJob)

    /**
     * Init blocks and property initializers run in textual order, so instance is set before the
     * preload below starts.
     */
    init {
        instance = this
    }

    /**
     * It is typed as nullable because it is assigned in the next init block and not at its
     * declaration; callers reach it through safe calls.
     */
    private var scopeLoadJob: PausingJob? = null

    init {
        // The returned PausingJob is kept so the timed interstitial show can pause and resume this
        // same preload.
        scopeLoadJob = scopePreload.launchPausing {
            // Here this is the coroutine's own scope, so code reading asyncDispatcher during the
            // preload launches into the preload context.
            asyncDispatcher = this
            // The four loads run one after another, and the swap on the last line happens only if
            // all of them return normally.
            inter.loadAllInter()
            native.loadAllNative()
            rewardAd.loadAllReward()
            openAd.loadAllOpen()
            // Gives asyncDispatcher a new Job, so later launches no longer share the preload
            // coroutine's job.
            asyncDispatcher = CoroutineScope(Dispatchers.Main + Job())
        }
    }

    // InterstitialAdUnit, NativeAdUnit
    override fun loadAllInter() {
        inter.loadAllInter()
    }

    override fun showInter(
        activity: Activity,
        keyAd: String,
        timeOut: Long,
        actionShow: (isShow: Boolean) -> Unit
    ) {
        inter.showInter(activity, keyAd, timeOut, actionShow)
    }

    /**
     * Unlike the timed overload below, this one leaves the preload running.
     */
    override fun showInterWhenLoading(
        activity: Activity,
        keyAd: String,
        actionShow: (isShow: Boolean) -> Unit
    ) {
        inter.showInterWhenLoading(activity, keyAd, actionShow)
    }

    override fun showInterWhenLoading(
        activity: Activity,
        keyAd: String,
        timeOut: Long,
        actionShow: (isShow: Boolean) -> Unit
    ) {
        // The preload is held before the interstitial is requested, so the two do not run
        // together.
        scopeLoadJob?.pause()
        inter.showInterWhenLoading(
            activity,
            keyAd,
            timeOut
        ) {
            // The caller's callback runs first and the preload resumes only after it returns; if
            // actionShow throws, resume is not reached.
            actionShow(it)
            scopeLoadJob?.resume()
        }
    }

    override fun loadAllNative() {
        native.loadAllNative()
    }

    override fun isNativeAvailable(key: String): Boolean {
        return native.isNativeAvailable(key)
    }

    override fun showNative(adView: NativeAdUnitView, key: String) {
        native.showNative(adView, key)
    }

    /**
     * The scope passed to scopeLoadReturn comes from the native unit and is handed through
     * unchanged.
     */
    override fun showNative(
        adView: NativeAdUnitView,
        key: String,
        done: (NativeAd?) -> Unit,
        scopeLoadReturn: (CoroutineScope) -> Unit
    ) {
        native.showNative(adView, key, done, scopeLoadReturn)
    }

    // BannerAdUnit
    override fun showBanner(activity: Activity, view: FrameLayout, key: String) {
        banner.showBanner(activity, view, key)
    }

    override fun showBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit
    ) {
        banner.showBanner(activity, view, key, onShow)
    }

    override fun destroyBanner(frameLayout: FrameLayout) {
        banner.destroyBanner(frameLayout)
    }

    override fun isBannerAvailable(key: String): Boolean {
        return banner.isBannerAvailable(key)
    }

    override fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        direction: Direction,
        key: String
    ) {
        banner.showCollapsedBanner(activity, view, direction, key)
    }

    override fun showCollapsedBanner(activity: Activity, view: FrameLayout, key: String) {
        banner.showCollapsedBanner(activity, view, key)
    }

    override fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        direction: Direction,
        onShow: (Boolean) -> Unit
    ) {
        banner.showCollapsedBanner(activity, view, key, direction, onShow)
    }

    override fun loadAllOpen() {
        openAd.loadAllOpen()
    }

    override fun excludeOpenAds(vararg clazz: Class<*>) {
        openAd.excludeOpenAds(*clazz)
    }

    override fun excludeOpenAds(vararg simpleName: String) {
        openAd.excludeOpenAds(*simpleName)
    }

    override fun lockOpenAds(lock: Boolean) {
        openAd.lockOpenAds(lock)
    }

    override fun removeExclude(vararg simpleName: String) {
        openAd.removeExclude(*simpleName)
    }

    /**
     * showCount is passed as given, without any range check here.
     */
    override fun skipNextShowOpenAds(showCount: Int) {
        openAd.skipNextShowOpenAds(showCount)
    }

    override fun removeExclude(vararg clazz: Class<*>) {
        openAd.removeExclude(*clazz)
    }

    override fun loadAllReward() {
        rewardAd.loadAllReward()
    }

    override fun showReward(activity: Activity, key: String, action: (isRewarded: Boolean) -> Unit) {
        rewardAd.showReward(activity, key, action)
    }

    override fun showRewardInter(
        activity: Activity,
        key: String,
        action: (isRewarded: Boolean) -> Unit
    ) {
        rewardAd.showRewardInter(activity, key, action)
    }
}
