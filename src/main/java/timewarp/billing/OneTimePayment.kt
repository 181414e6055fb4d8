/*
 * Holds a one-time product's price data and derives a rounded display price and a currency symbol
 * from it.
 */
package timewarp.billing

import java.util.Currency
import kotlin.math.roundToInt

data class OneTimePayment(
    val id: String,
    val originalFormattedPrice: String,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String
) {
    val price: Double
        get() = (priceAmountMicros / CURRENCY_MICROS * 100).roundToInt() / 100.0
    val currency: String
        get() = Currency.getInstance(priceCurrencyCode).symbol

    companion object {
        private const val CURRENCY_MICROS = 1_000_000.0
    }

    fun getFormattedPrice(priceFormat: Subscription.PriceFormat): String {
        return when(priceFormat) {
            Subscription.PriceFormat.CURRENCY_PRICE -> "$currency $price"
            Subscription.PriceFormat.PRICE_CURRENCY -> "$price $currency"
        }
    }
}
