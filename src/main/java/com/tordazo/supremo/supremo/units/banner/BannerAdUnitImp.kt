/*
 * Shows AdMob banner ads, plain or collapsible, for units looked up by key from SupremoData. A
 * show call checks availability, clears the container of any earlier AdView, adds a new one sized
 * to the container width and starts a load chain. Each failed load retries the same AdView with
 * the unit's next priority id until none remains, when the caller receives false; the caller
 * receives true only once an impression is recorded. The unit list is built once, on first use,
 * from both banner types, so a key can resolve to either.
 */
package com.tordazo.supremo.supremo.units.banner

import android.app.Activity
import android.util.DisplayMetrics
import android.widget.FrameLayout
import com.tordazo.supremo.supremo.base.BaseLoader
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.inter.AdListBanner
import com.tordazo.supremo.supremo.utils.Logger
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

internal class BannerAdUnitImp(
    private val supremoData: SupremoData
) : BaseLoader(), BannerAdUnit {

    private val bannerAdList: AdListBanner by lazy {
        AdListBanner(
            supremoData.getAdUnitList(
                AdUnitType.BANNER,
                AdUnitType.BANNER_COLLAPSIBLE,
            )
        )
    }

    /**
     * A plain banner: never collapsible and always anchored at Direction.BOTTOM.
     */
    override fun showBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit
    ) {
        showBanner(
            activity = activity,
            view = view,
            key = key,
            onShow = onShow,
            isCollapsed = false,
            direction = Direction.BOTTOM
        )
    }

    /**
     * Same flow as showBanner, but requests a collapsible banner that opens from the given
     * direction.
     */
    override fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        direction: Direction,
        onShow: (Boolean) -> Unit
    ) {
        showBanner(
            activity = activity,
            view = view,
            key = key,
            onShow = onShow,
            isCollapsed = true,
            direction = direction
        )
    }

    /**
     * The AdView is attached to the container only after the availability check, in place of any
     * earlier banner there.
     */
    private fun showBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        onShow: (Boolean) -> Unit,
        isCollapsed: Boolean = false,
        direction: Direction = Direction.BOTTOM
    ) {
        Logger.log(Logger.ACTION_CALL_SHOW, AdUnitType.BANNER, key)
        // The AdView is created before the availability check and is simply dropped when the check
        // fails.
        val adView = AdView(activity.applicationContext)
        Logger.log(Logger.AVAILABLE_RESULT, isBannerAvailable(key).toString())
        if (!isBannerAvailable(key)) {
            onShow(false)
            return
        }
        Logger.log(Logger.AVAILABLE_ENABLE, AdUnitType.BANNER, key)
        // Old AdView children are destroyed before being detached, so their ads are torn down
        // rather than only removed from the layout.
        destroyBanner(view)
        view.removeAllViews()
        view.addView(adView)
        // A key missing from the list was already turned away by the availability check.
        bannerAdList.getByKey(key)?.also {
            loadBanner(
                adView = adView,
                adItem = it,
                isCollapsed = isCollapsed,
                direction = direction,
                onShow = onShow,
                adSize = getAdSize(activity, view),
                loadNext = false
            )
        }
    }

    override fun destroyBanner(frameLayout: FrameLayout) {
        // Any exception while destroying is swallowed, so a failure here never stops the new
        // banner from being attached.
        runCatching {
            for (i in 0 until frameLayout.childCount) {
                val view = frameLayout.getChildAt(i)
                (view as? AdView)?.destroy()
            }
        }
    }

    override fun isBannerAvailable(key: String): Boolean {
        // The checks run in order (global block, unknown key, disabled unit), and the first one
        // that matches returns false.
        if (SupremoData.adAvailableBlocked) {
            Logger.log(
                Logger.AVAILABLE_BLOCKED,
                AdUnitType.BANNER,
                key
            )
            return false
        }
        val adItem = bannerAdList.getByKey(key)
        if (adItem == null) {
            Logger.log(Logger.AVAILABLE_KEY_NOT_FOUND, AdUnitType.BANNER, key)
            return false
        }
        if (!adItem.isEnable) {
            Logger.log(Logger.AVAILABLE_ENABLE, AdUnitType.BANNER, key)
            return false
        }
        return true
    }

    private fun getAdSize(activity: Activity, container: FrameLayout): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = container.width.toFloat()
        //If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) adWidthPixels = outMetrics.widthPixels.toFloat()
        // Pixels are converted to dp for the adaptive size; for example, a 1080 px container at
        // density 2.75 gives 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    fun loadBanner(
        adView: AdView,
        adItem: AdUnitModel,
        isCollapsed: Boolean,
        direction: Direction,
        onShow: (Boolean) -> Unit,
        adSize: AdSize,
        loadNext: Boolean = false
    ) {
        // The first attempt uses the unit's id and every retry uses nextPriority, which moves on to
        // the following id on each read, so each id is tried once.
        val nextId = if (loadNext) adItem.nextPriority else adItem.id
        // A null id ends the chain with onShow(false).
        nextId?.also { id ->
            //set Log
            Logger.log(Logger.ACTION_START_LOAD, AdUnitType.BANNER, adItem.key, id, "isCollapsed $isCollapsed")
            adView.adUnitId = id
            adView.setAdSize(adSize)
            // Each attempt sets a new listener on the shared AdView, so callbacks go to the
            // listener of the latest attempt.
            adView.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    //set Log
                    Logger.log(Logger.ACTION_LOADED, AdUnitType.BANNER, adItem.key, id)
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    //set Log
                    Logger.log(Logger.ACTION_SHOW, AdUnitType.BANNER, adItem.key, id)
                    // Success is reported on impression, not on load, so a banner that loads but
                    // records no impression never calls onShow.
                    onShow(true)
                }

                // The failure path recurses with loadNext = true on the same AdView and size,
                // while a successful load starts no further attempt.
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    super.onAdFailedToLoad(loadAdError)
                    //set Log
                    Logger.log(Logger.ACTION_FAILED_LOADED, AdUnitType.BANNER, adItem.key, id, loadAdError)
                    // retry with the next priority id
                    loadBanner(
                        adView = adView,
                        adItem = adItem,
                        isCollapsed = isCollapsed,
                        direction = direction,
                        onShow = onShow,
                        adSize = adSize,
                        loadNext = true
                    )
                }
            }
            // The request is built by adRequest.getRequestBanner from isCollapsed and direction.
            adView.loadAd(adRequest.getRequestBanner(isCollapsed, direction))
        } ?: onShow(false)

    }

}
