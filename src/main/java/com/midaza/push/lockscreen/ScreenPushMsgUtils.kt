/*
 * Parses the "screenPush" object of a push body into a ScreenPushMsg and either opens
 * ScreenPushActivity at once or stores the message in preferences under "scr_push_msg" for
 * showScreenPushMsg to replay later. The cache holds a single message; clearing it writes an empty
 * string, which getCachedScreenPushMsg reads as no message. The report functions send show and
 * click events through YYPush unless envType is 1, and send close events through EventLogger. The
 * notify functions forward to pushCallback only when envType is not 0.
 */
package com.midaza.push.lockscreen

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.text.TextUtils
import app.common.prefs.PreferenceHelper
import app.common.stat.log.event.EventLogger
import app.pushenv.api.env.PushAppEnv
import app.pushsdk.api.callback.PushChannelState
import app.klog.api.KLog
import app.task.CoroutinesTaskFactory
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.melvirex.vfly.bean.ScreenPushMsg
import com.yy.pushsvc.YYPush
import tv.athena.util.taskexecutor.CoroutinesTask

/**
 * @param msgId 消息id
 * @param channelType 推送渠道
 */
fun dealScreenPushMsg(ctx: Context?, channelType: String?, msgId: Long, bodyJsonObj: JsonObject?): Boolean {
    // asJsonObject throws if "screenPush" is present but is not a JSON object.
    val screenPushJsonObject = bodyJsonObj?.get("screenPush")?.asJsonObject
    KLog.i("ScreenPushMsgUtils", "zqy screenPushStr = $screenPushJsonObject")
    val env = PushAppEnv
    // With no context this returns false before parsing, even when the body carries a screen push.
    if (env.context == null) {
        return false
    }
    screenPushJsonObject?.let {
        val keyguardManager = env.context!!.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        KLog.i("ScreenPushMsgUtils", "zqy text: ${if (keyguardManager.isKeyguardLocked || !isScreenOn()) "锁屏了" else "屏幕亮着的"}")
        // pushId comes from the outer body, not from the screenPush object, and is 0 when missing;
        // receivedTime counts from boot, so it is unaffected by wall-clock changes.
        val pushMsg = Gson().fromJson(it, ScreenPushMsg::class.java)?.apply {
            this.msgId = msgId
            this.pushId = bodyJsonObj?.get("pushId")?.asLong ?: 0L
            this.channelType = channelType
            this.receivedTime = SystemClock.elapsedRealtime()
        }
        // 仅在锁屏的时候，弹透传弹窗
        if (pushMsg != null && pushMsg.showType == 1) {
            // 屏幕是点亮 ,则不需要显示
            if (keyguardManager.isKeyguardLocked || !isScreenOn()) {
                // showType 1 shows now only when the keyguard is locked or the screen is off;
                // otherwise the message is cached.
                KLog.i("ScreenPushMsgUtils", "zqy 锁屏了 ")
                showScreenPushActivity(ctx, pushMsg)
            } else {
                CoroutinesTaskFactory.createTask {
                    cacheScreenPushMsg(pushMsg)
                }.apply { setDelayContext(CoroutinesTask.uiContext) }.start()
            }
        } else if (pushMsg != null && pushMsg.showType == 2) {
            // 要先检查sdk是否已经建立连接，连接已建立才显示
            val channelState: PushChannelState? = env.channelState
            // showType 2 shows now only when the push channel reports a connection; a null or
            // disconnected state caches the message instead.
            if (channelState != null && channelState.isConnected()) {
                showScreenPushActivity(ctx, pushMsg)
            } else {
                CoroutinesTaskFactory.createTask {
                    cacheScreenPushMsg(pushMsg)//缓存
                }.apply { setDelayContext(CoroutinesTask.uiContext) }.start()
            }
        }
        // Any present screenPush object yields true, even when showType is neither 1 nor 2 and
        // nothing is shown or cached.
        return true
    }
    // Reached only when the body has no "screenPush" field.
    return false
}

