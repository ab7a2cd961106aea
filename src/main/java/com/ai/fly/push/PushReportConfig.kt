/*
 * Turns push arrival and click callbacks into report events through extension functions from
 * push.util. Ordinary PushMessage events go through reportPushEvent, and screen pushes go through
 * reportScreenPushEvent.
 */
package com.ai.fly.push

import com.ai.fly.push.util.pushArrivedEvent
import com.ai.fly.push.util.pushClickedEvent
import com.ai.fly.push.util.reportPushEvent
import com.ai.fly.push.util.reportScreenPushEvent
import com.ai.fly.push.util.screenPushArrivedEvent
import com.ai.fly.push.util.screenPushClickedEvent
import com.melvirex.vfly.bean.PushMessage
import com.melvirex.vfly.bean.ScreenPushMsg
import com.melvirex.vfly.config.PushMessageListener

class PushReportConfig : PushMessageListener {
    override fun onPushMessageArrived(pushMessage: PushMessage) {
        pushMessage.reportPushEvent(pushArrivedEvent())
    }

    override fun onPushMessageClicked(pushMessage: PushMessage) {
        pushMessage.reportPushEvent(pushClickedEvent())
    }

    /**
     * msg is nullable and is passed on unchecked, so reportScreenPushEvent must declare a nullable
     * receiver to compile.
     */
    override fun onScreenPushArrived(msg: ScreenPushMsg?) {
        msg.reportScreenPushEvent(screenPushArrivedEvent())
    }

    override fun onScreenPushClicked(msg: ScreenPushMsg?) {
        msg.reportScreenPushEvent(screenPushClickedEvent())
    }
}
