/*
 * Reports the status of pushed messages to ReportService: shown or clicked, for both notification
 * and full-screen messages. The post functions check the id, wrap the message in a Bundle, and
 * queue it on a main-looper Handler. The handler picks the report function by the message's what
 * code. Each report call runs on the io scheduler. On failure, a report is reposted at once up to
 * twice; then a failure event is logged, the counter is reset, and one more attempt is queued
 * after RE_PUSH_MS.
 */
package app.push.report

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.app.NotificationManagerCompat
import app.base.cache.report.type.ReportType2
import app.klog.api.KLog
import app.push.ChannelIdHolder
import app.stats.event.log.core.EventLogger
import com.ai.fly.base.service.ReportService
import com.melvirex.vfly.bean.PushMessage
import com.melvirex.vfly.bean.ScreenPushMsg
import io.reactivex.schedulers.Schedulers
import tv.athena.core.axis.Axis
import tv.athena.util.RuntimeInfo

private val TAG = "reportPushStatus"

//多次上报失败后，再次上报前的延迟
private val RE_PUSH_MS = 10 * 60 * 1000L

/**
 * Every report passes through this handler, whether from a post function or from a delayed retry,
 * so each attempt begins from the main looper.
 */
@SuppressLint("HandlerLeak")
private var handler: Handler = object: Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // Only codes 0 and 1 read a PushMessage; any other code is cast to ScreenPushMsg, so the
        // what code must match the type stored under "pushMsg".
        if (msg.what == TYPE_CLICK || msg.what == TYPE_SHOW) {
            reportPushMessage(msg.data.getSerializable("pushMsg") as PushMessage, msg.what)
        }
        else {
            reportScreenPushMessage(msg.data.getSerializable("pushMsg") as ScreenPushMsg, msg.what)
        }
    }
}


//通知消息-发送成功
val TYPE_SHOW = 0

//通知消息-点击
val TYPE_CLICK = 1

//全屏消息-发送成功
val TYPE_SCREEN_SHOW = 2

//全屏消息-点击
val TYPE_SCREEN_CLICK = 3

//重试次数
private var mRetryCount = 0
/**
 * Both retry counters are guarded by this one lock. Each counter counts failures across all
 * messages of its kind, not per message.
 */
private val retryLock = Any()
private var mScreenRetry = 0


/**
 * 根据 ChannelIdHolder 来设置厂商id
 */
private fun PushMessage.resolveChannelId(): Int {
    // A positive channelId on the message wins. Otherwise channelType is looked up in
    // ChannelIdHolder, e.g. channelId 0 with an unmapped type gives -1.
    if (this.channelId > 0) return this.channelId

    val map = ChannelIdHolder.getChannelIdMap()
    //异常情况找不到返回-1
    return map[this.channelType] ?: -1
}

/**
 * 普通消息上报，交给 handler 处理
 * 没有任何回调
 *
 * @param pushMessage
 */
@SuppressLint("CheckResult")
fun postPushMessage(pushMessage: PushMessage, type: Int) {
    // Ids of zero or below are logged and dropped, so they never reach the handler.
    if(pushMessage.pushId <= 0) {
        KLog.warnFormat(TAG, "reportPushStatus 非法消息id %d", pushMessage.pushId)
        return
    }

    val bundle = Bundle()
    bundle.putSerializable("pushMsg", pushMessage)
    val msg = Message()
    msg.data = bundle
    msg.what = type

    // A delay of 0 still queues the work, so the report starts on a later main-looper pass rather
    // than inside this call.
    handler.sendMessageDelayed(msg, 0)


}

/**
 * 普通消息状态上报
 * 没有任何回调，上报失败立即重试 2 次，之后延迟 RE_PUSH_MS 再上报
 *
 * @param pushMessage
 */
