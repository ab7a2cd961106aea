package com.midaza.push.util

/**
 * The picture placeholders of the lock-screen cards: the app's placeholder colours.
 */
object PlaceholderColors {
    fun pickPlaceholderColor(): Int = com.ai.fly.utils.PlaceholderColors.randomPlaceholderColor()
}
