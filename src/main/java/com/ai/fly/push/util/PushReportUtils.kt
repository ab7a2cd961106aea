/*
 * Reports the status of push messages and screen pushes to ReportService. Each report goes through
 * a Handler on the main looper: the send functions and the extension functions post a Message
 * holding the serialized message, and its what code picks both the kind of message and the status
 * type. The report call runs on the io scheduler. When a report fails, it is re-posted at once up
 * to two times, counted per kind under a lock; after that a statistics event is logged, the
 * counter is reset and the report is re-posted ten minutes later.
 */
package com.ai.fly.push.util

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.app.NotificationManagerCompat
import com.ai.fly.base.service.ReportService
import com.ai.fly.push.ChannelIdMapHolder
import com.melvirex.vfly.bean.PushMessage
import com.melvirex.vfly.bean.ScreenPushMsg
import com.ai.fly.base.wup.VF.PushStatusType as ReportType
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import com.dralavo.commonutil.util.statistics.StatisticsAgent as StatsReporter
import tv.athena.core.axis.Axis
import tv.athena.util.RuntimeInfo

/**
 * A positive channelId is used as it is; otherwise channelType is looked up in the shared map. For
 * example, channelId 0 with a channelType missing from the map gives -1.
 */
fun channelIdOf(msg: PushMessage): Int {
    if (msg.channelId > 0) {
        return msg.channelId
    }

    return ChannelIdMapHolder.channelIdMap[msg.channelType] ?: -1
}
private const val TAG = "reportPushStatus"

private const val PUSH_WHAT_ALT = 1
private const val PUSH_WHAT = 0
private const val SCREEN_WHAT = 2
private const val SCREEN_WHAT_ALT = 3

@SuppressLint("CheckResult")
fun sendPushMessage(pushMsg: PushMessage, type: Int) {
    // Ids of zero or below are dropped before anything is queued, so the handler and the retry
    // path never see them.
    if (pushMsg.pushId <= 0) {
        AppLogger.w(TAG, "reportPushStatus 非法消息id %d", pushMsg.pushId)
        return
    }
    val bundle = Bundle()
    bundle.putSerializable("pushMsg", pushMsg)
    val msg = Message()
    msg.data = bundle
    msg.what = type
    // A zero delay still posts to the main looper, so reporting happens on a later main-thread
    // turn, not inside the caller.
    handler.sendMessageDelayed(msg, 0)
}


@SuppressLint("CheckResult")
fun reportPushMessage(pushMsg: PushMessage, type: Int) {
    if (pushMsg.pushId <= 0) {
        AppLogger.w(TAG, "reportPushStatus 非法消息id %d", pushMsg.pushId)
        return
    }

    val reportType: ReportType
    // Only arrival code 0 checks the system notification setting; code 1 and any other code report
    // UNKNOWN.
    if (type == PUSH_WHAT) {

        val manager = NotificationManagerCompat.from(RuntimeInfo.sAppContext)
        val notificationEnabled = manager.areNotificationsEnabled()

        reportType = if (notificationEnabled) {
            ReportType.ENABLED
        } else {
            ReportType.DISABLED
        }
    } else {
        reportType = ReportType.UNKNOWN
    }

    val reportService = Axis.getService(ReportService::class.java)
    // If Axis has no ReportService, nothing is reported and no retry is scheduled.
    reportService?.reportPushStatus(pushMsg.pushId, channelIdOf(pushMsg), reportType)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(Schedulers.io())
        ?.subscribe({
            AppLogger.i(
                TAG,
                "上报推送消息状态 id=%d reportType=%d result=%d",
                pushMsg.pushId,
                reportType.value,
                it
            )
        }, {
            AppLogger.e(TAG, "上报推送消息状态失败:$it,重试")
            // The counter is shared by all push messages and is not reset on success. Trace: the
            // first two failures raise it to 1 and 2 and retry at once; the third sees 2, resets
            // it to 0 and takes the delayed branch.
            val retryNow = synchronized(pushRetryLock) {
                if (pushRetryCount < 2) {
                    pushRetryCount++
                    true
                } else {
                    pushRetryCount = 0
                    false
                }
            }
            if (retryNow) {
                sendPushMessage(pushMsg, type)
            } else {
                StatsReporter.getInstance().onEvent("ReportPushFailure")
                val bundle = Bundle()
                bundle.putSerializable("pushMsg", pushMsg)
                val msg = Message()
                msg.data = bundle
                msg.what = type
                // 10 * 60 * 1000 = 600000 ms.
                val delay = 10 * 60 * 1000 //10分钟
                handler.sendMessageDelayed(
                    msg,
                    delay.toLong()
                )
            }
        })
}

