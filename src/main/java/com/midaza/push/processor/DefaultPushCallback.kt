/*
 * Provides a no-op PushIntentHandler that ignores every push callback and claims no Intent, so
 * subclasses override only the events they need.
 */
package com.midaza.push.processor

import android.content.Context
import android.content.Intent
import org.json.JSONArray

/**
 * 默认空实现
 */
open class DefaultPushCallback : PushIntentHandler {
    override fun handleIntent(intent: Intent): Boolean {
        // False tells the caller this handler did not consume the Intent.
        return false
    }
    override fun onNotificationClicked(
        msgId: Long,
        payload: ByteArray?,
        channelType: String?,
        context: Context?,
        replyShow: Int
    ) {
    }

    /**
     * Bind and unbind results are ignored, whatever the code.
     */
    override fun onAppBindRes(code: Int, type: String?, context: Context?) {
    }

    override fun onNotificationArrived(
        msgId: Long,
        payload: ByteArray?,
        channelType: String?,
        context: Context?,
        flag: Int
    ) {
    }

    override fun onTokenReceived(
        channelType: String?,
        token: ByteArray?,
        isThirdParty: Boolean,
        context: Context?
    ) {
    }

    override fun onAppUnbindRes(code: Int, type: String?, context: Context?) {
    }

    override fun onPushUnreadMsgReceived(context: Context?, tag: String?, infos: JSONArray?) {
    }

    override fun onNotificationCancel(
        messageId: Long,
        payload: ByteArray?,
        type: String?,
        context: Context?
    ) {
    }

    /**
     * As with the other callbacks here, received messages are dropped unless a subclass overrides
     * this.
     */
    override fun onPushMessageReceived(
        msgId: Long,
        payload: ByteArray?,
        channelType: String?,
        context: Context?,
        msgData: MutableMap<String, String>?
    ) {
    }

}
