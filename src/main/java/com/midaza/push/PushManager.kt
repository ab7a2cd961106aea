/*
 * Process-wide singleton that configures and starts the push SDK, creates the app's notification
 * channels, and forwards account and token actions to it. init is the entry point: it fills the
 * shared OptionConfig from the given PushInitConfig. Then, only in the process whose name matches
 * the package name, it sets icons, sync period, DNS region and the registration listener before
 * calling BasePush init with the shared message processor. That same processor later answers
 * isPushIntent, so SDK delivery and intent parsing both go through one dispatcher.
 */
package com.midaza.push

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.util.Pair
import com.melvirex.vfly.config.PushInitConfig
import com.midaza.push.config.PushConfig
import com.midaza.push.processor.PushIntentHandler
import com.midaza.push.processor.PushMsgProcessorDispatcher
import com.midaza.push.util.LocationUtil
import com.midaza.push.util.TokenChannelCollector
import com.yy.pushsvc.BasePush
import com.yy.pushsvc.core.AppInfo
import com.yy.pushsvc.core.OptionConfig
import com.yy.pushsvc.core.config.ReportThirdTokenOption
import com.yy.pushsvc.newregist.RegisterType
import com.yy.pushsvc.services.report.PushReporter
import com.yy.pushsvc.template.TemplateConfig
import tv.athena.klog.api.KLog
import tv.athena.util.taskexecutor.CoroutinesTask
import tv.athena.util.taskexecutor.coroutinesTask

object PushManager {
    private const val TAG = "PushManager"

    /**
     * Handed to the SDK as its log handler so SDK messages land in KLog under this tag.
     */
    private fun logMessage(msg: String) {
        KLog.info(TAG, msg)
    }

    /**
     * Single dispatcher instance shared by BasePush init and isPushIntent.
     */
    private val mMessageProcessor: PushIntentHandler = PushMsgProcessorDispatcher()

    /**
     * Registration listener given to the SDK in the main process.
     */
    private val regChannel = PushRegChannel()


    /**
     * Image-failure fallback for templates: width and height are ignored and the same push_bg
     * drawable is always returned.
     */
    private fun getPushIcon(width:Int,height:Int):Int{
        return com.midaza.push.R.drawable.push_bg
    }

    @Suppress("MemberVisibilityCanBePrivate")
    val notificationIcons: Pair<Int, Int>
        get() {
            val config = PushConfig.instance
            return Pair(config.smallIcon, config.largeIcon)
        }

    fun init(context: Context?, config: PushInitConfig?) {
        // A null context aborts before any SDK setup, including notification channels.
        if (context == null) {
            KLog.warn(TAG, "VFlyYYPushManager context is NULL !")
            return
        }

        // RegistType
        val type = when(config?.getChannelId()){
            // 0, 1 and 2 select the three register types; any other id, or a null config, passes
            // null to setRegistType.
            0->RegisterType.MID_PLATFORM
            1->RegisterType.BIZ_PLATFORM
            2->RegisterType.MID_BIZ_PLATFORM
            else ->null

        }
        BasePush.getInstance().setRegistType(type)

        // 设置日志回调
        BasePush.getInstance().setLogHandler { msg -> logMessage(msg) }

        // optionConfig
        val optionConfig = OptionConfig.instance()

        // optionConfig 默认非测试模式
        optionConfig.setOptTestModle(false)
        optionConfig.setOptInnerOnShow(false)
        optionConfig.setOptEnableTemplate(true)
        // Outline is enabled only when the config reports push enabled; a null config leaves it
        // off.
        optionConfig.setOptEnableOutline(config?.isPushEnabled()?:false)

        // 设置三方token上报
        val option = ReportThirdTokenOption()
        option.setReportInterval(172800000)
        // Optimisation of third-party token reports follows the debug flag, off when the config is
        // null.
        option.setEnableOptimize(config?.isDebug()?:false)
        optionConfig.setReportThirdTokenOption(option)


        // 是否打开"非YY-Push的第三方通道的上报能力"
        val enableExtReport = LocationUtil.isExtReportEnabled()
        KLog.warn(TAG, "setOptEnableExtReport = $enableExtReport")
        // The ext-report option is only switched on here, never explicitly set to false.
        if (enableExtReport) {
            optionConfig.setOptEnableExtReport(true)
        }


        // 只在推送主进程初始化。这里针对多进程的情况考虑的
        if (isMainProcess(context.applicationContext as Application)) {
            // Location state is set up only in the main process.
            LocationUtil.initLocation(context.applicationContext as Application)
            KLog.debug(TAG, "main process init")

            // 设置推送测试开关
            val key = config?.getAppKey()
            // A non-empty app key turns test mode back on, overriding the false set above; a null
            // or empty key keeps it off.
            if (!TextUtils.isEmpty(key)) {
                optionConfig.setOptTestModle(true)
                KLog.info(TAG, " main process init setPushTestEnvIp $key")
            }

            // Missing config values fall back to 0 for both icon ids.
            val notifyIcon = config?.getNotifyIconRes()?:0
            val ringIcon = config?.getRetryInterval()?:0

            KLog.info(TAG, " large icon : $notifyIcon,small icon:$ringIcon")
            BasePush.getInstance().setTemplateConfig(TemplateConfig().setNofiticationIcon(ringIcon,notifyIcon)
                .setImgFailCallback { width, height -> getPushIcon(width, height) })

            // 当该配置生效后，每轮询设置的秒后，都会同步一次Token到YYPush。
            var period = PushConfig.instance.switchConfig?.getRetryCount() ?: 0

            // Example: with no switchConfig the period starts at 0 and isSilent() is not true, so
            // 86400 is used; a silent config with period 0 gives 300; any positive value is kept
            // as is.
            if (period <= 0) {
                period = if (PushConfig.instance.switchConfig?.isSilent() == true) {
                    300 // 5分钟一次
                } else {
                    86400 //默认一天一次
                }
            }
            BasePush.getInstance().setAccountSyncPeriod(period)

            // 关闭 Hiido 上报
            PushReporter.getInstance().setCloseHiido(true)
            // The registration listener is installed before BasePush init is called.
            BasePush.getInstance().setIRegistChannel(regChannel)

            // 替换域名DNS
            val region = config?.getRegion()
            // A null or blank region leaves the DNS name untouched.
            if (!region.isNullOrBlank()) {
                AppInfo.instance().setDNSName(context, region)
            }
            // Token results go to the empty callback; incoming messages go to the shared
            // dispatcher.
            BasePush.getInstance().init(context.applicationContext, EmptyPushTokenCallback(), mMessageProcessor)
        }
        // Runs outside the main-process check, so every process that calls init with a context
        // creates the channels.
        createNotificationChannels(context)
    }


