package com.melvirex.vfly.bean

import java.io.Serializable

/**
 * A lock-screen push message: the "screenPush" object of a push's body, as Gson reads it, with the
 * push's ids; it travels in Bundles as Serializable.
 */
class ScreenPushMsg : Serializable {
    var msgId: Long = 0

    var pushId: Long = 0

    var channelType: String? = null

    /** When it arrived (elapsed time since boot). */
    var receivedTime: Long = 0

    /** 1: shown only while the screen is locked or off; 2: shown while the push channel is connected. */
    var showType: Int = 0

    var showed: Boolean = false

    /** Which card shows it: "picText", "video" or "material". */
    var styleType: String = ""

    var picTextPushMsg: VideoPushMsg? = null

    var videoPushMsgList: List<VideoPushMsg>? = null

    var materialPushMsgList: List<MaterialPushMsg>? = null
}
