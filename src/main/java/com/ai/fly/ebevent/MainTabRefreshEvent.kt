package com.ai.fly.ebevent

/**
 * Posted when the main screen's current tab is tapped again: the tab's list refreshes.
 */
class MainTabRefreshEvent(val tab: Int, val refresh: Boolean) {
    companion object {
        const val TAB_HOME = 0
        const val TAB_ME = 1
    }
}
