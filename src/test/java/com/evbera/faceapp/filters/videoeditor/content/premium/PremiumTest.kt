package com.evbera.faceapp.filters.videoeditor.content.premium

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.evbera.faceapp.filters.videoeditor.AppProcess
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.database.AppDatabase
import com.evbera.faceapp.filters.videoeditor.common.utils.PrefUtils
import com.evbera.faceapp.filters.videoeditor.content.FoundationActivity
import com.evbera.faceapp.filters.videoeditor.content.LoadingActivity
import com.tordazo.supremo.supremo.base.Supremo
import com.tordazo.supremo.supremo.model.SupremoData
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    private val app get() = ApplicationProvider.getApplicationContext<TimeWarpApp>()
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Billing, the premium flag and Supremo hold static state that outlives a test in the same
     * JVM, so each test ends unpaid.
     */
    @After
    fun unpaidAgain() {
        BillingClient.setPurchasesSucceed(false)
        TimeWarpApp.isPremium = false
        Supremo.setPrem(false)
    }

    /**
     * Idles before each check; up to 200 rounds with 25 ms real sleep, so about five seconds of
     * wall time.
     */
    private fun waitFor(what: String, check: () -> Boolean) {
        repeat(200) {
            looper.idle()
            if (check()) return
            Thread.sleep(25)
        }
        throw AssertionError("waited in vain: $what")
    }

    private lateinit var foundation: ActivityController<FoundationActivity>

    /** The app from its launcher activity to FoundationActivity's nav host. */
    private fun startApp(loading: Activity = run {
        LoadingActivity.start = true
        Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
    }): NavHostFragment {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept inside the check.
        waitFor("FoundationActivity started") { shadowOf(loading).nextStartedActivity?.also { next = it } != null }
        foundation = Robolectric.buildActivity(FoundationActivity::class.java, next).setup()
        looper.idle()
        return foundation.get().supportFragmentManager.findFragmentById(R.id.main_container) as NavHostFragment
    }

    private fun NavHostFragment.screen(): Fragment = childFragmentManager.primaryNavigationFragment!!

    private fun <T : View> NavHostFragment.view(id: Int): T = screen().requireView().findViewById(id)

    /** A tap a second after the last one (the app's buttons drop taps within a second). */
    private fun tap(view: View) {
        // 1100 ms clears the one-second guard; performClick returns true only when a click
        // listener ran.
        looper.idleFor(Duration.ofMillis(1100))
        assertTrue(view.performClick())
        looper.idle()
    }

    private fun storedPremium() = runBlocking { GlobalContext.get().get<AppDatabase>().premDao().getPrem()?.isPremium }

    /**
     * Reads the backing field of the fragment's delegated premiumViewModel property; renaming that
     * property breaks this lookup.
     */
    @Suppress("UNCHECKED_CAST")
    private fun PremiumFragment.viewModel() = (PremiumFragment::class.java.getDeclaredField("premiumViewModel\$delegate")
        .apply { isAccessible = true }.get(this) as Lazy<PremiumViewModel>).value

    @Test
    fun onboardingPaywallShowsTheTrialPriceUnpaidStartKeepsTheUserFreeCloseOpensHotVideos() {
        PrefUtils(app).hotVideoWasOpened = false
        val nav = startApp()
        // Three taps pass the onboarding pages and land on the paywall.
        repeat(3) { tap(nav.view(R.id.onBoardPageBtn)) }
        assertEquals(R.id.premOnboardingFragment, nav.navController.currentDestination!!.id)
        waitFor("trial price") { nav.view<TextView>(R.id.txt_try_three_days).text == "Try 3 days free, then 6.99 \$" }

        // The purchase test expects exit code 0 from this same call; an unpaid start must give
        // none.
        assertNull(AppProcess.exitOf {
            tap(nav.view(R.id.btn_start))
            looper.idleFor(Duration.ofSeconds(2))
        })
        assertFalse(TimeWarpApp.isPremium)
        // false, not null: the row exists and holds an unpaid state.
        assertEquals(false, storedPremium())

        tap(nav.view(R.id.btn_close))
        assertEquals(R.id.mediaFragment, nav.navController.currentDestination!!.id)
        assertTrue(PrefUtils(app).hotVideoWasOpened)
    }

    @Test
    fun premiumScreenPricesSelectorRestoreUnpaidContinueAndClose() {
        PrefUtils(app).onBoardShowed = true
        val nav = startApp()
        tap(nav.view(R.id.switch_no_water_label))
        val premium = nav.screen() as PremiumFragment
        waitFor("plan prices") { nav.view<TextView>(R.id.txt_year_price).text == "29.99 \$ per year" }
        assertEquals("4.99 \$ per week", nav.view<TextView>(R.id.txt_week_price).text)
        val model = premium.viewModel()
        // The year plan is selected first and carries the offer-onboard2 token.
        assertEquals(listOf("mainid", "offer-onboard2"), listOf(model.productId, model.offerToken))
        assertTrue(nav.view<RadioButton>(R.id.radio_btn_year).isChecked)

        tap(nav.view(R.id.container_price_week))
        assertEquals(listOf("mainid", "offer-mainweek"), listOf(model.productId, model.offerToken))
        assertTrue(nav.view<RadioButton>(R.id.radio_btn_week).isChecked)
        assertFalse(nav.view<RadioButton>(R.id.radio_btn_year).isChecked)

        tap(nav.view(R.id.txt_restore_purchases))
        waitFor("not-purchased toast") { ShadowToast.getTextOfLatestToast() == "No purchases to restore" }

        assertNull(AppProcess.exitOf {
            tap(nav.view(R.id.btn_continue))
            looper.idleFor(Duration.ofSeconds(2))
        })
        assertFalse(TimeWarpApp.isPremium)
        assertEquals(false, storedPremium())

        tap(nav.view(R.id.btn_close))
        waitFor("back on the media screen") { nav.navController.currentDestination!!.id == R.id.mediaFragment }
    }

    @Test
    fun chosenWeekPlanStaysTheOfferWhenThePlansArriveAgain() {
        PrefUtils(app).onBoardShowed = true
        val nav = startApp()
        tap(nav.view(R.id.switch_no_water_label))
        val model = (nav.screen() as PremiumFragment).viewModel()
        waitFor("plans") { model.offerToken.isNotEmpty() }
        tap(nav.view(R.id.container_price_week))

        // A while in the background: on return the plans are published again and shown anew.
        val yearPrice = nav.view<TextView>(R.id.txt_year_price).apply { text = "" }
        foundation.pause().stop()
        // Six seconds in the background before the plans are published again.
        looper.idleFor(Duration.ofSeconds(6))
        foundation.start().resume()
        waitFor("plans again") { yearPrice.text == "29.99 \$ per year" }
        assertTrue(nav.view<RadioButton>(R.id.radio_btn_week).isChecked)
        // The week choice survives the new plans rather than falling back to the year offer.
        assertEquals("offer-mainweek", model.offerToken)
    }

    @Test
    fun testMadePurchaseStoresPremiumAndRestartsIntoPremium() {
        PrefUtils(app).onBoardShowed = true
        val nav = startApp()
        tap(nav.view(R.id.switch_no_water_label))
        val premium = nav.screen() as PremiumFragment
        waitFor("plans") { premium.viewModel().offerToken.isNotEmpty() }

        // Reset to false by unpaidAgain after the test.
        BillingClient.setPurchasesSucceed(true)
        val foundation = premium.requireActivity()
        val exit = AppProcess.exitOf {
            tap(nav.view(R.id.btn_continue))
            // peekNextStartedActivity leaves the intent in place, so the wait does not consume the
            // restart.
            waitFor("restart") { shadowOf(foundation).peekNextStartedActivity() != null }
        }
        assertEquals(0, exit)
        assertEquals(true, storedPremium())

        val loading = AppProcess.restart().get()
        waitFor("premium read at start") { TimeWarpApp.isPremium }
        // The restart reads premium from storage before any screen shows, and ads are blocked.
        assertTrue(SupremoData.adAvailableBlocked)
        val again = startApp(loading)
        assertEquals(R.id.mediaFragment, again.navController.currentDestination!!.id)
        assertEquals(View.GONE, again.view<View>(R.id.switch_no_water_label).visibility)
        tap(again.view(R.id.btn_settings))
        waitFor("menu") { again.navController.currentDestination!!.id == R.id.menuFragment }
        assertEquals(View.GONE, again.view<View>(R.id.premium_btn).visibility)
    }
}
