package com.tordazo.supremo.supremo.model

import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.tordazo.supremo.supremo.app
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GmsListTest {

    @After
    fun debugModeBack() {
        SupremoData.isDebugMode = null
    }

    private fun loadedInter(): InterstitialAd {
        var ad: InterstitialAd? = null
        InterstitialAd.load(app, "any", AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
            override fun onAdLoaded(loaded: InterstitialAd) {
                ad = loaded
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        return ad!!
    }

    @Test
    fun idsAreLoadedInPriorityOrderAndShownFirstLoadedFirst() {
        SupremoData.isDebugMode = false
        // An empty server id falls back to the local id at the same place.
        val list = GmsList.getList(listOf("gms-a", "", "gms-c"), listOf("local-a", "local-b"), AdUnitType.INTERSTITIAL, "k")
        val unit = AdUnitModel(AdUnitType.INTERSTITIAL, list, "k", 10, true, CacheStrategy.FULL, true)
        assertEquals(listOf("gms-a", "local-b", "gms-c"), list.list.map { it.id })
        assertEquals(listOf("gms-a", "local-b", "gms-c", null), listOf(unit.id, unit.nextPriority, unit.nextPriority, unit.nextPriority))
        assertNull(unit.forShow)

        val (a, b, c) = list.list
        c.interstitialAd = loadedInter()
        assertSame(c, unit.forShow)
        a.interstitialAd = loadedInter()
        assertSame(a, unit.forShow)
        assertEquals(listOf(b), list.getForLoading())
        assertEquals("local-b", unit.id)

        // A shown ad frees its place for loading; the next loaded one is shown next.
        list.setShowing(a)
        assertNull(a.interstitialAd)
        assertSame(c, unit.forShow)
        assertEquals(listOf(a, b), list.getForLoading())

        // Banners keep no loaded ad: the first id is always shown and every id may load.
        val banners = GmsList.getList(listOf("b-1", "b-2"), null, AdUnitType.BANNER, "banner")
        assertSame(banners.list[0], banners.getForShow())
        assertEquals(banners.list, banners.getForLoading())
    }
}
