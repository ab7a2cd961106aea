/*
 * Sends statistics events through StatisticsAgent, logging each one, and records start timestamps
 * keyed by eid and label. The vararg report numbers its values into a map and passes it to the
 * map-based report, which chooses the plain or parameterised onEvent call.
 */
package com.template.util

import com.template.util.log.MLog
import com.dralavo.commonutil.util.statistics.StatisticsAgent

object HiidoReporter {

    private const val TAG = "HiidoReporter"

    private var countMap = mutableMapOf<String, Long>()

    /**
     * Example: eid "e1" and label "open" give "e1-open", so repeating startCountTime for that pair
     * overwrites the earlier timestamp.
     */
    private fun getTimeKey(eid: String, label: String) = "$eid-$label"

    fun startCountTime(eid: String, label: String) {
        countMap[getTimeKey(eid, label)] = System.currentTimeMillis()
        MLog.debug(TAG, "startCountTime:$eid $label")
    }

    fun report(eid: String, label: String, params: Map<String, String>? = null) {
        // A null or empty map takes the plain onEvent path, so a vararg call with no values sends
        // no parameters.
        if (!params.isNullOrEmpty()) {
            val event = hashMapOf<String, String>()
            params.forEach {
                event[it.key] = it.value
            }
            StatisticsAgent.getInstance().onEvent(eid, label, event)
            MLog.debug(TAG, "report:$eid $label $params")
        } else {
            StatisticsAgent.getInstance().onEvent(eid, label)
            MLog.debug(TAG, "report:$eid $label")
        }
    }

    // Each value is sent under a generated key: key1, key2, ...
    fun report(eid: String, label: String, vararg args: String) {
        val map = hashMapOf<String, String>()

        if (args.isNotEmpty()) {
            var i = 1
            for (k in args) {
                // Example: args "a", "b" give key1=a, key2=b.
                map["key$i"] = k
                i++
            }
        }
        report(eid, label, map)
    }
}
