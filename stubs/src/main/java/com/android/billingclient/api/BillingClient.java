// Stand-in for Google Play Billing's BillingClient: answers unpaid. It connects at once, answers
// product queries from Catalogue, reports no purchases, and a purchase flow ends USER_CANCELED; only a
// test's own call to setPurchasesSucceed(true) makes flows buy. Answers are posted to the main looper,
// as the real client calls back on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    public @interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    private static boolean purchasesSucceed;
    private static final List<Purchase> owned = new ArrayList<>();

    /**
     * Test hook (nothing in the app calls it): true makes later purchase flows buy and keeps what they
     * buy; false, the start, makes flows end USER_CANCELED and forgets every purchase.
     */
    public static void setPurchasesSucceed(boolean succeed) {
        purchasesSucceed = succeed;
        if (!succeed) owned.clear();
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        main.post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public boolean isReady() {
        return ready;
    }

    public void endConnection() {
        ready = false;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product wanted : params.products) {
            for (ProductDetails details : Catalogue.PRODUCTS) {
                if (details.getProductId().equals(wanted.productId) && details.getProductType().equals(wanted.productType)) {
                    found.add(details);
                }
            }
        }
        BillingResult result = answer();
        main.post(() -> responseListener.onProductDetailsResponse(result, found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> found = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (purchase.productType.equals(params.productType)) found.add(purchase);
        }
        BillingResult result = answer();
        main.post(() -> responseListener.onQueryPurchasesResponse(result, found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult launched = answer();
        if (launched.getResponseCode() != BillingResponseCode.OK) return launched;
        ProductDetails details = params.productDetailsParams.get(0).productDetails;
        if (purchasesSucceed) {
            List<Purchase> bought = new ArrayList<>();
            bought.add(new Purchase(details.getProductType(), "token-" + details.getProductId() + "-" + owned.size()));
            owned.addAll(bought);
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.OK), bought));
        } else {
            main.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        }
        return launched;
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        BillingResult result = answer();
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    /** OK while connected, SERVICE_DISCONNECTED otherwise. */
    private BillingResult answer() {
        return result(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }

    private static BillingResult result(int responseCode) {
        return new BillingResult(responseCode, responseCode == BillingResponseCode.OK ? "" : "stand-in: code " + responseCode);
    }
}
