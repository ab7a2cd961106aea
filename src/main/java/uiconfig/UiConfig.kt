package uiconfig

/**
 * The app's UI settings, told when an activity has set up its bars.
 */
interface UiConfig {
    fun onBarInit()
}
