package app.push.core

/**
 * The picture placeholders of the lock-screen cards: the app's placeholder colours.
 */
object PlaceholderColors {
    @JvmStatic
    fun randomColorRes(): Int = com.ai.fly.utils.PlaceholderColors.randomPlaceholderColor()
}
