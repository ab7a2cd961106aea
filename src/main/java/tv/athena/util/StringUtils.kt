package tv.athena.util

object StringUtils {

    /**
     * True for a null string and for one of length zero; blanks count as content.
     */
    @JvmStatic
    fun isNullOrEmpty(text: CharSequence?): Boolean {
        return text == null || text.isEmpty()
    }
}
