/*
 * Routes push service events to handlers chosen by content, falling back to the app's configured
 * pushCallback. Notification and message events decode the payload as UTF-8 text and ask
 * PayloadProcessorFactory for a matching processor. If none matches, the event goes to the
 * fallback, and Intents go through IntentProcessorFactory the same way. Tokens are recorded on a
 * background coroutine; third-party ones are also saved to the database and tokenStore before the
 * fallback is told.
 */
package com.midaza.push.processor

import android.content.Context
import android.content.Intent
import com.dralavo.db.DbManager
import com.midaza.push.config.PushConfig
import com.midaza.push.processor.factory.IntentProcessorFactory
import com.midaza.push.processor.factory.PayloadProcessorFactory
import com.midaza.push.util.LocationUtil
import com.midaza.push.util.TokenChannelCollector
import tv.athena.klog.api.KLog
import tv.athena.util.taskexecutor.CoroutinesTask
import tv.athena.util.taskexecutor.coroutinesTask

class PushMsgProcessorDispatcher : DefaultPushCallback() {

    private val tag = "PushMsgrDispatcher"
    /**
     * Collects third-party tokens keyed by channel type, filled only from onTokenReceived.
     */
    private val tokenStore = TokenChannelCollector()

    private val processorFactory = PayloadProcessorFactory()
    private val pushFactory = IntentProcessorFactory()

    override fun handleIntent(intent: Intent): Boolean {
        // A matched processor decides; the fallback is consulted only when the factory returns
        // null, and a missing fallback counts as not handled.
        pushFactory.getProcessor(intent)?.apply {
            return handleIntent(intent)
        }?:run {
            return PushConfig.config.pushCallback?.handleIntent(intent) ?: false
        }
        return false
    }

    private fun logPushMessage(msgId: Long, channelType: String?, msgBody: ByteArray?, msgData: Map<String, String>?) {
        // The body is decoded with Kotlin's default UTF-8 charset just for logging; msgData
        // entries are then logged one per line at verbose level.
        KLog.i(
            tag, "onPushMessageReceived got msg in yypushtest: msgid=$msgId"
                    + ",channelType = $channelType, msgbody = " + (if (null == msgBody) null else (String(
                msgBody
            ) + ", thread name = " + Thread.currentThread().name))
        )
        KLog.i(tag, "onPushMessageReceived//非自定义样式消息/透传/前台时的通知，通知栏显示业务端自行处理")
        if (msgData != null) {
            for ((key, value) in msgData) {
                KLog.v(tag, "onPushMessageReceived msgData: key = $key,value = $value")
            }
        }
    }

    /**
     * 存储token进DB
     */
    private fun saveTokenToDb(type: String?, token: ByteArray) {
        val realToken = String(token)
        val c : Context? = PushConfig.config.context

        c?.apply{
            // The key is fixed, so each new third-party token overwrites the previous one; with no
            // configured context nothing is stored.
            DbManager.getXGLink(this).putString("pushToken", realToken)
        }
    }

    override fun onNotificationArrived(msgId: Long, payload: ByteArray?, channelType: String?, context: Context?, flag: Int) {
        // A null payload skips both the processor and the fallback, so the event is dropped.
        payload?.also {
            processorFactory.getProcessor(String(it))?.onNotificationArrived(msgId, payload, channelType, context, flag)
                ?:PushConfig.config.pushCallback?.onNotificationArrived(msgId, payload, channelType, context, flag)
        }

    }

    override fun onNotificationClicked(msgId: Long, payload: ByteArray?, channelType: String?, context: Context?, flag: Int) {
        KLog.v(tag, "${payload?.let{ body -> String(body) }}channelType:$channelType")
        payload?.also {
            processorFactory.getProcessor(String(it))?.onNotificationClicked(msgId, payload, channelType, context, flag)
                ?:PushConfig.config.pushCallback?.onNotificationClicked(msgId, payload, channelType, context, flag)
        }
    }

    override fun onPushMessageReceived(msgId: Long, payload: ByteArray?, channelType: String?, context: Context?, msgData: MutableMap<String, String>?) {
        logPushMessage(msgId, channelType, payload, msgData)
        payload?.also {
            // A processor match takes the event for itself; the fallback only sees payloads no
            // processor claims.
            processorFactory.getProcessor(String(it))?.onPushMessageReceived(msgId, payload, channelType, context, msgData)
                ?:PushConfig.config.pushCallback?.onPushMessageReceived(msgId, payload, channelType, context, msgData)
        }
    }

    override fun onTokenReceived(type: String?, token: ByteArray?, thirdParty: Boolean, context: Context?) {
        KLog.v(tag, "type:$type token:${token?.let { String(it) }} isThirdParty:$thirdParty")
        // Work runs on the background executor, so recording and storage happen off the calling
        // thread.
        coroutinesTask {
            token?.let {
                LocationUtil.recordToken(type, String(it))
                if(thirdParty) {
                    saveTokenToDb(type = type, token = token)
                    tokenStore.putToken(type, String(it))
                }

                // Forwarding comes last, after recording and storage; a null token is neither
                // recorded nor forwarded.
                PushConfig.config.pushCallback?.onTokenReceived(type, token, thirdParty, context)
            }
        }.runOn(CoroutinesTask.BACKGROUND).execute()

    }
}
