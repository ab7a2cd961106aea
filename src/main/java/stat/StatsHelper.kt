package stat

import com.dralavo.commonutil.util.statistics.StatisticsAgent

/**
 * The statistics entry of the pay dialogs: events go to StatisticsAgent.
 */
class StatsHelper private constructor() {

    fun onEvent(eventId: String) {
        StatisticsAgent.getInstance().onEvent(eventId)
    }

    companion object {
        private val instance = StatsHelper()

        @JvmStatic
        fun getInstance(): StatsHelper = instance
    }
}
