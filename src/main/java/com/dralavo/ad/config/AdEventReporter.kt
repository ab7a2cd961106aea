/*
 * Receives analytics events as an event ID plus a label.
 */
package com.dralavo.ad.config

interface AdEventReporter {

    fun onEvent(eventId: String, label: String)

    fun onEventWithParams(eventId: String, label: String)
}
