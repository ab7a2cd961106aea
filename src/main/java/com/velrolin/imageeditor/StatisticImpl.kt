/*
 * Forwards editor statistics events to StatisticsAgent, each with an info log. The edit-complete
 * event also sends its background and sticker ids to PhpStatisticsService. The onEvent overload
 * that takes a map has an empty body, so events sent through it are neither logged nor reported.
 */
package com.velrolin.imageeditor

import android.text.TextUtils
import com.ai.fly.commopt.PhpStatisticsService
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.dralavo.davinci.StatsTracker
import com.dralavo.log.Logger2
import java.util.HashMap
import tv.athena.core.axis.Axis

class StatisticImpl : StatsTracker {

    override fun onEventWithValue(key: String, value: String) {
        Logger2.info(TAG, "key=$key,value=$value")
        StatisticsAgent.getInstance().reportEvent(key, value)
    }

    override fun onEventWithLabel(key: String, label: String, value: String) {
        Logger2.info(TAG, "key=$key,value=$value,label=$label")

        // Wraps the single label and value as a one-entry map. For example, label bg with value 12
        // gives {bg=12}.
        val eventValueMap = HashMap<String, String>()
        eventValueMap[label] = value
        StatisticsAgent.getInstance().reportLabelEvent(key, label, eventValueMap)

        // For this key the label carries a background id and the value carries a sticker id. Each
        // is sent only when it is non-empty and all digits. For example, label 17 with value abc
        // sends only ImageEditorBgUse with id 17.
        if ("DavinciEditCompleteClick" == key) {
            if (label.isNotEmpty() && TextUtils.isDigitsOnly(label)) {
                //统计tuple背景id属性
                //  如果有背景bgId
                Axis.getService(PhpStatisticsService::class.java)?.apply {
                    onEvent("ImageEditorBgUse", mapOf("id" to label))
                }
            }
            if (value.isNotEmpty() && TextUtils.isDigitsOnly(value)) {
                //统计tupel里的sticker属性
                Axis.getService(PhpStatisticsService::class.java)?.apply {
                    onEvent("ImageEditorStickerUse", mapOf("id" to value))
                }
            }
        }
    }

    override fun onEvent(key: String, map: MutableMap<String, String>) {
    }

    override fun onEvent(key: String) {
        Logger2.info(TAG, key)
        StatisticsAgent.getInstance().onEvent(key)
    }

    companion object {
        private const val TAG = "DeStatisticImpl"
    }
}