fun getCachedScreenPushMsg(): ScreenPushMsg? {
    val env = PushAppEnv
    if (env.context == null) {
        return null
    }
    val content = PreferenceHelper.getInstance(env.context).getString("scr_push_msg", null)
    // An empty string left by clearCachedScreenPushMsg counts as no message, and malformed JSON
    // returns null instead of throwing.
    if (!TextUtils.isEmpty(content)) {
        return try {
            Gson().fromJson<ScreenPushMsg>(content, ScreenPushMsg::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    return null
}

private fun isScreenOn(): Boolean {
    val env = PushAppEnv
    if (env.context == null) {
        return false
    }
    val powerManager = env.context!!.getSystemService(Context.POWER_SERVICE) as PowerManager
    return if (powerManager != null) {
        (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) powerManager.isInteractive else powerManager.isScreenOn).also {
            KLog.i("ScreenPushMsgUtils", "zqy isSreenOn: $it")
        }
    } else {
        false
    }
}

fun clearCachedScreenPushMsg() {
    val env = PushAppEnv
    if (env.context == null) {
        return
    }
    // Overwrites the value with an empty string rather than removing the key.
    PreferenceHelper.getInstance(env.context).putString("scr_push_msg", "")
}

fun reportPushMsgClick(msg: ScreenPushMsg?) {
    KLog.i("ScreenPushMsgUtils", "screen push reportEfoxPushMsgClick channelType: ${msg?.channelType}, msgId: ${msg?.msgId}, pushId: ${msg?.pushId}")
    val env = PushAppEnv
    if (env.context == null) {
        return
    }
    // Skips the Hiido upload when envType is 1; a null message is uploaded with ids of 0.
    if (env.envType != 1) {
        YYPush.getInstance().uploadClickEvtToHiido(env.context, msg?.channelType, msg?.msgId ?: 0L, msg?.pushId ?: 0L)
    }
}

fun reportPushMsgShow(msg: ScreenPushMsg?) {
    KLog.i("ScreenPushMsgUtils", "screen push reportEfoxPushMsgShow channelType: ${msg?.channelType}, msgId: ${msg?.msgId}, pushId: ${msg?.pushId}")
    val env = PushAppEnv
    if (env.context == null) {
        return
    }
    if (env.envType != 1) {
        YYPush.getInstance().uploadNotificationShowEvtToHiido(env.context, msg?.channelType, msg?.msgId
                ?: 0L, msg?.pushId ?: 0L, false)
    }
}

fun reportPushMsgClose(msg: ScreenPushMsg?) {
    // A null message logs nothing; a null channelType is sent as an empty string.
    msg?.apply {
        val map = hashMapOf<String, String>()
        map["msgId"] = this.msgId.toString()
        map["pushId"] = this.pushId.toString()
        map["channelType"] = this.channelType ?: ""
        EventLogger.getInstance().logEvent("ScreenPushClose", "", map)
    }
}

fun notifyPushDismissed(msg: ScreenPushMsg?) {
    val env = PushAppEnv
    if (env.envType != 0) {
        env.pushCallback?.onDismissed(msg)
    }

}

fun notifyPushShown(msg: ScreenPushMsg?) {
    val env = PushAppEnv
    if (env.envType != 0) {
        env.pushCallback?.onShown(msg)
    }

}

fun cacheScreenPushMsg(msg: ScreenPushMsg) {
    // Messages already marked showed are never cached, and each new write replaces the previous
    // cached message.
    if (!msg.showed) {
        val env = PushAppEnv
        if (env.context == null) {
            return
        }
        PreferenceHelper.getInstance(env.context?.applicationContext).putString("scr_push_msg", Gson().toJson(msg))
    }
}


fun showScreenPushMsg(context: Context?) {
    context?.let { ctx ->
        CoroutinesTaskFactory.createTask {
            val pushMsg = getCachedScreenPushMsg()
            KLog.i("ScreenPushMsgUtils", "pushMsg = $pushMsg")
            if (pushMsg != null) {
                // The cache is cleared right after the launch is scheduled, not after the activity
                // opens, so a cached message is replayed at most once.
                CoroutinesTaskFactory.createTask { ScreenPushActivity.start(ctx, pushMsg) }.apply { setDelayContext(CoroutinesTask.backgroundContext) }.start()
                clearCachedScreenPushMsg()
            }
        }.apply { setDelayContext(CoroutinesTask.uiContext) }.start()
    }
}

/**
 * A null context drops the message without caching it.
 */
fun showScreenPushActivity(context: Context?, pushMsg: ScreenPushMsg) {
    CoroutinesTaskFactory.createTask {
        if (context != null) {
            KLog.i("ScreenPushMsgUtils", "zqy ScreenPushActivity.start")
            ScreenPushActivity.start(context, pushMsg)
        }
    }.apply { setDelayContext(CoroutinesTask.backgroundContext) }.start()

}
