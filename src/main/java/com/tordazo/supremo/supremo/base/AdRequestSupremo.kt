/*
 * Builds AdMob ad requests whose adapter extras can carry a collapsible-banner position and a
 * content-rating cap. getRequestBanner fills a bundle through getBannerExtras and then addExtras,
 * while getRequest passes an empty bundle through addExtras alone. MA_STATE is read on each build,
 * so it must be set before a request is made.
 */
package com.tordazo.supremo.supremo.base

import android.os.Bundle
import com.tordazo.supremo.supremo.units.banner.Direction
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest

class AdRequestSupremo() {
    companion object {
        private const val KEY_BANNER_COLLAPSE = "collapsible"
        private const val VALUE_BANNER_TOP = "top"
        private const val VALUE_BANNER_BOTTOM = "bottom"
        /**
         * Global and mutable: changing it affects every later request from any instance.
         */
        var MA_STATE = false
        private const val KEY_MA = "max_ad_content_rating"
        private const val VALUE_MA = "MA"
    }

    fun getRequestBanner(isCollapsed: Boolean, direction: Direction): AdRequest {
        val builder = AdRequest.Builder()
        builder.addNetworkExtrasBundle(
            AdMobAdapter::class.java,
            addExtras(getBannerExtras(isCollapsed, direction))
        )
        return builder.build()
    }

    fun getRequest(): AdRequest {
        val builder = AdRequest.Builder()
        builder.addNetworkExtrasBundle(AdMobAdapter::class.java, getExtras())
        return builder.build()
    }

    private fun getBannerExtras(isCollapsed: Boolean, direction: Direction): Bundle {
        val extras = Bundle()
        if (isCollapsed) {
            // Only BOTTOM maps to bottom, and every other Direction yields top; when isCollapsed
            // is false the bundle stays empty.
            if (direction == Direction.BOTTOM) {
                extras.putString(KEY_BANNER_COLLAPSE, VALUE_BANNER_BOTTOM)
            } else {
                extras.putString(KEY_BANNER_COLLAPSE, VALUE_BANNER_TOP)
            }
        }
        return extras
    }

    private fun addExtras(extras: Bundle): Bundle {
        if (MA_STATE) {
            extras.putString(KEY_MA, VALUE_MA)
        }
        return extras

    }

    private fun getExtras(): Bundle {
        return addExtras(Bundle())
    }
}
