package tv.athena.config.remote.listener

/**
 * Told the new value of the remote config key it is registered for.
 */
interface ConfigListener {
    fun keyChanged(valuse: String)
}
