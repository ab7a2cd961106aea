package com.ai.fly.ebevent

/**
 * Posted when the main screen's current tab is tapped again: the tab's list refreshes.
 */
class MainTabRefreshEvent(val tab: Int, refresh: Boolean) :
    ScrollTopRefreshEvent(if (tab == TAB_HOME) PAGE_HOME else PAGE_ME, refresh) {
    companion object {
        const val TAB_HOME = 0
        const val TAB_ME = 1
    }
}
