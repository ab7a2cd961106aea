package com.midaza.push.util

import com.melvirex.vfly.bean.PushMessage
import com.midaza.push.config.PushConfig
import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.defs.obj.Property

/**
 * Reports a push message's clicks: to the app's message listener, which reports the status to the
 * server, and to the analytics.
 */
object PushMessageUtils {
    fun reportClick(message: PushMessage) {
        PushConfig.instance.messageListener?.onPushMessageClicked(message)
    }

    fun reportClickStatistic(message: PushMessage) {
        val property = Property()
        property.putString("key1", message.pushId.toString())
        property.putString("key3", message.channelType ?: "")
        HiidoSDK.instance().reportTimesEvent(0, "11101", "0002", property)
    }
}
