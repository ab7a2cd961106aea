/*
 * Listener for arrival and click of two message kinds; ScreenPushMsg arguments may be null,
 * PushMessage arguments may not.
 */
package com.melvirex.vfly.config

import com.melvirex.vfly.bean.PushMessage
import com.melvirex.vfly.bean.ScreenPushMsg

/**
 * 推送消息监听器接口
 */
interface PushMessageListener {
    fun onScreenPushClicked(message: ScreenPushMsg?)

    fun onScreenPushArrived(message: ScreenPushMsg?)

    fun onPushMessageClicked(message: PushMessage)

    fun onPushMessageArrived(message: PushMessage)
}
