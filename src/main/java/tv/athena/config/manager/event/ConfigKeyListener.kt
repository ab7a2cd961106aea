package tv.athena.config.manager.event

/**
 *
 * 监听Key变化的Listener
 */
interface ConfigKeyListener {

    /**
     * Receives the name of the key whose value changed.
     */
    fun keyChanged(key: String)
}
