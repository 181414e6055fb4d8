/*
 * Supremo is the single app-facing entry point for banner, interstitial, native, app-open and
 * reward ads, and implements all five unit interfaces. Most show calls forward to the SupremoImp
 * instance when it exists. When it does not, they start initialization through SupremoBuilder and
 * queue a retry on stackCallAd, so setAppId has to run first. Load, exclude, lock and skip calls
 * only act when the instance already exists, and availability checks answer false until then.
 * Shared state is the app id, the init-state LiveData that initSupremo reads, and flags kept in
 * SupremoData.
 */
package com.tordazo.supremo.supremo.base

import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import androidx.lifecycle.MutableLiveData
import com.tordazo.supremo.supremo.model.InitState
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.banner.BannerAdUnit
import com.tordazo.supremo.supremo.units.banner.Direction
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnit
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnit
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView
import com.tordazo.supremo.supremo.units.open.OpenAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnit
import com.tordazo.supremo.supremo.utils.BaseUtils
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.JvmStatic

object Supremo: InterstitialAdUnit, NativeAdUnit, BannerAdUnit, OpenAdUnit, RewardAdUnit {

    /**
     * This stays empty until setAppId runs. While it is empty, initSupremo throws, so a first show
     * call made before setAppId fails with that exception instead of being queued.
     */
    internal var supremoAppId = ""
    /**
     * This starts at NOT_START. initSupremo returns early while it holds PROGRESS, so a second
     * SupremoBuilder is not built during a running initialization.
     */
    val globalInitListener = MutableLiveData(InitState.NOT_START)
    /**
     * Calls queued while the SDK is not initialized yet
     */
    private val stackCallAd by lazy { StackCallAd() }

    /**
     * These overloads, down to showNative(adView, key), call the named interface's default body
     * through super<...> rather than calling SupremoImp directly.
     */
    override fun showBanner(activity: Activity, adContainerView: FrameLayout, key: String) {
        super<BannerAdUnit>.showBanner(activity, adContainerView, key)
    }

    override fun showCollapsedBanner(
        activity: Activity, adContainerView: FrameLayout, direction: Direction, key: String
    ) {
        super<BannerAdUnit>.showCollapsedBanner(activity, adContainerView, direction, key)
    }

    override fun showCollapsedBanner(
        activity: Activity, adContainerView: FrameLayout, key: String
    ) {
        super<BannerAdUnit>.showCollapsedBanner(activity, adContainerView, key)
    }

    override fun showInterWhenLoading(
        activity: Activity, keyAd: String, actionShow: (Boolean) -> Unit
    ) {
        super<InterstitialAdUnit>.showInterWhenLoading(activity, keyAd, actionShow)
    }

    override fun showNative(adView: NativeAdUnitView, key: String) {
        return super<NativeAdUnit>.showNative(adView, key)
    }

    /**
     * required
     */
    fun setAppId(appId: String) {
        this.supremoAppId = appId
    }

    /**
     * For Initialization SDK
     */
    private fun initSupremo(context: Context) {
        // The empty-id check runs before the PROGRESS guard, so it throws even during a running
        // initialization. Callers invoke initSupremo before addCall, so a throw also means no
        // retry is queued.
        if (supremoAppId.isEmpty()) {
            throw Exception("Supremo app id is not set. Set his in App onCreate")
        }
        // One initialization at a time: calls made while it runs are queued and wait for it.
        if (globalInitListener.value == InitState.PROGRESS) return
        // The listener passed here is empty, so this method does not observe completion. Queued
        // calls depend only on their retry finding an instance.
        SupremoBuilder(context)
            .setInitializeListener { }
            .build()
    }

    fun isInternetAvailable(context: Context): Boolean = BaseUtils.isInternetAvailable(context)

    fun setPrem(state: Boolean) {
        SupremoData.isPremApp = state
    }


    @JvmStatic
    fun isAdAvailable(): Boolean = SupremoData.adAvailableBlocked

