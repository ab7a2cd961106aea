package com.dralavo.davinci

/**
 * The editor's statistics events, handed to the host app's reporter.
 */
interface StatsTracker {

    fun onEventWithValue(key: String, value: String)

    fun onEventWithLabel(key: String, label: String, value: String)

    fun onEvent(key: String, map: MutableMap<String, String>)

    fun onEvent(key: String)
}
