package timewarp.billing

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingTest {

    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val events = mutableListOf<BillingEvent>()
    private val listener = object : BillingListener {
        override fun onBillingEvent(event: BillingEvent, message: String?, responseCode: Int?) {
            events += event
        }
    }

    @Before
    fun unpaid() = BillingClient.setPurchasesSucceed(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A connected helper for the app's products, and the premium answers it gives. */
    private fun helper(premium: MutableList<Boolean> = mutableListOf()) =
        BillingHelper(context, emptyList(), listOf("mainid"), { premium += it }, listener).also { idle() }

    private fun BillingHelper.plan(id: String) =
        productsStateFlow.value.subscriptions.single { it.id == "mainid" }.basePlans.single { it.id == id }

    private fun BillingHelper.buyYear() {
        launchPurchaseFlow(Robolectric.buildActivity(Activity::class.java).setup().get(), "mainid", plan("onboard2").availableOffer.token)
        idle()
    }

    private fun restore(helper: BillingHelper): RestoreState? {
        var state: RestoreState? = null
        helper.restorePurchases { state = it }
        idle()
        return state
    }

    @Test
    fun periodTextsComeFromTheResources() {
        val texts = listOf("P3D", "P1W", "P2W", "P1M", "P6M", "P1Y", "P2Y", "P3X").map { BillingPeriodParser.parse(context, it) }
        assertEquals(listOf("3 days", "1 week", "2 weeks", "1 month", "6 months", "year", "year", ""), texts)
    }

    @Test
    fun pricesAreRoundedToCentsAndFormattedBothWays() {
        val payment = OneTimePayment("lifetime", "$12.35", 12_345_678, "USD")
        assertEquals("$ 12.35", payment.getFormattedPrice(Subscription.PriceFormat.CURRENCY_PRICE))
        assertEquals("12.35 $", payment.getFormattedPrice(Subscription.PriceFormat.PRICE_CURRENCY))

        // Subscription prices come from the store's catalogue through the helper
        val helper = helper()
        val week = helper.plan("mainweek").baseOffer
        assertEquals("4.99 $", week.getFormattedPrice(context, Subscription.PriceFormat.PRICE_CURRENCY, false))
        assertEquals("$ 4.99 / 1 week", week.getFormattedPrice(context, Subscription.PriceFormat.CURRENCY_PRICE, true))
        assertEquals("29.99 $ / year", helper.plan("onboard2").baseOffer.getFormattedPrice(context, Subscription.PriceFormat.PRICE_CURRENCY, true))
        // The onboarding plan shows its recurring price and buys through its free-trial offer
        val onboard = helper.plan("onboard")
        assertEquals("6.99 $", onboard.availableOffer.getFormattedPrice(context, Subscription.PriceFormat.PRICE_CURRENCY, false))
        assertNotEquals(onboard.baseOffer.token, onboard.availableOffer.token)
    }

    @Test
    fun unpaidUserStaysFreeAndRestoreFails() {
        val premium = mutableListOf<Boolean>()
        val helper = helper(premium)
        assertEquals(listOf(false), premium)

        helper.buyYear()
        assertEquals(listOf(BillingEvent.PURCHASE_CANCELLED), events)
        assertEquals(RestoreState.Failed, restore(helper))
        helper(premium)
        assertEquals(listOf(false, false), premium)

        helper.endClientConnection()
        assertEquals(RestoreState.BillingNotConnected, restore(helper))
    }

    @Test
    fun testMadePurchaseCompletesAndReadsAsPremium() {
        BillingClient.setPurchasesSucceed(true)
        helper().buyYear()
        assertEquals(listOf(BillingEvent.PURCHASE_COMPLETE), events)

        val premium = mutableListOf<Boolean>()
        val helper = helper(premium)
        assertEquals(listOf(true), premium)
        assertEquals(RestoreState.Success, restore(helper))
    }
}
