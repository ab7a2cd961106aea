package com.melvirex.vfly.bean

import android.os.Bundle
import com.google.gson.JsonParser
import java.io.Serializable

/**
 * A push message as the push channels hand it over: the notification's extras, or the fields of a
 * push's JSON body, name its fields.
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

    @JvmField
    var desc: String? = null

    @JvmField
    var yyPushSkipLink: String? = null

    /** The notification's layout: 1 to 3 are the multi-style layouts; others show none. */
    @JvmField
    var style: Int = 0

    /** -1 groups the notification under its pushId. */
    @JvmField
    var pushGroup: Int = 0

    @JvmField
    var multiStyle: MultiStyle? = null

    /** One id per push, so a push shown again replaces its notification. */
    fun createNotificationId(): Int = (if (pushId != 0L) pushId else msgId).hashCode()

    /** The pictures and button text of a multi-style notification. */
    class MultiStyle(@JvmField val pic: String, @JvmField val bigPic: String, @JvmField val btnText: String) : Serializable

    class Builder internal constructor(private val values: Map<String, String>) {
        private val message = PushMessage()

        fun setMsgId(msgId: Long) = apply { message.msgId = msgId }

        fun setPushId(pushId: Long) = apply { message.pushId = pushId }

        fun setChannelType(channelType: String?) = apply { message.channelType = channelType }

        fun setTitle(title: String?) = apply { message.title = title }

        fun setDesc(desc: String?) = apply { message.desc = desc }

        fun setSkipLink(skipLink: String?) = apply { message.yyPushSkipLink = skipLink }

        fun setMultiStyle(multiStyle: MultiStyle?) = apply { message.multiStyle = multiStyle }

        /** A value set on the builder wins over the extras' one. */
        fun build(): PushMessage = message.apply {
            if (msgId == 0L) msgId = (values["msgId"] ?: values["msgid"])?.toLongOrNull() ?: 0
            if (pushId == 0L) pushId = values["pushId"]?.toLongOrNull() ?: 0
            channelId = values["channelId"]?.toIntOrNull() ?: 0
            if (channelType == null) channelType = values["channelType"]
            action = values["action"]
            if (title == null) title = values["title"]
            if (desc == null) desc = values["desc"]
            if (yyPushSkipLink == null) yyPushSkipLink = values["yypushskiplink"]
            style = values["style"]?.toIntOrNull() ?: 0
            pushGroup = values["pushGroup"]?.toIntOrNull() ?: 0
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

        @JvmStatic
        fun newBuilder(values: Map<String, String>?): Builder = Builder(values ?: emptyMap())

        /** Reads a push's JSON body; a body that is no JSON object gives an empty message. */
        @JvmStatic
        fun newBuilder(body: String?): Builder {
            val values = HashMap<String, String>()
            try {
                JsonParser().parse(body).asJsonObject.entrySet().forEach { (key, value) ->
                    if (!value.isJsonNull) values[key] = if (value.isJsonPrimitive) value.asString else value.toString()
                }
            } catch (e: Exception) {
                // not a JSON object
            }
            return Builder(values)
        }
    }
}
