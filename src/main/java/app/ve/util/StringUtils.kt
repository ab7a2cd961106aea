package app.ve.util

class StringUtils {
    companion object {
        /** Breaks [text] into lines of at most [length] characters. */
        fun autoWrap(text: String, length: Int): String {
            return text.chunked(length).joinToString("\n")
        }
    }
}
