package com.ai.fly.utils

import app.mediastore.CompactNumberUtils

/**
 * A count as the pages show it, through CompactNumberUtils.
 */
object NumberFormatUtils {
    @JvmStatic
    fun format(count: Int): String = CompactNumberUtils.formatCount(count)
}
