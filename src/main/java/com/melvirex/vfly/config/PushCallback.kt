/*
 * Callback set for push events: token delivery, notification arrival and click, push message
 * receipt, and intent handling. Apart from the intent and the primitive timestamp, flag and tag
 * arguments, every parameter may be null.
 */
package com.melvirex.vfly.config

import android.content.Context
import android.content.Intent

/**
 * 推送回调接口.
 */
interface PushCallback {
    /**
     * The token comes as a string and as raw bytes, with a Boolean flag telling which kind it is.
     */
    fun onTokenReceived(
        token: String?,
        thirdToken: ByteArray?,
        isVivoToken: Boolean,
        context: Context?
    )

    fun onNotificationArrived(
        timestamp: Long,
        message: ByteArray?,
        desc: String?,
        context: Context?,
        pushTag: Int
    )

    fun onNotificationClicked(
        timestamp: Long,
        message: ByteArray?,
        desc: String?,
        context: Context?,
        pushTag: Int
    )

    fun onPushMessageReceived(
        timestamp: Long,
        message: ByteArray?,
        payload: String?,
        context: Context?,
        uploadConfig: MutableMap<String, String>?
    )
    fun handleIntent(intent: Intent): Boolean
}
