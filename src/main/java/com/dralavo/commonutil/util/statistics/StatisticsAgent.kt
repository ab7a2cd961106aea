package com.dralavo.commonutil.util.statistics

import android.content.Context
import com.ai.fly.base.statistic.StatisticModule
import com.dralavo.log.TagLogger

/**
 * The app's event reporting entry; each event goes to the log, the analytics SDKs stay out of this
 * build.
 */
class StatisticsAgent private constructor() : StatisticModule {

    fun onEvent(eventId: String) {
        TagLogger.info(TAG, eventId)
    }

    fun onEvent(eventId: String, value: String?) {
        TagLogger.info(TAG, "$eventId: $value")
    }

    fun onEvent(context: Context?, eventId: String, value: String?) {
        onEvent(eventId, value)
    }

    /** The edit page's name for the context form of [onEvent]. */
    fun reportEventWithContext(context: Context?, eventId: String, value: String?) = onEvent(context, eventId, value)

    override fun onEvent(eventId: String, key: String, params: Map<String, CharSequence?>) {
        TagLogger.info(TAG, "$eventId: $key=$params")
    }

    override fun report(eventId: String, value: String?) {
        onEvent(eventId, value)
    }

    fun onEventWithLabel(eventId: String, label: String?) {
        onEvent(eventId, label)
    }

    /**
     * The agent is the one module it holds: a module type it doesn't implement is null.
     */
    fun <T> getModule(clazz: Class<T>): T? = if (clazz.isInstance(this)) clazz.cast(this) else null

    fun reportEvent(eventId: String, value: String) {
        onEvent(eventId, value)
    }

    fun reportEvent(eventId: String, key: String, params: Map<String, CharSequence?>) {
        onEvent(eventId, key, params)
    }

    fun report(eventId: String, key: String, params: Map<String, CharSequence?>) {
        onEvent(eventId, key, params)
    }

    fun reportLabelEvent(eventId: String, label: String, params: Map<String, CharSequence?>) {
        onEvent(eventId, label, params)
    }

    fun onEventWithParams(eventId: String, key: String, params: Map<String, CharSequence?>) {
        onEvent(eventId, key, params)
    }

    fun reportEventWithParams(eventId: String, key: String, params: Map<String, CharSequence?>) {
        onEvent(eventId, key, params)
    }

    companion object {
        private const val TAG = "StatisticsAgent"
        private val instance = StatisticsAgent()

        @JvmStatic
        fun getInstance(): StatisticsAgent = instance
    }
}
