package platform.core.util

/**
 * String checks of the platform layer.
 */
object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
