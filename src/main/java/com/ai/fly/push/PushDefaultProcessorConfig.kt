/*
 * Provides a PushCallback that only logs each event under a fixed tag. It ignores every message
 * id, payload, title, token and context it receives, so arrivals, clicks, messages and tokens have
 * no effect beyond a log line. handleIntent returns false, reporting that the intent was not
 * handled here.
 */
package com.ai.fly.push

import android.content.Context
import android.content.Intent
import com.melvirex.vfly.config.PushCallback

class PushDefaultProcessorConfig : PushCallback {
    companion object {
        private const val tag = "PushDefaultProcessorConfig"
    }

    override fun onNotificationArrived(msgId: Long, payload: ByteArray?, title: String?, context: Context?, type: Int) {
        tv.athena.klog.api.KLog.info(tag, "onNotificationArrived")
    }

    override fun onNotificationClicked(msgId: Long, payload: ByteArray?, title: String?, context: Context?, type: Int) {
        tv.athena.klog.api.KLog.info(tag, "onNotificationClicked")
    }

    override fun onPushMessageReceived(msgId: Long, payload: ByteArray?, title: String?, context: Context?, extras: MutableMap<String, String>?) {
        tv.athena.klog.api.KLog.info(tag, "onPushMessageReceived")
    }

    override fun onTokenReceived(token: String?, payload: ByteArray?, isSuccess: Boolean, context: Context?) {
        tv.athena.klog.api.KLog.info(tag, "onTokenReceived")
    }

    override fun handleIntent(intent: Intent): Boolean {
        // Logs the text parseNotification rather than handleIntent, so search logs for that word.
        tv.athena.klog.api.KLog.info(tag, "parseNotification")
        return false
    }
}
