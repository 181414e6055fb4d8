// Part of the Play Billing stand-in (not in the real library): the store's products as data, which
// BillingClient.queryProductDetailsAsync answers from. Prices are in micros, as the store gives them.
package com.android.billingclient.api;

import java.util.Arrays;
import java.util.List;

final class Catalogue {

    static final List<ProductDetails> PRODUCTS = Arrays.asList(
        subscription("mainid",
            offer("mainweek", null, phase("P1W", 4_990_000L, "USD", "$4.99")),
            offer("onboard", null, phase("P1W", 6_990_000L, "USD", "$6.99")),
            offer("onboard", "freetrial", phase("P3D", 0L, "USD", "Free"), phase("P1W", 6_990_000L, "USD", "$6.99")),
            offer("onboard2", null, phase("P1Y", 29_990_000L, "USD", "$29.99"))));

    private static ProductDetails subscription(String productId, ProductDetails.SubscriptionOfferDetails... offers) {
        return new ProductDetails(productId, BillingClient.ProductType.SUBS, Arrays.asList(offers));
    }

    private static ProductDetails.SubscriptionOfferDetails offer(String basePlanId, String offerId, ProductDetails.PricingPhase... phases) {
        String token = "offer-" + basePlanId + (offerId == null ? "" : "-" + offerId);
        return new ProductDetails.SubscriptionOfferDetails(basePlanId, offerId, token, Arrays.asList(phases));
    }

    private static ProductDetails.PricingPhase phase(String billingPeriod, long priceAmountMicros, String currencyCode, String formattedPrice) {
        return new ProductDetails.PricingPhase(billingPeriod, priceAmountMicros, currencyCode, formattedPrice);
    }

    private Catalogue() {
    }
}
