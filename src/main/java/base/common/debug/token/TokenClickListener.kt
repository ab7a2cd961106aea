package base.common.debug.token

/**
 * A tap on a token row of the debug screen.
 */
interface TokenClickListener {
    fun onTokenClick(token: String?)
}
