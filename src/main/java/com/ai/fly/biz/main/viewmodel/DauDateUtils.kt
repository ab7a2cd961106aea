/*
 * Sends at most one daily-active report per local calendar day. postDauReport waits two seconds
 * and calls reportDau, which returns early when the stored yyyyMMdd string matches today's.
 * Otherwise it sends a calendar or share-in event if either applies, always sends a push-tag
 * event, and then stores today's date.
 */
package com.ai.fly.biz.main.viewmodel

import android.content.Intent
import com.ai.bfly.calendar.CalendarService
import com.ai.fly.R
import com.ai.fly.biz.material.edit.SystemSendToHelper
import com.dralavo.commonutil.thread.ThreadUtil
import com.dralavo.commonutil.util.statistics.StatisticsAgent
import com.melvirex.vfly.PushService
import com.yy.mobile.util.pref.SharedPrefUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import tv.athena.core.axis.Axis
import tv.athena.klog.api.KLog

//当天已上报
fun isSameDay(): Boolean {
    // This must use the same pattern as saveTodayDate, or the stored and current strings never
    // compare equal.
    val format = SimpleDateFormat("yyyyMMdd", Locale.US)
    val dateTime = format.format(Date())
    return dateTime == SharedPrefUtils.getString(R.string.pre_key_report_push_dau_date)
}

fun extractActionValue(action: String?): String? {
    if (action == null) return action
    var actionx: String = action
    // Example: "action=foo&bar=1&action_tag=push" becomes "foo&bar=1"; '&' sits at 3 of length 9,
    // so "bar=1" is returned. With no '&', or with '&' as the last character, the stripped string
    // is returned as is.
    actionx = actionx.replace("&action_tag=push", "")
    actionx = actionx.replace("action=", "")
    var index = actionx.indexOf("&")
    val lenght = actionx.length
    if (index in 0..lenght) {
        index++
        if (index < lenght) {
            actionx = actionx.substring(index, lenght)
        }
    }
    return actionx
}

fun postDauReport(intent: Intent?) {
    ThreadUtil.postDelayed({
                     reportDau(intent)
                 }, 2000)
}

fun reportDau(intent: Intent?) {
    if (isSameDay()) {
        KLog.v("DauDateUtils", "同一天:true")
        return
    }
    reportCalendarTag(intent)
    reportPushTag(intent)
    // The date is saved after both reports, whether or not the calendar event was sent.
    saveTodayDate()
}

private fun reportCalendarTag(intent: Intent?) {
    var hasCalendarTag = false
    val action = intent?.getStringExtra("action")
    if (action != null) {
        val calendarService = Axis.getService(CalendarService::class.java)
        hasCalendarTag = calendarService?.hasIndiaFestivalReminderTag(action) == true
    }
    KLog.v(
        "DauDateUtils",
        "action = $action，hasCalendarTag:$hasCalendarTag"
    )
    val sendToParam = intent?.let {
        SystemSendToHelper.getSendToParams(intent)
    }
    val map = HashMap<String, String>()
    // A share-in intent wins: key1 is "2" even when a calendar tag is also present, and "1" for a
    // calendar tag alone; with neither, no event is sent.
    if (sendToParam != null) {
        map["key1"] = "2"
    } else if (hasCalendarTag) {
        map["key1"] = "1"
    }
    if (hasCalendarTag || sendToParam != null) {
        KLog.v(
            "DauDateUtils",
            "action = $action，hasCalendarTag:$hasCalendarTag,第三方分享：${sendToParam != null}"
        )
        StatisticsAgent.getInstance()
            .onEvent("10001", "0001", map)
    }
}

private fun reportPushTag(intent: Intent?) {
    var hasPushTag = false
    val action = intent?.getStringExtra("action")
    val pushService = Axis.getService(PushService::class.java)
    // Without the push service, a substring test on the action is used instead; a missing action
    // gives "No" either way.
    if (pushService != null) {
        hasPushTag = action?.let { pushService.actionHasPushTag(it) } == true
    } else if (action != null) {
        //fallback
        hasPushTag = action.contains("action_tag=push")
    }
    val map = HashMap<String, String>()
    map["action"] = extractActionValue(action) ?: ""
    map["hasPushTag"] = if (hasPushTag) "Yes" else "No"
    KLog.v("DauDateUtils", "onEvent.$map")
    StatisticsAgent.getInstance()
        .onEvent("ReportPushDAUEvent", "", map)

}

private fun saveTodayDate() {
    val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
    val dateTime = simpleDateFormat.format(Date())
    SharedPrefUtils.putString(R.string.pre_key_report_push_dau_date, dateTime)
}
