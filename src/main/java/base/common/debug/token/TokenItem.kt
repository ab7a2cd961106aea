package base.common.debug.token

/**
 * A push channel's token, shown on the debug screen: the channel name and its token, if any.
 */
class TokenItem(val name: String, val token: String?)
