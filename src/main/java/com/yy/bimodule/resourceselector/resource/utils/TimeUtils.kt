/*
 * Formats epoch milliseconds as text in the device's default locale and time zone, building a new
 * formatter on each call.
 */
package com.yy.bimodule.resourceselector.resource.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {

    const val PATTERN_ALL = "yyyy-MM-dd HH:mm:ss"

    @JvmStatic
    fun timeFormat(timeMillis: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
}
