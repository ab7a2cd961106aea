/*
 * True for a null or zero-length sequence. Whitespace counts as content.
 */
package app.base.util

object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()
}
