package timewarp.billing

import android.content.Context
import java.util.Currency
import kotlin.math.roundToInt

/**
 * A subscription product and its base plans.
 */
data class Subscription(
    val id: String,
    val basePlans: List<BasePlan>
) {
    /**
     * [baseOffer] is the plan's own offer; [availableOffer] is a special offer of the plan (such as a
     * free trial) when the store has one for this user, else the base offer.
     */
    data class BasePlan(
        val id: String,
        val subscriptionId: String,
        val baseOffer: Offer,
        val availableOffer: Offer
    )

    /**
     * An offer's token and its recurring price, the last pricing phase.
     */
    data class Offer(
        val token: String,
        val originalFormattedPrice: String,
        val priceAmountMicros: Long,
        val priceCurrencyCode: String,
        val billingPeriod: String
    ) {
        /**
         * Rounded to cents: 12,990,000 micros gives 12.99, and 1,234,567 gives 1.23.
         */
        val price: Double
            get() = (priceAmountMicros / CURRENCY_MICROS * 100).roundToInt() / 100.0
        /**
         * The symbol for the default locale; Currency.getInstance throws for a code it does not
         * know.
         */
        val currency: String
            get() = Currency.getInstance(priceCurrencyCode).symbol

        companion object {
            private const val CURRENCY_MICROS = 1_000_000.0
        }

        /**
         * The price as [priceFormat] puts it, followed by " / " and the billing period when [withPeriod].
         */
        fun getFormattedPrice(context: Context, priceFormat: PriceFormat, withPeriod: Boolean): String {
            val formatted = when (priceFormat) {
                // With 12,990,000 micros and a currency whose symbol is $, this gives "$ 12.99".
                PriceFormat.CURRENCY_PRICE -> "$currency $price"
                PriceFormat.PRICE_CURRENCY -> "$price $currency"
            }
            return if (withPeriod) "$formatted / ${BillingPeriodParser.parse(context, billingPeriod)}" else formatted
        }
    }

    enum class PriceFormat {
        CURRENCY_PRICE,
        PRICE_CURRENCY
    }
}
