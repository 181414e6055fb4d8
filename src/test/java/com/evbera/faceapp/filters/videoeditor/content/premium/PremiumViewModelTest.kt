package com.evbera.faceapp.filters.videoeditor.content.premium

import org.junit.Assert.assertEquals
import org.junit.Test
import timewarp.billing.OneTimePayment
import timewarp.billing.Subscription

/** Plain JVM: the view model holds no Android state. */
class PremiumViewModelTest {

    @Test
    fun viewModelPicksOffersByTag() {
        // Every plan shares product "mainid"; its offer token is "offer-" plus the id, with price
        // 0.
        fun plan(id: String) = Subscription.Offer("offer-$id", "", 0, "USD", "P1W")
            .let { Subscription.BasePlan(id, "mainid", it, it) }
        val model = PremiumViewModel()
        model.addBasePlanWithTag("WEEK", plan("mainweek"))
        model.addBasePlanWithTag("WEEK", plan("other"))
        model.addBasePlanWithTag("BOTH", plan("onboard"))
        model.addOneTimePaymentWithTag("BOTH", OneTimePayment("lifetime", "", 0, "USD"))
        model.addPriceWithTag("WEEK", "1 \$")
        model.addPriceWithTag("WEEK", "2 \$")

        model.setCurrentOffer("WEEK")
        assertEquals(listOf("mainid", "offer-mainweek", "1 \$"), listOf(model.productId, model.offerToken, model.getPriceByTag("WEEK")))
        model.setCurrentOffer("BOTH")
        // Under BOTH the one-time payment wins: its id is the product and the offer token is
        // empty.
        assertEquals(listOf("lifetime", ""), listOf(model.productId, model.offerToken))
        model.setCurrentOffer("NONE")
        // An unknown tag clears both ids to empty strings, and its price is null.
        assertEquals(listOf("", "", null), listOf(model.productId, model.offerToken, model.getPriceByTag("NONE")))
    }
}
