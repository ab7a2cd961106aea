package com.melvirex.vfly.bean

import android.os.Bundle
import java.io.Serializable

/**
 * A push message as the push channels hand it over: the notification's extras name its fields.
 */
class PushMessage : Serializable {
    @JvmField
    var msgId: Long = 0

    @JvmField
    var pushId: Long = 0

    @JvmField
    var channelId: Int = 0

    @JvmField
    var channelType: String? = null

    @JvmField
    var action: String? = null

    @JvmField
    var title: String? = null

    class Builder internal constructor(private val values: Map<String, String>) {
        fun build(): PushMessage = PushMessage().apply {
            msgId = values["msgId"]?.toLongOrNull() ?: 0
            pushId = values["pushId"]?.toLongOrNull() ?: 0
            channelId = values["channelId"]?.toIntOrNull() ?: 0
            channelType = values["channelType"]
            action = values["action"]
            title = values["title"]
        }
    }

    companion object {
        /**
         * Reads the extras of a clicked notification; each extra counts by its text form, so a
         * channel that hands numbers as strings gives the same message.
         */
        @JvmStatic
        fun newBuilder(extras: Bundle?): Builder {
            val values = HashMap<String, String>()
            extras?.keySet()?.forEach { key -> extras.get(key)?.let { values[key] = it.toString() } }
            return Builder(values)
        }
    }
}
