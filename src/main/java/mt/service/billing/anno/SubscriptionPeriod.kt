package mt.service.billing.anno

import android.content.Context

/**
 * Subscription periods as Play gives them (ISO 8601, such as P1M), and their names in the
 * billing reports.
 */
object SubscriptionPeriod {
    private val names = mapOf("P1W" to "week", "P1M" to "month", "P3M" to "quarter", "P6M" to "halfyear", "P1Y" to "year")

    /**
     * A period with no report name, or none (an in-app product), is reported as it is.
     */
    @JvmStatic
    fun toHiidoData(context: Context, period: String?): String = names[period] ?: period.orEmpty()
}
