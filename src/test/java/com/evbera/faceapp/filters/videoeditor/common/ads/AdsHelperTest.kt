package com.evbera.faceapp.filters.videoeditor.common.ads

import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.common.ads.AdsHelper.sortMediaArrayWithAds
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser
import com.evbera.faceapp.filters.videoeditor.content.menu.AppUser.becomePremium
import com.tordazo.supremo.supremo.base.Supremo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsHelperTest {

    @Test
    fun clickCounterShowsTheInterstitialOnTheFirstAndEveryCountClicksThClick() {
        val activity = AppUser.startToMedia()
        // Without the interstitial the action runs at once; with it, only after the ad.
        val direct = (1..7).map { click ->
            var ran = false
            // The click count for "KEY_TEST" is kept in preferences, so it carries from one call
            // to the next.
            AdsHelper.showInterWithClickCounter(activity, "KEY_TEST", 3) { ran = true }
            val atOnce = ran
            // Each action must finish before the next click, so the ad from one click cannot
            // overlap the next.
            AppUser.waitUntil { ran }
            // The stored count rises on every click, whether or not the ad shows.
            assertEquals(click, AppPreferences(activity).getInt("KEY_TEST"))
            atOnce
        }
        // The ad shows on clicks 1, 4 and 7, that is 1 + 3k; the clicks in between run directly.
        assertEquals(listOf(false, true, true, false, true, true, false), direct)
    }

    @Test
    fun nativeSlotsGoAtTheFirstPositionThenEverySecondAndNotForPremium() {
        AppUser.startToMedia()
        // The slot positions are asserted only once a native ad is available.
        AppUser.waitUntil { Supremo.isNativeAvailable(KeyAd.NATIVE) }

        // Defaults: a slot after 4 items, then after every 4 more, so 10 items get two slots.
        assertEquals(listOf(0, 1, 2, 3, -1, 4, 5, 6, 7, -1, 8, 9), ArrayList((0..9).toList()).sortMediaArrayWithAds(emptyItem = -1))
        // With 1 and 2, the first slot comes after 1 item, then one after every 2 items.
        assertEquals(listOf(0, -1, 1, 2, -1, 3, 4, -1, 5), ArrayList((0..5).toList()).sortMediaArrayWithAds(1, 2, -1))
        // A list shorter than the first position gets no slot.
        assertEquals(listOf(0, 1), ArrayList(listOf(0, 1)).sortMediaArrayWithAds(emptyItem = -1))

        becomePremium()
        val list = ArrayList((0..9).toList())
        // For premium users the same list instance comes back, not a copy.
        assertSame(list, list.sortMediaArrayWithAds(emptyItem = -1))
    }
}
