package tv.athena.util.extension

/**
 * Returns the receiver unchanged when no args are passed or formatting throws, e.g.
 * "%d".formatCompat("x") returns "%d". String.format uses the default locale.
 */
fun String.formatCompat(vararg args: Any): String {
    try {
        if (args.isNotEmpty()) {
            return String.format(this, *args)
        }
    } catch (e: Exception) {
        // Fall back to the unformatted string.
    }
    return this
}
