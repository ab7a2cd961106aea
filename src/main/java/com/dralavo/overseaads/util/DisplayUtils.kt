/*
 * Converts dp to pixels and reads the screen width from the host app's display metrics, or from
 * the system's when no context is set.
 */
package com.dralavo.overseaads.util

import android.content.res.Resources
import com.dralavo.ad.config.AdConfigHolder

/**
 * 尺寸工具：按应用的屏幕密度换算。
 */
object DisplayUtils {

    private val resources: Resources
        get() = AdConfigHolder.getContext()?.applicationContext?.resources ?: Resources.getSystem()

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 +
     * 0.5, which becomes 28.
     */
    fun dp2px(dpValue: Float): Int = (dpValue * resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(): Int = resources.displayMetrics.widthPixels
}
