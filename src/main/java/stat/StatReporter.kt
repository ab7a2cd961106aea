package stat

import com.dralavo.commonutil.util.statistics.StatisticsAgent

/**
 * The template editor's events, with a label or with parameters, to StatisticsAgent.
 */
class StatReporter private constructor() {

    fun onEvent(eventId: String, label: String?) {
        StatisticsAgent.getInstance().onEvent(eventId, label)
    }

    fun onEventWithParams(eventId: String, key: String, params: Map<String, String>) {
        StatisticsAgent.getInstance().onEvent(eventId, key, params)
    }

    companion object {
        private val instance = StatReporter()

        @JvmStatic
        fun getInstance(): StatReporter = instance
    }
}
