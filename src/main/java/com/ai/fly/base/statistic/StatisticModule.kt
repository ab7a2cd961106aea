package com.ai.fly.base.statistic

/**
 * The analytics module that StatisticsAgent hands out: one event with its key and the values that
 * go with it.
 */
interface StatisticModule : com.dralavo.commonutil.util.statistics.StatisticsReporter {
    fun onEvent(eventId: String, key: String, params: Map<String, CharSequence?>)
}
