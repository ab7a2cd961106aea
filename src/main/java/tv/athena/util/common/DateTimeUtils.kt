package tv.athena.util.common

import java.text.ParseException
import java.text.SimpleDateFormat

object DateTimeUtils {
    /**
     * The time that text gives in format, in epoch millis; -1 when the text is empty or not in
     * that format.
     */
    @JvmStatic
    fun toMillis(time: String?, format: SimpleDateFormat): Long {
        if (time.isNullOrEmpty()) return -1
        return try {
            format.parse(time)?.time ?: -1
        } catch (e: ParseException) {
            -1
        }
    }
}
