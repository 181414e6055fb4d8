package com.tordazo.supremo.supremo

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.nativead.NativeAd
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.base.SupremoImp
import com.tordazo.supremo.supremo.model.AdGms
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.model.InitState
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.banner.Direction
import com.tordazo.supremo.supremo.units.native_ad.NativeAdLoader
import com.tordazo.supremo.supremo.units.native_ad.NativeAdUnitView
import com.tordazo.supremo.supremo.units.native_ad.NativeAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Each ad format shown through Supremo after SupremoBuilder.build(), on the Google Mobile Ads stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SupremoFormatsTest {

    /**
     * Lazy, so in each test the activity is built after buildSupremo.
     */
    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Test
    fun interstitialIsShownAndReportsClosed() {
        buildSupremo(Triple(AdUnitType.INTERSTITIAL, "inter", "inter-1"))
        var closed: Boolean? = null
        Supremo.showInter(activity, "inter") { closed = it }
        waitFor { closed != null }
        assertEquals(true, closed)
    }

    @Test
    fun bannerAndCollapsibleBannerReportTheirImpression() {
        buildSupremo(Triple(AdUnitType.BANNER, "banner", "banner-1"), Triple(AdUnitType.BANNER_COLLAPSIBLE, "collapse", "collapse-1"))
        val banner = FrameLayout(activity)
        val collapsible = FrameLayout(activity)
        var bannerShown = false
        var collapsibleShown = false
        Supremo.showBanner(activity, banner, "banner") { bannerShown = it }
        Supremo.showCollapsedBanner(activity, collapsible, "collapse", Direction.TOP) { collapsibleShown = it }
        waitFor { bannerShown && collapsibleShown }
        // Each container gets an AdView as its first child.
        assertTrue(banner.getChildAt(0) is AdView && collapsible.getChildAt(0) is AdView)
    }

    @Test
    fun nativeAdFillsTheView() {
        buildSupremo(Triple(AdUnitType.NATIVE, "native", "native-1"))
        val view = NativeAdUnitView(activity)
        view.setLayout(R.layout.native_view)
        activity.setContentView(view)
        var ad: NativeAd? = null
        Supremo.showNative(view, "native", { ad = it }, {})
        waitFor { ad != null }
        assertEquals(ad!!.headline, view.findViewById<TextView>(R.id.text_header).text.toString())
        assertEquals(ad!!.callToAction, view.findViewById<TextView>(R.id.button_text).text.toString())
    }

    @Test
    fun nativeAdLoadingWhileTheUserStepsAwayFillsTheViewOnReturn() {
        buildSupremo(Triple(AdUnitType.NATIVE, "native", "native-1"))
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val view = NativeAdUnitView(controller.get())
        view.setLayout(R.layout.native_view)
        controller.get().setContentView(view)
        view.setKey("native")
        // A full stop and return while the ad is still loading.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Stand-in ad", view.findViewById<TextView>(R.id.text_header).text.toString())
    }

    @Test
    fun nativeAdViewIsHiddenByItsVisibilityConstants() {
        val view: NativeAdView = NativeAdUnitView(activity)
        // NativeAdView's own constants map onto View.INVISIBLE and View.GONE.
        view.setVisibility(NativeAdView.VISIBILITY_INVISIBLE)
        assertEquals(View.INVISIBLE, (view as View).visibility)
        view.setVisibility(NativeAdView.VISIBILITY_GONE)
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun nativeLoaderAnswersWithTheIdThatLoadsWhenAnEarlierOneFails() {
        val ids = GmsList.getList(listOf("native-1", "native-2"), null, AdUnitType.NATIVE, "native")
        val unit = AdUnitModel(AdUnitType.NATIVE, ids, "native", 10, true, CacheStrategy.FULL, true)
        var answer: AdGms? = null
        // native-1 fails, so the answer has to come from native-2.
        AdLoader.setFailingIds("native-1")
        try {
            NativeAdLoader(app, SupremoData(arrayListOf(unit))).getLoadedNative("native", object : NativeAdLoader.CallBack {
                override fun nativeComplete(nativeModel: AdGms) { answer = nativeModel }
            })
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            // Cleared in finally so other tests load every id.
            AdLoader.setFailingIds()
        }
        assertEquals("native-2", answer?.id)
        assertTrue(answer?.nativeAd != null)
    }

    @Test
    fun rewardedAndRewardedInterstitialReportTheReward() {
        buildSupremo(Triple(AdUnitType.REWARD, "reward", "reward-1"), Triple(AdUnitType.REWARD_INTER, "reward_inter", "reward-inter-1"))
        var rewarded: Boolean? = null
        Supremo.showReward(activity, "reward") { rewarded = it }
        waitFor { rewarded != null }
        var rewardedInter: Boolean? = null
        Supremo.showRewardInter(activity, "reward_inter") { rewardedInter = it }
        waitFor { rewardedInter != null }
        assertEquals(true, rewarded)
        assertEquals(true, rewardedInter)
    }

    @Test
    fun appOpenAdIsShownWhenTheAppComesBack() {
        buildSupremo(Triple(AdUnitType.OPEN, "open", "open-1"))
        // Touching the lazy activity creates it before the process goes to the background.
        activity
        shadowOf(Looper.getMainLooper()).idle()
        // The loaded ad is kept so a replacement can be told by identity.
        val open = SupremoImp.instance!!.supremoData.getOpenAd()!!.listGms.list[0]
        val loaded = open.appOpenAd!!
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        // Stop, then start and resume, brings the process back to the foreground.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        process.handleLifecycleEvent(Lifecycle.Event.ON_START)
        process.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Shown, closed, then replaced by a freshly loaded ad.
        waitFor { open.appOpenAd.let { it != null && it !== loaded } }
    }

    @Test
    fun showCallsBeforeInitStartOneInitAndAnswerWhenItIsLate() {
        // The config request ends at the 3 s timeout.
        withSilentConfigServer {
            // With no instance and NOT_START, the first show call must start the init itself.
            SupremoImp.instance = null
            Supremo.globalInitListener.value = InitState.NOT_START
            Supremo.setAppId("test-app")
            val states = mutableListOf<InitState>()
            val observer = Observer<InitState> { states.add(it) }
            Supremo.globalInitListener.observeForever(observer)
            val shown = mutableListOf<Boolean>()
            Supremo.showInter(activity, "inter") { shown.add(it) }
            Supremo.showInter(activity, "inter") { shown.add(it) }
            // Two show calls but a single PROGRESS: only one init was started.
            assertEquals(listOf(InitState.NOT_START, InitState.PROGRESS), states)
            // Each retry, a second later, finds the SDK still starting and answers not shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(listOf(false, false), shown)
            // The late config request ends in EXCEPTION.
            waitFor { Supremo.globalInitListener.value == InitState.EXCEPTION }
            // observeForever stays registered until it is removed.
            Supremo.globalInitListener.removeObserver(observer)
        }
    }
}
