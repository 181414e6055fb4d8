/*
 * Contract for filling a NativeAdUnitView with a native ad by key, checking availability and
 * preloading; the two-argument showNative forwards with the default done and an empty scope
 * callback.
 */
package com.tordazo.supremo.supremo.units.native_ad

import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.CoroutineScope

interface NativeAdUnit {

    fun showNative(adView: NativeAdUnitView, key: String) {
        showNative(adView, key, scopeLoadReturn = {})
    }

    fun showNative(
        adView: NativeAdUnitView,
        key: String,
        done: (NativeAd?) -> Unit = {},
        scopeLoadReturn: (CoroutineScope) -> Unit
    )

    fun isNativeAvailable(key: String): Boolean
    fun loadAllNative()
}
