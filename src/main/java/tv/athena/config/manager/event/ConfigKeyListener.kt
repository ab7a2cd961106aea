package tv.athena.config.manager.event

/**
 *
 * 监听Key变化的Listener
 */
interface ConfigKeyListener {

    /**
     * Receives the new value of the key that it listens to.
     */
    fun keyChanged(key: String)
}
