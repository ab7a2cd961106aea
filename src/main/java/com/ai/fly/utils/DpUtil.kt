package com.ai.fly.utils

import android.content.Context

/**
 * dp to pixels at the context's density.
 */
object DpUtil {
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
