package com.tordazo.supremo.supremo.available

import android.app.Activity
import com.google.android.gms.ads.AdActivity
import com.tordazo.supremo.supremo.app
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.model.AdUnitModel
import com.tordazo.supremo.supremo.model.AdUnitType
import com.tordazo.supremo.supremo.model.CacheStrategy
import com.tordazo.supremo.supremo.model.GmsList
import com.tordazo.supremo.supremo.model.SupremoData
import com.tordazo.supremo.supremo.units.banner.BannerAdUnitImp
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnit
import com.tordazo.supremo.supremo.units.inter.InterstitialAdUnitImp
import com.tordazo.supremo.supremo.units.open.OpenAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnit
import com.tordazo.supremo.supremo.units.reward.RewardAdUnitImp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AvailabilityTest {

    private val activity: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    private fun unit(type: AdUnitType, key: String) =
        AdUnitModel(type, GmsList.getList(listOf("$key-id"), null, type, key), key, 10, true, CacheStrategy.FULL, true)

    private val data = SupremoData(arrayListOf(
        unit(AdUnitType.INTERSTITIAL, "inter"), unit(AdUnitType.REWARD, "reward"),
        unit(AdUnitType.OPEN, "open"), unit(AdUnitType.BANNER, "banner")
    ))

    @After
    fun reset() {
        SupremoData.isPremApp = false
        SupremoData.isEmergency = false
        SupremoData.isActive = true
        InterstitialAdUnit.showing = false
        RewardAdUnit.showing = false
        OpenAdUnit.showing = false
    }

    @Test
    fun premiumEmergencyOrInactiveBlocksEveryAd() {
        val banner = BannerAdUnitImp(data)
        val inter = InterstitialAdUnitImp(app, data)
        val reward = RewardAdUnitImp(app, data)
        assertTrue(banner.isBannerAvailable("banner"))
        assertFalse(banner.isBannerAvailable("missing"))
        for (block in listOf({ Supremo.setPrem(true) }, { SupremoData.isEmergency = true }, { SupremoData.isActive = false })) {
            block()
            assertFalse(banner.isBannerAvailable("banner"))
            // A blocked full-screen ad counts as closed at once, so the caller's flow goes on.
            val results = arrayListOf<Boolean>()
            inter.showInter(activity, "inter", 1000) { results += it }
            reward.showReward(activity, "reward") { results += it }
            assertEquals(listOf(true, true), results)
            reset()
        }
    }

    @Test
    fun oneFullScreenAdAtATime() {
        val control = AvailableControl(app, data)
        assertTrue(control.interIsAvailable("inter") && control.rewardIsAvailable("reward", AdUnitType.REWARD))
        assertFalse(control.interIsAvailable("missing"))
        for (showing in listOf({ InterstitialAdUnit.showing = true }, { RewardAdUnit.showing = true }, { OpenAdUnit.showing = true })) {
            showing()
            assertFalse(control.interIsAvailable("inter"))
            assertFalse(control.rewardIsAvailable("reward", AdUnitType.REWARD))
            assertFalse(control.availableForShow())
            reset()
        }
        InterstitialAdUnit.showing = true
        assertFalse(control.bannerIsAvailable())
    }

    @Test
    fun appOpenAdExclusionsSkipsAndLock() {
        val control = AvailableControl(app, data)
        assertTrue(control.openIsAvailable(activity))
        assertFalse(control.openIsAvailable(null))
        assertFalse(control.openIsAvailable(Robolectric.buildActivity(AdActivity::class.java).setup().get()))

        control.excludeOpenAds(Activity::class.java)
        assertFalse(control.openIsAvailable(activity))
        control.removeExclude(Activity::class.java)
        control.excludeOpenAds("Activity")
        assertFalse(control.openIsAvailable(activity))
        control.removeExclude("Activity")
        assertTrue(control.openIsAvailable(activity))

        control.skipNextShowOpenAds(2)
        assertEquals(listOf(false, false, true), List(3) { control.openIsAvailable(activity) })

        control.lockOpenAds(true)
        assertFalse(control.openIsAvailable(activity))
        control.lockOpenAds(false)
        assertTrue(control.openIsAvailable(activity))
    }
}
