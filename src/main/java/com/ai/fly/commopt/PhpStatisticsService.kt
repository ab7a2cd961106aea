package com.ai.fly.commopt

/**
 * Reports an event with its parameters to the app's own statistics server.
 */
interface PhpStatisticsService {

    fun onEvent(eventId: String, params: Map<String, String>)
}
