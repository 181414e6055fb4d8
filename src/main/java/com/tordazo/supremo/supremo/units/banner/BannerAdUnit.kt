/*
 * Declares a contract for showing string-keyed banner ads inside a FrameLayout. Each defaulted
 * overload forwards to one of the two callback-taking methods with a no-op callback, so
 * implementers write only those, the availability check and destroyBanner.
 */
package com.tordazo.supremo.supremo.units.banner

import android.app.Activity
import android.widget.FrameLayout

interface BannerAdUnit {

    fun isBannerAvailable(key: String): Boolean

    fun showBanner(activity: Activity, view: FrameLayout, key: String) {
        showBanner(activity, view, key) { }
    }

    fun showBanner(activity: Activity, view: FrameLayout, key: String, onShow: (Boolean) -> Unit)

    fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        key: String
    ) {
        // When no direction is given, it falls back to BOTTOM.
        showCollapsedBanner(activity, view, key, Direction.BOTTOM) { }
    }

    fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        direction: Direction,
        key: String
    ) {
        // Reorders the arguments to key then direction to match the full signature.
        showCollapsedBanner(activity, view, key, direction) { }
    }

    fun showCollapsedBanner(
        activity: Activity,
        view: FrameLayout,
        key: String,
        direction: Direction,
        onShow: (Boolean) -> Unit
    )

    fun destroyBanner(frameLayout: FrameLayout)
}
