/*
 * Keeps tag-keyed lists of one-time payments, subscription base plans and display prices, and
 * turns a chosen tag into the product id and offer token needed to buy it. Callers register
 * entries through the add methods first. setCurrentOffer then looks the tag up, checking one-time
 * payments before base plans, and fills productId and offerToken. Both stay empty strings when
 * nothing matches.
 */
package com.evbera.faceapp.filters.videoeditor.content.premium

import androidx.lifecycle.ViewModel
import kotlin.Pair
import timewarp.billing.OneTimePayment
import timewarp.billing.Subscription

class PremiumViewModel() : ViewModel() {

    var productId: String = ""
        private set
    var offerToken: String = ""
        private set

    private val oneTimePayments = arrayListOf<Pair<String, OneTimePayment>>()
    private val basePlans = arrayListOf<Pair<String, Subscription.BasePlan>>()
    private val prices = arrayListOf<Pair<String, String>>()

    /**
     * Call this only after the matching add calls. With duplicate tags the first registered entry
     * wins, because find returns the first match.
     */
    fun setCurrentOffer(tag: String) {
        productId = findProductIdByTag(tag)
        offerToken = findOfferTokenByTag(tag)
    }

    fun addOneTimePaymentWithTag(tag: String, oneTimePayment: OneTimePayment) {
        oneTimePayments.add(Pair(tag, oneTimePayment))
    }

    fun addBasePlanWithTag(tag: String, offer: Subscription.BasePlan) {
        basePlans.add(Pair(tag, offer))
    }

    fun addPriceWithTag(tag: String, price: String) {
        prices.add(Pair(tag, price))
    }

    fun getPriceByTag(tag: String) = prices.find { it.first == tag }?.second

    private fun findProductIdByTag(tag: String): String {
        oneTimePayments.find { it.first == tag }?.second?.id?.let {
            return it
        }

        return basePlans.find { it.first == tag }?.second?.subscriptionId ?: ""
    }

    private fun findOfferTokenByTag(tag: String): String {
        // One-time payments carry no offer token
        oneTimePayments.find { it.first == tag }?.let {
            return ""
        }

        // Falls back to an empty string when no base plan has the tag or the chain yields no
        // token.
        return basePlans.find { it.first == tag }?.second?.availableOffer?.token ?: ""
    }
}