@SuppressLint("CheckResult")
fun reportPushMessage(pushMessage: PushMessage, type: Int) {
    if(pushMessage.pushId <= 0) {
        KLog.warnFormat(TAG, "reportPushStatus 非法消息id %d", pushMessage.pushId)
        return
    }

    // A show event reports ENABLED or DISABLED depending on whether the app may currently post
    // notifications. A click event reports OTHER.
    val reportType = if(type == TYPE_SHOW) {
        if (NotificationManagerCompat.from(RuntimeInfo.sAppContext).areNotificationsEnabled()) ReportType2.ENABLED else ReportType2.DISABLED
    }else {
        ReportType2.OTHER
    }
    Axis.getService(ReportService::class.java)
            ?.reportPushStatus(pushMessage.pushId, pushMessage.resolveChannelId(), reportType)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe({ result ->
                KLog.infoFormat(TAG, "上报推送消息状态 id=%d reportType=%d result=%d",pushMessage.pushId,reportType.value,result)
            }, { pe ->
                KLog.wtfQuiet(TAG, "上报推送消息状态失败:${pe.toString()},重试")
                // Retry trace: the first failure sets the counter to 1, the second to 2, and the
                // third takes the else branch, which logs, resets to 0, and waits 600000 ms.
                synchronized(retryLock) {
                if (mRetryCount < 2) {
                    mRetryCount ++
                    postPushMessage(pushMessage,type)
                } else {
                    EventLogger.getInstance().onEvent("ReportPushFailure")
                    mRetryCount = 0
                    val bundle = Bundle()
                    bundle.putSerializable("pushMsg", pushMessage)
                    val msg = Message()
                    msg.data = bundle
                    msg.what = type

                    handler.sendMessageDelayed(msg,
                        RE_PUSH_MS
                    )
                }
                }
            } )

}

/**
 * 全屏消息上报，交给 handler 处理
 * 没有任何回调
 *
 * @param pushMessage
 */
@SuppressLint("CheckResult")
fun postScreenPushMessage(pushMessage: ScreenPushMsg?, type: Int) {
    // A null message counts as id 0 and is rejected here, the same as a non-positive id.
    if((pushMessage?.pushId ?: 0L) <= 0) {
        KLog.warnFormat(TAG, "reportPushStatus 非法消息id %d", pushMessage?.pushId)
        return
    }

    val bundle = Bundle()
    bundle.putSerializable("pushMsg", pushMessage)
    val _msg = Message()
    _msg.data = bundle
    _msg.what = type

    handler.sendMessageDelayed(_msg, 0)

}

/**
 * 全屏消息状态上报
 * 没有任何回调，上报失败立即重试 2 次，之后延迟 RE_PUSH_MS 再上报
 *
 * @param pushMessage
 */
@SuppressLint("CheckResult")
fun reportScreenPushMessage(pushMessage: ScreenPushMsg?, type: Int) {
    if((pushMessage?.pushId ?: 0L) <= 0) {
        KLog.warnFormat(TAG, "reportPushStatus 非法消息id %d", pushMessage?.pushId ?: 0L)
        return
    }

    // A full-screen show always reports ENABLED, without checking the notification setting.
    val reportType = if(type == TYPE_SCREEN_SHOW) {
        ReportType2.ENABLED
    }else {
        ReportType2.OTHER
    }
    // The channel id comes only from the ChannelIdHolder map by channelType, falling back to -1.
    Axis.getService(ReportService::class.java)
            ?.reportPushStatus(pushMessage?.pushId ?: 0L, ChannelIdHolder.getChannelIdMap()[pushMessage?.channelType]
                    ?: -1, reportType)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(Schedulers.io())
            ?.subscribe({ result ->
                KLog.infoFormat(TAG, "上报推送消息状态 id=%d reportType=%d result=%d", pushMessage?.pushId, reportType.value, result)
            }, { pe ->
                KLog.wtfQuiet(TAG, "上报推送消息状态失败")
                // Same retry scheme as for normal messages, but counted in mScreenRetry.
                synchronized(retryLock) {
                if (mScreenRetry < 2) {
                    mScreenRetry ++
                    postScreenPushMessage(pushMessage,type)
                } else {
                    EventLogger.getInstance().onEvent("ReportPushFailure")
                    mScreenRetry = 0
                    val bundle = Bundle()
                    bundle.putSerializable("pushMsg", pushMessage)
                    val _msg = Message()
                    _msg.data = bundle
                    _msg.what = type

                    handler.sendMessageDelayed(_msg, RE_PUSH_MS
                    )
                }
                }
            } )

}
