/*
 * Implements PushConfig by handing out the settings and handlers defined alongside it. Each
 * handler getter creates its object on first call and returns the cached instance afterwards, so
 * one PushTokenBinder, with its retry counter and handler, serves each VFlyPushConfig instance.
 * The caching is not synchronized. Companion properties keep the registration type and custom host
 * in SharedPreferences, so setRegType and setPushCustomHost persist across restarts and take
 * effect on the next getChannelId or getRegion read.
 */
package com.ai.fly.push

import android.content.Context
import com.template.util.pref.SharedPrefUtils
import com.dralavo.config.RemoteConfigCenter
import com.melvirex.vfly.config.EventReporter
import com.melvirex.vfly.config.FileListProvider
import com.melvirex.vfly.config.KeyValueCallback
import com.melvirex.vfly.config.PushCallback
import com.melvirex.vfly.config.PushConfig
import com.melvirex.vfly.config.PushMessageListener
import com.melvirex.vfly.config.StringCallback
import com.melvirex.vfly.config.SwitchConfig
import com.melvirex.vfly.config.UserProfileProvider
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo
import com.ai.fly.push.R

class VFlyPushConfig : PushConfig {
    private val optimizeKey = "pushEnableOptimize"
    private var tokenConfig: KeyValueCallback? = null
    private var actionConfig: StringCallback? = null
    private var appStatusConfig: SwitchConfig? = null
    private var reportConfig: PushMessageListener? = null
    private var processorConfig: PushCallback? = null
    private var materialConfig: FileListProvider? = null
    private var userProfileConfig: UserProfileProvider? = null
    private var logConfig: EventReporter? = null

    companion object {
        /**
         * Defaults to 1 when never set; each read logs the stored value.
         */
        internal var regType: Int
            set(value) = SharedPrefUtils.putInt("reg_type", value)
            get() {
                KLog.info("getPushRegType", "getRegType:" + SharedPrefUtils.getInt("reg_type", 1))
                return SharedPrefUtils.getInt("reg_type", 1)
            }

        /**
         * Defaults to "push.example" when no host has been stored.
         */
        internal var customHost: String
            set(value) = SharedPrefUtils.putString("custom_host", value)
            get() {
                return SharedPrefUtils.getString("custom_host", "push.example")
            }

        fun setPushCustomHost(host: String) {
            customHost = host
        }

        fun setRegType(type: Int) {
            regType = type
        }
    }

    override fun getFileProvider(): FileListProvider? {
        if (materialConfig != null) return materialConfig
        materialConfig = MaterialImageConfig()
        return materialConfig
    }

    override fun getUserProfileProvider(): UserProfileProvider? {
        if (userProfileConfig != null) return userProfileConfig
        userProfileConfig = UserProfileConfig()
        return userProfileConfig
    }

    override fun getContext(): Context? {
        return RuntimeInfo.getAppContext()
    }

    override fun isDebug(): Boolean {
        // 推送优化开关，取自远程配置
        return RemoteConfigCenter.getBoolean(optimizeKey, false)
    }

    /**
     * Returns the notification_logo drawable resource id.
     */
    override fun getLogLevel(): Int {
        return R.drawable.notification_logo
    }

    /**
     * Returns the same drawable id that getNotifyIconRes uses.
     */
    override fun getRetryInterval(): Int {
        return R.drawable.push_ic_launcher
    }

    /**
     * Reads SharedPreferences on every call, so a host set through setPushCustomHost applies from
     * the next call.
     */
    override fun getRegion(): String? {
        return customHost
    }

    /**
     * Always false, whatever other settings hold.
     */
    override fun isPushEnabled(): Boolean {
        return false
    }

    /**
     * A negative stored type becomes 2: stored -1 gives 2, unset gives 1, and stored 3 gives 3.
     */
    override fun getChannelId(): Int {
        val regType = regType
        val type = if (regType < 0) 2 else regType
        KLog.info("VFlyPushConfig", "getRegType:$type")
        return type
    }

    override fun getFlags(): SwitchConfig? {
        if (appStatusConfig != null) return appStatusConfig
        appStatusConfig = PushAppStatusConfig()
        return appStatusConfig
    }

    override fun getMessageListener(): PushMessageListener? {
        if (reportConfig != null) return reportConfig

        reportConfig = PushReportConfig()
        return reportConfig
    }

    override fun getPushCallback(): PushCallback? {
        if (processorConfig != null) return processorConfig

        processorConfig = PushDefaultProcessorConfig()
        return processorConfig
    }

    override fun getTokenCallback(): KeyValueCallback? {
        if (tokenConfig != null) return tokenConfig
        tokenConfig = PushTokenBinder()
        return tokenConfig
    }

    override fun getNotifyIconRes(): Int {
        //extra 设置自定义图标
        return R.drawable.push_ic_launcher
    }

    override fun getMessageCallback(): StringCallback? {
        if (actionConfig != null) return actionConfig
        actionConfig = PushActionConfig()
        return actionConfig
    }

    override fun getEventReporter(): EventReporter? {
        if (logConfig != null) return logConfig
        logConfig = FeedbackLogConfig()
        return logConfig
    }

    /**
     * Always null; no app key is supplied.
     */
    override fun getAppKey(): String? {
        return null
    }
}
