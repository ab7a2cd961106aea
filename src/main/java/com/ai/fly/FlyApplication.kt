package com.ai.fly

import android.content.Intent
import android.content.IntentFilter
import app.util3.ExternalStorageReceiver
import app.util3.NetworkChangeReceiver
import app.util3.StorageManager
import app.music.biz.MusicStoreServicesFactory
import com.ai.fly.biz.material.edit.localvideoedit.report.VideoEditorServicesFactory
import com.ai.fly.base.BaseApplication
import com.ai.fly.push.VFlyPushConfig
import com.ai.fly.utils.crashprotect.CrashProtector
import com.ai.fly.utils.log.initLogging
import com.ai.fly.utils.watchAdPlatform
import com.ai.fly.utils.watchPushHost
import com.ai.fly.utils.watchRegType
import com.bi.musicstore.music.MusicStoreAPI
import com.melvirex.vfly.PushService
import com.dralavo.ad.AdServiceFactory
import com.dralavo.ad.NoFillAdService
import com.dralavo.arch.AppContext
import com.dralavo.config.RemoteConfigCenter
import com.dralavo.config.callback.ConfigInit
import com.template.common.launch.AppConfigInit
import com.template.push.ScreenBroadcastReceiver
import com.template.util.BasicConfig
import com.yy.bi.videoeditor.interfaces.VeServices
import tv.athena.core.axis.Axis

/**
 * The app's Application: BaseApplication sets up RuntimeContext, activity tracking, the router and
 * the report cache; this guards against the finalizer watchdog's timeouts, hands the application to
 * the repositories, the template library's config and StorageManager (with its storage and network
 * receivers), registers the ad service class with AdServiceFactory, starts the log service
 * (KLog into files), starts the push module with the app's push config, and notes whether the main
 * process was launched in the foreground; the main process starts the remote configs (AppConfig and
 * RemoteConfigCenter's), keeps its
 * ad platform, push host and push registration type in step, and hands the screen's on, off and
 * unlock to the push module.
 */
class FlyApplication : BaseApplication() {

    override fun onCreate() {
        CrashProtector.install()
        AppContext.init(this)
        BasicConfig.getInstance().setAppContext(this)
        StorageManager.getInstance().init(this)
        StorageManager.getInstance().setLogDir("logs")
        StorageManager.getInstance().setCacheDir("bi")
        registerReceiver(ExternalStorageReceiver().apply { storageManager = StorageManager.getInstance() },
            IntentFilter(Intent.ACTION_MEDIA_MOUNTED).apply { addAction(Intent.ACTION_MEDIA_REMOVED); addDataScheme("file") })
        registerReceiver(NetworkChangeReceiver(), IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        initLogging(this)
        MusicStoreAPI.setServiceFactory(MusicStoreServicesFactory::class.java)
        VeServices.getInstance().setFactory(VideoEditorServicesFactory::class.java)
        AdServiceFactory.instance.serviceClass = NoFillAdService::class.java
        super.onCreate()
        // Every process: the push module starts its SDK in the main process only.
        Axis.getService(PushService::class.java)?.initPush(this, VFlyPushConfig())
        if (isMainProcess(this)) {
            initProcessImportance(this)
            // The remote config (AppConfig) from the host that app_config_base_url names.
            AppConfigInit.instance.init()
            // The Firebase remote config that RemoteConfigCenter reads, fetched at most once an hour.
            RemoteConfigCenter.init(object : ConfigInit {
                override val context = this@FlyApplication
                override val fetchIntervalMillis = 60 * 60 * 1000L
                override val isDebug = BasicConfig.getInstance().isDebuggable
            })
            watchAdPlatform()
            watchPushHost()
            watchRegType()
            // The push module shows a kept lock-screen push when the screen goes off.
            registerReceiver(ScreenBroadcastReceiver(object : ScreenBroadcastReceiver.ScreenStateListener {
                override fun onScreenOn() = onScreenAction(Intent.ACTION_SCREEN_ON)
                override fun onScreenOff() = onScreenAction(Intent.ACTION_SCREEN_OFF)
                override fun onUserPresent() = onScreenAction(Intent.ACTION_USER_PRESENT)
            }), IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON); addAction(Intent.ACTION_USER_PRESENT) })
        }
    }

    private fun onScreenAction(action: String) {
        Axis.getService(PushService::class.java)?.onScreenAction(this, action)
    }
}
