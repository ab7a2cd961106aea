package mt.service.billing.anno

import android.content.Context
import androidx.annotation.StringDef
import com.video.proxy.R

/**
 * A subscription period as the store writes it (ISO 8601: P1W, P1M, P3M, P1Y ...), with its text
 * after a price ("/month", "/3 months") and its value in reports ("1month", "3month").
 */
@StringDef(SubscriptionPeriod.WEEK, SubscriptionPeriod.MONTH, SubscriptionPeriod.YEAR)
@Retention(AnnotationRetention.SOURCE)
annotation class SubscriptionPeriod {
    companion object {
        const val WEEK = "P1W"
        const val MONTH = "P1M"
        const val YEAR = "P1Y"

        private val PERIOD = Regex("P(\\d+)([DWMY])")

        /**
         * "" for a period that is not of the form P<number><D|W|M|Y>.
         */
        fun toString(context: Context, period: String?): String {
            val match = PERIOD.matchEntire(period ?: "") ?: return ""
            val count = match.groupValues[1].toInt()
            val plural = when (match.groupValues[2]) {
                "D" -> R.plurals.sub_period_day
                "W" -> R.plurals.sub_period_week
                "M" -> R.plurals.sub_period_month
                else -> R.plurals.sub_period_year
            }
            return "/" + context.resources.getQuantityString(plural, count, count)
        }

        fun toHiidoData(context: Context, period: String?): String {
            val match = PERIOD.matchEntire(period ?: "") ?: return ""
            val unit = when (match.groupValues[2]) {
                "D" -> "day"
                "W" -> "week"
                "M" -> "month"
                else -> "year"
            }
            return match.groupValues[1] + unit
        }
    }
}
