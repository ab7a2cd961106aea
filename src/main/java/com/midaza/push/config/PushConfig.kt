package com.midaza.push.config

import android.content.Context
import com.melvirex.vfly.config.EventReporter
import com.melvirex.vfly.config.FileListProvider
import com.melvirex.vfly.config.KeyValueCallback
import com.melvirex.vfly.config.PushCallback
import com.melvirex.vfly.config.PushInitConfig
import com.melvirex.vfly.config.PushMessageListener
import com.melvirex.vfly.config.StringCallback
import com.melvirex.vfly.config.SwitchConfig
import com.melvirex.vfly.config.UserProfileProvider

/**
 * Holds the config that the app handed to PushService.initPush; [instance] and [config] are the one
 * holder. Every value is read from that config, so nothing is set until initPush runs.
 */
class PushConfig private constructor() {
    private var initConfig: PushInitConfig? = null

    fun setConfig(config: PushInitConfig?) {
        initConfig = config
    }

    val context: Context?
        get() = initConfig?.getContext()

    val pushCallback: PushCallback?
        get() = initConfig?.getPushCallback()

    val tokenCallback: KeyValueCallback?
        get() = initConfig?.getTokenCallback()

    val userProfileProvider: UserProfileProvider?
        get() = initConfig?.getUserProfileProvider()

    val fileProvider: FileListProvider?
        get() = initConfig?.getFileProvider()

    val messageCallback: StringCallback?
        get() = initConfig?.getMessageCallback()

    val stringCallback: StringCallback?
        get() = messageCallback

    val messageListener: PushMessageListener?
        get() = initConfig?.getMessageListener()

    val eventReporter: EventReporter?
        get() = initConfig?.getEventReporter()

    val switchConfig: SwitchConfig?
        get() = initConfig?.getFlags()

    /** The notification's small icon, which the app's config gives as its retry interval. */
    val smallIcon: Int
        get() = initConfig?.getRetryInterval() ?: 0

    val largeIcon: Int
        get() = initConfig?.getNotifyIconRes() ?: 0

    companion object {
        @JvmStatic
        val instance = PushConfig()

        val config: PushConfig
            get() = instance
    }
}
