/*
 * Turns a period string such as P3M or P1W into a localized label from plural resources. The
 * string is split into a one-character header, a middle number and a one-character unit. The unit
 * letter picks the resource.
 */
package timewarp.billing

import android.content.Context
import android.content.res.Resources

object BillingPeriodParser {

    private const val PER = "P"
    private const val DAY = "D"
    private const val WEEK = "W"
    private const val MONTH = "M"
    private const val YEAR = "Y"

    fun parse(context: Context, period: String) =
        parsePeriod(context, period)

    private fun parsePeriod(context: Context, period: String): String {
        val number = getPeriodNumber(period)
        val resources = context.resources
        // Any final letter other than D, W, M or Y yields an empty string.
        return when (getPeriodUnit(period)) {
            // For P3D the number 3 chooses the plural form and fills the format. A non-numeric
            // middle selects the quantity 0 form.
            DAY -> resources.getQuantityString(R.plurals.unit_days, number ?: 0, number)
            WEEK -> resources.getQuantityString(R.plurals.unit_weeks, number ?: 0, number)
            MONTH -> resources.getQuantityString(R.plurals.unit_months, number ?: 0, number)
            // Years use one fixed string whatever the count, so P1Y and P2Y give the same label.
            YEAR -> resources.getString(R.string.unit_years)
            else -> ""
        }
    }

    private fun isValidPeriod(period: String) = validatePeriod(period)

    private fun validatePeriod(period: String): Boolean {
        val header = getPeriodHeader(period)
        val number = getPeriodNumber(period)
        val unit = getPeriodUnit(period)

        if (header != PER) return false
        if (number == null) return false
        if (!unit.containAnyOf(DAY, WEEK, MONTH, YEAR)) return false
        return true
    }

    private fun getPeriodHeader(period: String) = period.substring(0, 1)

    /**
     * For P12M this takes 12. Strings shorter than two characters make substring throw.
     */
    private fun getPeriodNumber(period: String): Int? =
        period.substring(1, period.length - 1).toIntOrNull()

    private fun getPeriodUnit(period: String) =
        period.substring(period.length - 1)

    private fun String.containAnyOf(vararg any: String): Boolean {
        any.forEach {
            if (this == it) return true
        }
        return false
    }
}
