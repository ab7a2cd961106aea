package com.melvirex.vfly.bean

import java.io.Serializable

/**
 * A lock-screen push message as the push listener hands it on; it travels in Bundles as Serializable.
 */
class ScreenPushMsg : Serializable {
    var pushId: Long = 0

    var channelType: String? = null
}
