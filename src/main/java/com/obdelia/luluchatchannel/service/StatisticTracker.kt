/*
 * Receives analytics events; ChannelRegistry creates the configured implementation reflectively.
 */
package com.obdelia.luluchatchannel.service

interface StatisticTracker {
    fun trackEvent(category: String, action: String, data: HashMap<String, String>?)
}
