package com.dralavo.toponads

import com.dralavo.ad.config.AdConfigHolder

/**
 * Hands the TopOn ads' log lines to the event reporter that the host app configures; until one is
 * set they go nowhere.
 */
class TopOnLogger private constructor() {

    fun log(tag: String, msg: String) {
        AdConfigHolder.getEventReporter()?.onEvent(tag, msg)
    }

    companion object {
        val instance = TopOnLogger()

        fun log(tag: String, msg: String) = instance.log(tag, msg)
    }
}
