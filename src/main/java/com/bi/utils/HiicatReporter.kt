package com.bi.utils

import com.dralavo.commonutil.util.statistics.StatisticsAgent

/**
 * Reports template errors and events under their Hiicat type through the statistics agent: an
 * error with its message and up to four remarks, an event with its parameters.
 */
object HiicatReporter {

    enum class Hiicat_ErrorType {
        FOLDER_NOT_EXISTS,
        LOAD_TEMPLATE_FAIL
    }

    enum class Hiicat_EventType {
        EXPORT_TEMPLATE_OUT_OF_TIME
    }

    fun reportError(type: Hiicat_ErrorType, message: String?, remark1: String?, remark2: String?, remark3: String?) {
        val params = linkedMapOf<String, CharSequence?>(
            "message" to message, "remark1" to remark1, "remark2" to remark2, "remark3" to remark3
        )
        StatisticsAgent.getInstance().onEvent("HiicatError", type.name, params)
    }

    fun reportEvent(type: Hiicat_EventType, params: Map<String, String>) {
        StatisticsAgent.getInstance().onEvent("HiicatEvent", type.name, params)
    }
}
