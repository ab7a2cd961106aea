package com.dralavo.commonutil.util.statistics

/**
 * Reports one event with its value.
 */
interface StatisticsReporter {
    fun report(eventId: String, value: String?)
}
