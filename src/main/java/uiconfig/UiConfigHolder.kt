package uiconfig

/**
 * Holds the app's UI config, which each activity tells when it has set up its status and
 * navigation bars.
 */
object UiConfigHolder {

    private var config: UiConfig? = null

    @JvmStatic
    fun setConfig(config: UiConfig?) {
        this.config = config
    }

    @JvmStatic
    fun getConfig(): UiConfig? = config
}
