/*
 * Converts dp to pixels using the display density of AdConfigHolder's app context, with scale 1
 * when there is no context.
 */
package com.dralavo.toponads.util

import android.content.res.Resources
import com.dralavo.ad.config.AdConfigHolder

// Des: 尺寸转换工具

/**
 * 根据手机的分辨率从 dp 的单位转成为 px(像素)
 */
internal fun dp2px(dpValue: Float): Int {
    val resources = getAppResources()
    val displayMetrics = resources?.displayMetrics
    val scale = displayMetrics?.density ?: 1f
    // Adding 0.5 rounds to nearest: 1.3 dp at density 1.5 gives 2.
    return (dpValue * scale + 0.5f).toInt()
}

internal fun getAppResources(): Resources? {
    AdConfigHolder.getContext()?.applicationContext?.let { return it.resources }
    return null
}
