/*
 * Initializes the Smaato SDK once per process and checks the app and unit ids the server hands to
 * the adapter. initSDK builds a Config whose logging follows the host's debug flag. It marks the
 * SDK as initialized only after SmaatoSdk.init has run, so a context whose application context is
 * not an Application leaves it uninitialized and a later call can retry. parseServerPara reports
 * bad input to the listener at once but posts success to the main looper, so onSuccess always runs
 * after parseServerPara has returned.
 */
package com.dralavo.toponads.atadapter

import adsdk.AdsSdk
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.smaato.sdk.core.Config
import com.smaato.sdk.core.SmaatoSdk
import com.smaato.sdk.core.log.LogLevel
import java.util.concurrent.atomic.AtomicBoolean

object SmaatoSdkManager {

    /**
     * Set only after SmaatoSdk.init returns; once true, later initSDK calls do nothing.
     */
    private val isSdkInit = AtomicBoolean(false)

    val networkName: String
        get() = "Smaato"

    val networkVersion: String
        get() = SmaatoSdk.getVersion()

    fun initSDK(context: Context, appId: String) {
        if (!isSdkInit.get()) {
            if (context.applicationContext is Application) {
                val config = Config.builder()
                    .setHttpsOnly(false)
                    .enableLogging(AdsSdk.isDebug())
                    .setLogLevel(LogLevel.DEBUG)
                    .build()
                val application = context.applicationContext as Application
                SmaatoSdk.init(application, config, appId)
                isSdkInit.set(true)
            }
        }
    }

    fun parseServerPara(context: Context?, serverExtras: Map<String, Any>?, listener: IParseServerListener?) {
        //如果传入的参数异常，返回相关错误信息

        if (context == null || serverExtras == null) {
            listener?.onFailed("", "context is null or serverExtras is null ")
            return
        }

        //解析服务端多余的字段


        val appId = (serverExtras["app_id"] as? String) ?: ""
        val unitId = (serverExtras["unit_id"] as? String) ?: ""
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitId)) {
            listener?.onFailed("", "serverExtras params are missing, please check your params")
            return
        }
        handler.post{
            listener?.onSuccess(appId, unitId)
        }
    }

    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }
}
