package com.midaza.push.lockscreen

import android.content.Context
import com.melvirex.vfly.bean.ScreenPushMsg

/**
 * When the screen goes off, the lock-screen push kept while it was on is shown.
 */
fun handleScreenOff(context: Context) = showScreenPushMsg(context)

fun ScreenPushMsg?.reportClick() = reportPushMsgClick(this)

fun ScreenPushMsg?.reportClose() = reportPushMsgClose(this)

fun ScreenPushMsg?.dismissPush() = notifyPushDismissed(this)
