/*
 * Groups the one-time payments and subscriptions for products. Both default to empty lists.
 */
package timewarp.billing

data class Product(
    val oneTimePayments: List<OneTimePayment> = emptyList(),
    val subscriptions: List<Subscription> = emptyList()
)
