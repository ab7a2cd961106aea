/*
 * Adds shared startup work to an Android Application for subclasses to extend. attachBaseContext
 * records runtime info, starts crash reporting, then hands multi-dex loading to LoadDexHelper when
 * enabled. onCreate runs initService and schedules delayTask, but only in the process whose name
 * equals the package name. Subclasses supply the debug flag, crash app id, multi-dex switch and
 * delayed task.
 */
package tv.athena.platform

import android.app.Application
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import logbridge.LogHub
import logbridge.LogPrinter
import logging.AppExecutors
import logging.AppLogger
import storage.FileUtils
import tv.athena.core.axis.Axis
import tv.athena.crash.api.ICrashService
import tv.athena.klog.api.ILogService
import tv.athena.platform.multidex.LoadDexActivity
import tv.athena.platform.multidex.LoadDexHelper
import tv.athena.util.EqualityUtils
import tv.athena.util.ProcessorUtils
import tv.athena.util.RuntimeInfo

/**
 * 在Application的基础之上，增加了一些通用模块服务的初始化，
 * 比如：AppExecutor\AppLogger\Axis等
 */
abstract class BaseApplication : Application() {
    companion object {
        const val TAG = "BaseApplication"
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * application; it is used only to post delayTask.
     */
    private val mHandler = Handler()
    private val delayTime = 5 * 1000L

    /**
     * 平台初始化时，获取一些运行时信息。
     */
    fun configureRuntimeInfo() {
        // A null current process name is stored as an empty string.
        RuntimeInfo.appContext(this)
            .packageName(packageName)
            .processName(ProcessorUtils.currentProcessName() ?: "")
            .isDebuggable(isDebugger())
            .isMainProcess(EqualityUtils.isEqual(RuntimeInfo.sProcessName, RuntimeInfo.sPackageName))
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        configureRuntimeInfo()
        initCrash()
        if (enableMultiDex()) {
            LoadDexHelper.loadDex(this, base, getMultiDexActivity(), getMultiDexProcess())
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Any other process of the app, such as the multi-dex loading process, skips service setup
        // and the delayed task.
        if (TextUtils.equals(packageName, ProcessorUtils.currentProcessName())) {
            initService()

            // delayTime is 5 * 1000 ms, so delayTask runs about five seconds after onCreate.
            mHandler.postDelayed({ delayTask() }, delayTime)

            AppLogger.log(TAG) { "log init finished" }
        }
    }

    open fun initCrash() {
        // Does nothing when no crash service is registered; the second argument is always empty.
        Axis.getService(ICrashService::class.java)?.start(crashAppId(), "")
    }

    open fun initService() {

        //初始化组件Log
        if (userLogDefaultConfig()) {
            Axis.getService(ILogService::class.java)?.apply {
                config()?.apply {
                    // Log files go under a tv.athena.log directory from FileUtils.getDir; each
                    // later builder step is skipped if the one before returns null.
                    logDir(FileUtils.getDir(this@BaseApplication, false, "tv.athena.log").absolutePath)
                        ?.executor(AppExecutors.executor())
                        ?.apply()
                }
            }
        }

        // Runs even when userLogDefaultConfig returns false, so LogHub output still reaches
        // AppLogger.
        LogHub.setLogPrinter(LogAdapter())

    }

    open fun initSdk() {
    }

    abstract fun delayTask()

    abstract fun isDebugger(): Boolean

    abstract fun crashAppId(): String

    /**
     * 是否启用多Dex的方案，true：启用，false：不启用
     */
    abstract fun enableMultiDex(): Boolean

    /**
     * 通过覆写这个方法设置启动子进程进行多dex加载的页面，默认为多dex的加载Activity
     */
    open fun getMultiDexActivity(): Class<*> {
        return LoadDexActivity::class.java
    }

    /**
     * 通过覆盖这个方法，设置加载多Dex的进程名，默认为":athena_async_multiDex_load"
     */
    open fun getMultiDexProcess(): String {
        return ":athena_async_multiDex_load"
    }

    /**
     * 提供给子类，让子类决定是否使用默认的组件Log配置
     * @return true-使用默认的方案，false-不使用默认的方案
     */
    open fun userLogDefaultConfig(): Boolean {
        return true
    }

    /**
     * Passes verbose, info and error calls unchanged to AppLogger, spreading the vararg arguments.
     */
    class LogAdapter : LogPrinter {
        override fun v(tag: String, msg: String, vararg obj: Any?) {
            AppLogger.verbose(tag, msg, *obj)
        }

        override fun i(tag: String, msg: String, vararg obj: Any?) {
            AppLogger.info(tag, msg, *obj)
        }

        override fun e(tag: String, msg: String, error: Throwable?, vararg obj: Any?) {
            AppLogger.error(tag, msg, error, *obj)
        }

    }
}
