/*
 * Registers every ad unit the app uses with the Supremo library in one builder chain and hands the
 * caller's listener to it. Each setAdUnit call pairs an AdUnitType, a KeyAd key and an AdMob unit
 * id passed as a vararg array. initUnits must run before other code relies on these keys being
 * known to the library. The builder also excludes LoadingActivity from open ads and turns on
 * library logging.
 */
package com.evbera.faceapp.filters.videoeditor

import android.annotation.SuppressLint
import android.content.Context
import com.tordazo.supremo.supremo.base.SupremoBuilder
import com.tordazo.supremo.supremo.model.AdUnitType
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity

/**
 * The suppression covers the Context kept in the context field.
 */
@SuppressLint("StaticFieldLeak")
class SupremoInit(val context: Context) {
    /**
     * Create Base Supremo object (singleton).
     * Init supremo based on AdUnitBuilder.
     * Not use Application Open Ad Unit for init Supremo Activity.
     * Use forces initialization of the ad units.
     */
    fun initUnits(listener: (isInit: Boolean?) -> Unit) {
        // Types repeat: three keys share BANNER_COLLAPSIBLE, and two keys each share INTERSTITIAL
        // and NATIVE. KeyAd.BANNER_COLLAPSIBLE and KeyAd.BANNER_COLLAPSIVE are paired with the
        // same id string. The value build() returns is not kept here. The listener receives a
        // nullable Boolean, so callers must handle null as well as true and false.
        SupremoBuilder(context)
            .setAdUnit(
                AdUnitType.REWARD,
                KeyAd.REWARD,
                *arrayOf("<ADMOB_REWARD_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                KeyAd.INTER_SPLASH,
                *arrayOf("<ADMOB_INTER_SPLASH_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.INTERSTITIAL,
                KeyAd.INTER,
                *arrayOf("<ADMOB_INTER_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.OPEN,
                KeyAd.OPEN,
                *arrayOf("<ADMOB_OPEN_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.BANNER,
                KeyAd.BANNER,
                *arrayOf("<ADMOB_BANNER_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.BANNER_COLLAPSIBLE,
                KeyAd.BANNER_COLLAPSIBLE,
                *arrayOf("<ADMOB_BANNER_COLLAPSIBLE_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.BANNER_COLLAPSIBLE,
                KeyAd.BANNER_COLLAPSE,
                *arrayOf("<ADMOB_BANNER_COLLAPSE_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.BANNER_COLLAPSIBLE,
                KeyAd.BANNER_COLLAPSIVE,
                *arrayOf("<ADMOB_BANNER_COLLAPSIBLE_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.NATIVE,
                KeyAd.NATIVE,
                *arrayOf("<ADMOB_NATIVE_UNIT_ID>")
            )
            .setAdUnit(
                AdUnitType.NATIVE,
                KeyAd.NATIVE_ONBOARDING,
                *arrayOf("<ADMOB_NATIVE_ONBOARDING_UNIT_ID>")
            )
            .excludeOpenAdsClass(LoadingActivity::class.java)
            .setInitializeListener(listener)
            .loggerEnable(true)
            .build()
    }
}
