/*
 * Keeps five color resource ids for image placeholders and returns one at random.
 */
package com.ai.fly.utils

import com.ai.fly.base.R
import java.util.Random

object PlaceholderColors {
    @JvmField
    val PLACEHOLDER_COLORS = intArrayOf( // 预设的 5 个图片占位的背景色
        R.color.placeholderBg1, R.color.placeholderBg2, R.color.placeholderBg3,
        R.color.placeholderBg4, R.color.placeholderBg5
    )

    fun randomPlaceholderColor(): Int {
        // nextInt(size) yields 0 to 4, so every entry can be picked. A new Random is created on
        // each call.
        return PLACEHOLDER_COLORS[Random().nextInt(PLACEHOLDER_COLORS.size)]
    }
}