    override fun showInter(
        activity: Activity,
        keyAd: String,
        timeOut: Long,
        actionShow: (Boolean) -> Unit
    ) {
        // When no SupremoImp exists yet, the call triggers initialization and is queued on
        // stackCallAd with a delay, then retried; the retry answers false if the instance is still
        // null.
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showInter(activity, keyAd, timeOut, actionShow)
        } else {
            initSupremo(activity)
            // This call passes 1000 to addCall, the smallest value among the queued calls.
            // showInterWhenLoading passes 3000, and the banner, native and reward paths pass
            // 10000L.
            stackCallAd.addCall({
                SupremoImp.getInstance()?.showInter(activity, keyAd, timeOut, actionShow)
                    ?: actionShow(false)
            }, 1000)
        }
    }

    override fun showInterWhenLoading(
        activity: Activity, keyAd: String, timeOut: Long, actionShow: (Boolean) -> Unit
    ) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showInterWhenLoading(activity, keyAd, timeOut, actionShow)
        } else {
            initSupremo(activity)
            // This follows the same pattern as showInter, with 3000. If the instance is still
            // missing when the retry runs, the callback still fires once with false.
            stackCallAd.addCall({
                SupremoImp.getInstance()
                    ?.showInterWhenLoading(activity, keyAd, timeOut, actionShow)
                    ?: actionShow(false)
            }, 3000)
        }
    }

    /**
     * With no instance, nothing is loaded and no initialization is started.
     */
    override fun loadAllInter() {
        SupremoImp.getInstance()?.loadAllInter()
    }

    override fun showBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit
    ) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showBanner(activity, view, key, onShow)
        } else {
            initSupremo(activity)
            // Unlike the interstitial retries, this has no fallback: if SupremoImp is still null
            // when the retry runs, onShow is never called.
            stackCallAd.addCall({
                SupremoImp.getInstance()?.showBanner(activity, view, key, onShow)
            }, 10000L)
        }
    }

    /**
     * Before initialization this answers false rather than starting initialization.
     */
    override fun isBannerAvailable(key: String): Boolean {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            return instance.isBannerAvailable(key)
        }
        return false
    }

    override fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        direction: Direction,
        onShow: (Boolean) -> Unit
    ) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showCollapsedBanner(activity, view, key, direction, onShow)
        } else {
            initSupremo(activity)
            // This queues the same retry as showBanner, again with no onShow(false) when the
            // instance is still missing.
            stackCallAd.addCall({
                SupremoImp.getInstance()
                    ?.showCollapsedBanner(activity, view, key, direction, onShow)
            }, 10000L)
        }
    }

    override fun destroyBanner(frameLayout: FrameLayout) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.destroyBanner(frameLayout)
        } else {
            // Destroying a banner also starts initialization when there is no instance. It uses
            // the container's context because no Activity is passed, then queues the destroy as a
            // retry.
            initSupremo(frameLayout.context)
            stackCallAd.addCall({
                SupremoImp.getInstance()?.destroyBanner(frameLayout)
            }, 10000L)
        }
    }

    override fun showNative(
        adView: NativeAdUnitView, key: String, done: (NativeAd?) -> Unit,
        scopeLoadReturn: (CoroutineScope) -> Unit
    ) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showNative(adView, key, done, scopeLoadReturn)
        } else {
            // Initialization uses the view's context. If the retry still finds no instance,
            // neither done nor scopeLoadReturn is called.
            initSupremo(adView.context)
            stackCallAd.addCall({
                SupremoImp.getInstance()?.showNative(adView, key, done, scopeLoadReturn)
            }, 10000L)
        }
    }

    override fun loadAllNative() {
        SupremoImp.getInstance()?.loadAllNative()
    }

    override fun isNativeAvailable(key: String): Boolean =
        SupremoImp.getInstance()?.isNativeAvailable(key) ?: false

    /**
     * This and the open-ad settings below are dropped, not queued, when called before
     * initialization. They only take effect once SupremoImp exists.
     */
    override fun excludeOpenAds(vararg clazz: Class<*>) {
        SupremoImp.getInstance()?.excludeOpenAds(*clazz)
    }

    /**
     * The spread operator passes the vararg array on as separate arguments.
     */
    override fun excludeOpenAds(vararg simpleName: String) {
        SupremoImp.getInstance()?.excludeOpenAds(*simpleName)
    }

    override fun skipNextShowOpenAds(showCount: Int) {
        SupremoImp.getInstance()?.skipNextShowOpenAds(showCount)
    }

    override fun lockOpenAds(lock: Boolean) {
        SupremoImp.getInstance()?.lockOpenAds(lock)
    }

    override fun removeExclude(vararg simpleName: String) {
        SupremoImp.getInstance()?.removeExclude(*simpleName)
    }

    override fun removeExclude(vararg clazz: Class<*>) {
        SupremoImp.getInstance()?.removeExclude(*clazz)
    }

    override fun loadAllOpen() {
        SupremoImp.getInstance()?.loadAllOpen()
    }

    override fun showReward(activity: Activity, key: String, action: (Boolean) -> Unit) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showReward(activity, key, action)
        } else {
            initSupremo(activity)
            // Reward calls queue with 10000L. As with banners, action(false) is not called if the
            // retry still finds no instance.
            stackCallAd.addCall({
                SupremoImp.getInstance()?.showReward(activity, key, action)
            }, 10000L)
        }
    }

    override fun showRewardInter(activity: Activity, key: String, action: (Boolean) -> Unit) {
        val instance = SupremoImp.getInstance()
        if (instance != null) {
            instance.showRewardInter(activity, key, action)
        } else {
            initSupremo(activity)
            stackCallAd.addCall({
                SupremoImp.getInstance()?.showRewardInter(activity, key, action)
            }, 10000L)
        }
    }

    /**
     * Like the other load-all calls, this does nothing before initialization.
     */
    override fun loadAllReward() {
        SupremoImp.getInstance()?.loadAllReward()
    }

}
