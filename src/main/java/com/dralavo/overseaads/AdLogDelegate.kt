package com.dralavo.overseaads

import com.dralavo.ad.config.AdConfigHolder

/**
 * Hands the overseas ads' log events to the event reporter that the host app configures; until
 * one is set they go nowhere.
 */
class AdLogDelegate private constructor() {

    fun onEvent(eventId: String, label: String) {
        AdConfigHolder.getEventReporter()?.onEvent(eventId, label)
    }

    fun onEventWithParams(eventId: String, label: String) {
        AdConfigHolder.getEventReporter()?.onEventWithParams(eventId, label)
    }

    companion object {
        val instance = AdLogDelegate()
    }
}