// Push messages use what 0/1, everything else is a screen push
@SuppressLint("HandlerLeak")
var handler: Handler = object : Handler(Looper.getMainLooper()) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        // The literal 1 equals PUSH_WHAT_ALT; every other code, including 2 and 3, is cast to
        // ScreenPushMsg, so the bundle must hold the matching type.
        if (msg.what == 1 || msg.what == PUSH_WHAT) {
            val pushMsg = msg.data.getSerializable("pushMsg") as PushMessage
            reportPushMessage(pushMsg, msg.what)
        } else {
            val pushMsg = msg.data.getSerializable("pushMsg") as ScreenPushMsg
            reportScreenPush(pushMsg, msg.what)
        }

    }
}
private const val RETRY_DELAY_MS = 10 * 60 * 1000L

/**
 * Error callbacks run on io threads, so each counter is read and changed only inside its own lock.
 */
private var pushRetryCount = 0
private val pushRetryLock = Any()
private var screenRetryCount = 0
private val screenRetryLock = Any()

@SuppressLint("CheckResult")
fun sendScreenPush(pushMsg: ScreenPushMsg?, type: Int) {
    // A null message counts as id 0 and is rejected.
    if ((pushMsg?.pushId ?: 0L) <= 0) {
        AppLogger.w(TAG, "reportPushStatus 非法消息id %d", pushMsg?.pushId)
        return
    }
    val bundle = Bundle()
    bundle.putSerializable("pushMsg", pushMsg)
    val msg = Message()
    msg.data = bundle
    msg.what = type
    handler.sendMessageDelayed(msg, 0)
}


@SuppressLint("CheckResult")
fun reportScreenPush(pushMsg: ScreenPushMsg?, type: Int) {
    if ((pushMsg?.pushId ?: 0L) <= 0) {
        AppLogger.w(TAG, "reportPushStatus 非法消息id %d", pushMsg?.pushId ?: 0L)
        return
    }

    val reportType: ReportType
    // Screen arrival code 2 reports ENABLED without checking the notification setting.
    if (type == SCREEN_WHAT) {
        reportType = ReportType.ENABLED
    } else {
        reportType = ReportType.UNKNOWN
    }

    val reportService = Axis.getService(ReportService::class.java)
    // The channel comes only from channelType, unlike channelIdOf, which prefers a positive
    // channelId.
    reportService?.reportPushStatus(pushMsg?.pushId ?: 0L, ChannelIdMapHolder.channelIdMap[pushMsg?.channelType] ?: -1, reportType)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(Schedulers.io())

        ?.subscribe({
            AppLogger.d(
                TAG,
                "whs 上报推送消息状态 id=%d reportType=%d result=%d " + pushMsg?.pushId +" " +reportType.value+" "+it)
        }, {
            AppLogger.e(TAG, "whs 上报推送消息状态失败")
            // Uses the same two-immediate-retries-then-delay scheme as the push path, with its own
            // counter.
            val retryNow = synchronized(screenRetryLock) {
                if (screenRetryCount < 2) {
                    screenRetryCount++
                    true
                } else {
                    screenRetryCount = 0
                    false
                }
            }
            if (retryNow) {
                sendScreenPush(pushMsg,type)
            } else {
                StatsReporter.getInstance().onEvent("ReportPushFailure")
                val bundle = Bundle()
                bundle.putSerializable("pushMsg", pushMsg)
                val msg = Message()
                msg.data = bundle
                msg.what = type
                handler.sendMessageDelayed(
                    msg,
                    RETRY_DELAY_MS
                )
            }
        })
}

/** The event codes that the report handler reads: 0 and 1 for push messages, 2 and 3 for screen pushes. */
fun pushArrivedEvent(): Int = PUSH_WHAT

fun pushClickedEvent(): Int = PUSH_WHAT_ALT

fun screenPushArrivedEvent(): Int = SCREEN_WHAT

fun screenPushClickedEvent(): Int = SCREEN_WHAT_ALT

/**
 * Goes through sendPushMessage, so the id check and main-looper queueing apply.
 */
fun PushMessage.reportPushEvent(type: Int) = sendPushMessage(this, type)

/**
 * The receiver may be null; sendScreenPush then rejects it as id 0.
 */
fun ScreenPushMsg?.reportScreenPushEvent(type: Int) = sendScreenPush(this, type)
