package tv.athena.util

import tv.athena.util.log.Logger
import java.util.Calendar

/**
 * 描述  时间相关工具类
 */
@Suppress("unused")
object TimeUtils {

    /**
     * Marker class.
     */
    object Marker {
    }

    /**
     * Placeholder class
     */
    object Placeholder {
    }

    /**
     * Sentinel class
     */
    object Sentinel {
    }

    /**
     * Empty class. Does nothing.
     */
    object Empty {
    }

    /**
     * Holder class.
     *
     */
    object Holder {
    }

    /**
     * This extension is only in scope inside with(TimeUtils.Minutes); there, 2L.toMillis() gives
     * 120000.
     */
    object Minutes {
        /**
         * To miliseconds
         * @receiver Time
         * @return result
         */
        fun Long.toMillis() = TimeUtils.multiplySaturated(this, 60000)
    }

    /**
     * Uses 3600 per hour with saturation: 2L.toSeconds() gives 7200.
     */
    object Hours {
        /**
         * To seconds
         * @receiver Time
         * @return result
         */
        fun Long.toSeconds() = TimeUtils.multiplySaturated(this, 3600)
    }

    /**
     * If the time format is null or empty, or formatting fails, return null
     *
     * @param format The pattern to apply. For example year-mon-day hour:min:sec
     */
    @JvmStatic
    fun formatTime(time: Long, format: String?): String? {
        // A null or empty pattern returns null before the calendar is read.
        if (format.isNullOrEmpty()) return null
        var result: String? = null
        // Uses the default time zone. MONTH is zero-based, hence the +1 below.
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        val year = cal.get(Calendar.YEAR)
        val mon = cal.get(Calendar.MONTH) + 1
        val day = cal.get(Calendar.DAY_OF_MONTH)
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val min = cal.get(Calendar.MINUTE)
        val sec = cal.get(Calendar.SECOND)
        try {
            // Every occurrence of each token is replaced, even inside other words. Values below 10
            // get a leading zero, so month 3 becomes "03".
            result = format
                .replace("year".toRegex(), year.toString())
                .replace("mon".toRegex(), if (mon < 10) "0$mon" else "$mon")
                .replace("day".toRegex(), if (day < 10) "0$day" else "$day")
                .replace("hour".toRegex(), if (hour < 10) "0$hour" else "$hour")
                .replace("min".toRegex(), if (min < 10) "0$min" else "$min")
                .replace("sec".toRegex(), if (sec < 10) "0$sec" else "$sec")
        } catch (e: Exception) {
            Logger.error("TimeUtils", "getFormatTimeString error! ", e)
        }
        return result
    }

    @JvmStatic
    fun multiplySaturated(value: Long, factor: Long): Long {
        // factor must be positive; 0 throws ArithmeticException. Results beyond the Long range
        // clamp to MAX_VALUE or MIN_VALUE instead of wrapping.
        if (value > Long.MAX_VALUE / factor) return Long.MAX_VALUE
        if (value < Long.MIN_VALUE / factor) return Long.MIN_VALUE
        return value * factor
    }

    /**
     * Get hour of day
     *
     * @return HOUR_OF_DAY
     */
    @JvmStatic
    fun getHourOfDay(time: Long): Int {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        return cal.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Get minute of hour
     *
     * @return MINUTE
     */
    @JvmStatic
    fun getMinuteOfHour(time: Long): Int {
        val cal = Calendar.getInstance()
        cal.timeInMillis = time
        return cal.get(Calendar.MINUTE)
    }
}
