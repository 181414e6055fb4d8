package timewarp.billing

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Connects to Play Billing on creation, then publishes the products' details in [productsStateFlow] and
 * tells [onPremiumChecked] whether the user owns any purchase. Purchase outcomes go to [listener].
 */
class BillingHelper(
    context: Context,
    private val inAppIds: List<String>,
    private val subscriptionIds: List<String>,
    private val onPremiumChecked: ((Boolean) -> Unit)? = null,
    private val listener: BillingListener? = null,
) : PurchasesUpdatedListener {

    /**
     * Play Billing requires enablePendingPurchases before build(); without it build() throws.
     */
    private val billingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    private val productDetails = mutableMapOf<String, ProductDetails>()
    /**
     * Starts empty; each query replaces only its own list, so the subscription and in-app answers
     * can arrive in any order.
     */
    private val products = MutableStateFlow(Product())
    val productsStateFlow: StateFlow<Product> = products

    init {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // On failure nothing is queried, and nothing here retries the connection.
                if (billingResult.responseCode != BillingResponseCode.OK) {
                    listener?.onBillingEvent(BillingEvent.BILLING_SETUP_FAILED, billingResult.debugMessage, billingResult.responseCode)
                    return
                }
                queryProducts()
                // A failed query leaves the stored premium state as it is.
                queryPurchases { purchases ->
                    if (purchases != null) onPremiumChecked?.invoke(purchases.any { it.isPurchased() })
                }
            }

            // A disconnect is ignored; isReady then reads false and restorePurchases answers
            // BillingNotConnected.
            override fun onBillingServiceDisconnected() {}
        })
    }

    private fun queryProducts() {
        // Both queries run at once; an empty id list skips its query and leaves that list empty.
        queryProductDetails(ProductType.SUBS, subscriptionIds) { details ->
            products.update { product -> product.copy(subscriptions = details.map { it.toSubscription() }) }
        }
        queryProductDetails(ProductType.INAPP, inAppIds) { details ->
            products.update { product -> product.copy(oneTimePayments = details.mapNotNull { it.toOneTimePayment() }) }
        }
    }

    private fun queryProductDetails(type: String, ids: List<String>, onDetails: (List<ProductDetails>) -> Unit) {
        // The store rejects a query with no products
        if (ids.isEmpty()) return
        val productList = ids.map {
            QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
        }
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient.queryProductDetailsAsync(params) { billingResult, details ->
            if (billingResult.responseCode != BillingResponseCode.OK) return@queryProductDetailsAsync
            details.forEach { productDetails[it.productId] = it }
            onDetails(details)
        }
    }

    private fun ProductDetails.toSubscription(): Subscription {
        val offers = subscriptionOfferDetails.orEmpty()
        // Offers without an offerId are base plans; each takes the first special offer sharing its
        // basePlanId, if any.
        val basePlans = offers.filter { it.offerId == null }.map { base ->
            val special = offers.firstOrNull { it.basePlanId == base.basePlanId && it.offerId != null }
            // For example, a monthly plan with a free-trial offer gets the plan's own baseOffer
            // and an availableOffer holding the trial's token but the recurring price after the
            // trial.
            Subscription.BasePlan(base.basePlanId, productId, base.toOffer(), (special ?: base).toOffer())
        }
        return Subscription(productId, basePlans)
    }

    private fun ProductDetails.SubscriptionOfferDetails.toOffer(): Subscription.Offer {
        // Trial and intro phases come before the recurring one, which is last; last() throws on an
        // empty list.
        val recurring = pricingPhases.pricingPhaseList.last()
        return Subscription.Offer(
            offerToken,
            recurring.formattedPrice,
            recurring.priceAmountMicros,
            recurring.priceCurrencyCode,
            recurring.billingPeriod
        )
    }

    /**
     * Null when the product has no one-time offer, so mapNotNull drops it from the published list.
     */
    private fun ProductDetails.toOneTimePayment() = oneTimePurchaseOfferDetails?.let {
        OneTimePayment(productId, it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
    }

    /**
     * Gives the purchases of both product types, or null when a query fails.
     */
    private fun queryPurchases(onPurchases: (List<Purchase>?) -> Unit) {
        // The in-app query starts only after the subscription query answers; either failing gives
        // null for both.
        queryPurchases(ProductType.SUBS) { subscriptions ->
            queryPurchases(ProductType.INAPP) { inApp ->
                onPurchases(if (subscriptions == null || inApp == null) null else subscriptions + inApp)
            }
        }
    }

    private fun queryPurchases(type: String, onPurchases: (List<Purchase>?) -> Unit) {
        val params = QueryPurchasesParams.newBuilder().setProductType(type).build()
        // Any code other than OK gives null rather than an empty list, so callers can tell a
        // failure from owning nothing.
        billingClient.queryPurchasesAsync(params) { billingResult, purchases ->
            onPurchases(if (billingResult.responseCode == BillingResponseCode.OK) purchases else null)
        }
    }

    /**
     * An empty [offerToken] buys a one-time product.
     */
    fun launchPurchaseFlow(activity: Activity, productId: String, offerToken: String) {
        // Details come only from earlier successful queries; until they answer, every product
        // reports PRODUCT_NOT_FOUND.
        val details = productDetails[productId]
        if (details == null) {
            listener?.onBillingEvent(BillingEvent.PRODUCT_NOT_FOUND, productId)
            return
        }
        val productParams = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
        // One-time products take no offer token; a subscription needs the token of the chosen
        // offer.
        if (offerToken.isNotEmpty()) productParams.setOfferToken(offerToken)
        val params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listOf(productParams.build())).build()
        val billingResult = billingClient.launchBillingFlow(activity, params)
        // OK only means the flow opened; the outcome arrives later in onPurchasesUpdated.
        if (billingResult.responseCode != BillingResponseCode.OK) {
            listener?.onBillingEvent(BillingEvent.PURCHASE_FAILED, billingResult.debugMessage, billingResult.responseCode)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingResponseCode.OK -> purchases?.forEach { handlePurchase(it) }
            BillingResponseCode.USER_CANCELED ->
                listener?.onBillingEvent(BillingEvent.PURCHASE_CANCELLED, billingResult.debugMessage, billingResult.responseCode)
            else -> listener?.onBillingEvent(BillingEvent.PURCHASE_FAILED, billingResult.debugMessage, billingResult.responseCode)
        }
    }

    /**
     * A purchase counts as complete once it is acknowledged; the store refunds one left unacknowledged.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (!purchase.isPurchased()) {
            listener?.onBillingEvent(BillingEvent.PURCHASE_PENDING)
            return
        }
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        // PURCHASE_COMPLETE is sent only once the store accepts the acknowledgement.
        billingClient.acknowledgePurchase(params) { billingResult ->
            if (billingResult.responseCode == BillingResponseCode.OK) {
                listener?.onBillingEvent(BillingEvent.PURCHASE_COMPLETE)
            } else {
                listener?.onBillingEvent(BillingEvent.PURCHASE_FAILED, billingResult.debugMessage, billingResult.responseCode)
            }
        }
    }

    fun restorePurchases(onRestore: (RestoreState) -> Unit) {
        // Before setup finishes or after a disconnect, nothing is queried.
        if (!billingClient.isReady) {
            onRestore(RestoreState.BillingNotConnected)
            return
        }
        // A failed query counts as Failed, the same as owning nothing.
        queryPurchases { purchases ->
            onRestore(if (purchases.orEmpty().any { it.isPurchased() }) RestoreState.Success else RestoreState.Failed)
        }
    }

    fun endClientConnection() {
        billingClient.endConnection()
    }
}
