package com.dralavo.commonutil.util

import com.dralavo.commonutil.system.RuntimeContext

/**
 * Converts dp to pixels at the screen's density.
 */
object DensityUtil {
    @JvmStatic
    fun dip2px(dp: Float): Int =
        (dp * RuntimeContext.getApplicationContext().resources.displayMetrics.density + 0.5f).toInt()
}
