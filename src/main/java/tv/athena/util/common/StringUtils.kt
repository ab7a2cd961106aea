/*
 * Tells whether text is non-null with at least one character.
 */
package tv.athena.util.common

/**
 * Text checks.
 */
object StringUtils {
    @JvmStatic
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