    @SuppressLint("WrongConstant")
    private fun createNotificationChannels(ctx: Context) {
        // Notification channels exist only from Android 8.0 (API 26); older versions skip this
        // block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // general notification
            val generalChannelId = ctx.getString(R.string.default_notification_channel_id)
            val generalChannel = ctx.getString(R.string.default_notification_channel_name)
            notificationManager.createNotificationChannel(NotificationChannel(
                    generalChannelId, generalChannel,
                    NotificationManager.IMPORTANCE_DEFAULT
            ))

            // high notification
            val highChannelId = ctx.getString(R.string.high_notification_channel_id)
            val highChannelName = ctx.getString(R.string.high_notification_channel_name)
            notificationManager.createNotificationChannel(NotificationChannel(
                    highChannelId, highChannelName,
                    NotificationManager.IMPORTANCE_HIGH
            ))

            // popup notification
            val maxChannelId = ctx.getString(R.string.max_notification_channel_id)
            val maxChannelName = ctx.getString(R.string.max_notification_channel_name)
            // The max-importance channel also enables lights, vibration and badges, and uses
            // private lock-screen visibility.
            NotificationChannel(
                    maxChannelId, maxChannelName,
                    NotificationManager.IMPORTANCE_MAX
            ).apply {
                //设置通知出现时的闪灯和震动（如果 android 设备支持的话）
                enableLights(true)
                enableVibration(true)
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE  //设置在锁屏界面上显示这条通知
                importance = NotificationManager.IMPORTANCE_MAX //设置最高重要级别
                setShowBadge(true)
            }.also {
                notificationManager.createNotificationChannel(it)
            }
        }
    }

    /**
     * True only when a running process has this pid and a name equal to the package name; any
     * exception during the lookup, such as a null process list, yields false.
     */
    private fun isMainProcess(application: Application): Boolean {
        try {
            val am = application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningAppProcessInfoList = am.runningAppProcesses

            val currentProcessName = application.packageName
            val myPid = Process.myPid()
            for (info in runningAppProcessInfoList) {
                if (info.pid == myPid && currentProcessName == info.processName) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false
    }

    /**
     * Delegates the intent to the shared dispatcher and returns its answer.
     */
    fun isPushIntent(intent: Intent): Boolean {
        return mMessageProcessor.handleIntent(intent)
    }

    fun bindUid(uid: String) {
        // The uid is saved locally first so unBindAccount can fall back to it later.
        LocationUtil.saveUid(uid)
        BasePush.getInstance().bindAccount(uid, 2, "")
    }

    fun unBindAccount(uid: String?){
        // A null or empty uid unbinds the locally saved uid instead, if one is stored.
        if (TextUtils.isEmpty(uid)){
            val cuid = LocationUtil.getUid()
            if (cuid != null){
                BasePush.getInstance().unBindAccount(cuid)
            }
        }else{
            BasePush.getInstance().unBindAccount(uid)
        }
        // The saved uid is reset to an empty string in both branches.
        LocationUtil.saveUid("")
    }

    fun reportToken() {
        // Runs the collector for ten channel names on a background coroutine; reportToken returns
        // without waiting for it.
        coroutinesTask {
            TokenChannelCollector().apply {
                add("FCM")
                add("HUAWEI")
                add("Xiaomi")
                add("Meizu")
                add("vivo")
                add("OPPO")
                add("GeTui")
                add("JiGuang")
                add("Umeng")
                add("yypush")
            }
        }
            .runOn(CoroutinesTask.BACKGROUND)
            .execute()
    }
}
