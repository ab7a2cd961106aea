/*
 * Bootstraps each Android process of the app, in two phases gated by the same AppService
 * isBiugoPkg check. attachBaseContext runs first: unless the process name contains the phoenix
 * suffix, it gives non-main processes their own WebView data directory, fills BasicConfig,
 * RuntimeInfo and RuntimeContext, then hands multidex setup to LoadDexHelper. onCreate then skips
 * both phoenix and install processes, runs AppInitializer and chooses ProcessInit objects by
 * process name. The process name comes from the value cached in RuntimeInfo once initRuntimeInfo
 * has run, and otherwise from /proc or ActivityManager.
 */
package com.template.common

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import android.webkit.WebView
import com.ai.fly.base.BaseApplication
import com.bi.basesdk.AppService
import com.template.common.process.FileTransferProcessInit
import com.template.common.process.MainProcessInit
import com.template.common.process.PushProcessInit
import com.template.common.process.UploadProcessInit
import com.template.util.RuntimeContext
import lib.base.core.BasicConfig
import lib.base.core.log.LogUtil
import lib.base.startup.AppInitializer
import lib.base.startup.process.ProcessInit
import lib.common.util.text.StringUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import tv.athena.core.axis.Axis
import tv.athena.platform.multidex.LoadDexActivity
import tv.athena.platform.multidex.LoadDexHelper
import tv.athena.util.RuntimeInfo

open class ApplicationInternal : BaseApplication() {

    companion object {
        private const val TAG = "ApplicationInternal"
    }

    private fun getLoadDexActivityClass(): Class<*> {
        return LoadDexActivity::class.java
    }

    private fun getInstallProcessSuffix(): String {
        return ":install"
    }

    private fun getPhoenixProcessSuffix(): String {
        return ":phoenix"
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims every char up to space, which also
     * drops the trailing NUL bytes cmdline uses as separators; on any exception it matches this
     * pid in ActivityManager's running processes, and returns null if none matches.
     */
    private fun readProcessNameFromCmdline(): String? {
        try {
            val cmdlineFile = File("/proc/${Process.myPid()}/cmdline")
            val reader = BufferedReader(FileReader(cmdlineFile))
            val content = reader.use { it.readLine() }
            val result = content.trim { it <= ' ' }
            return result
        } catch (t: Exception) {
            val am: ActivityManager? =
                RuntimeInfo.getAppContext().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val runningApps = am?.runningAppProcesses
            return runningApps?.find { it.pid == Process.myPid() }?.processName

        }
    }

    /**
     * Before initRuntimeInfo runs, the cached name is empty, so each call re-reads it from the
     * system.
     */
    fun getMyProcessName(): String? {
        return if (!StringUtil.isEmpty(RuntimeInfo.sProcessName)) {
            RuntimeInfo.sProcessName
        } else {
            readProcessNameFromCmdline()
        }
    }

    private fun initBasicConfig() {
        BasicConfig.getInstance().setAppContext(this)
        BasicConfig.getInstance().setLogDir("logs")
        BasicConfig.getInstance().setRootDir("bi");
    }

    private fun initRuntimeInfo() {
        val runtimeInfo = RuntimeInfo
        runtimeInfo.appContext(this)
        runtimeInfo.packageName(applicationInfo.packageName)
        runtimeInfo.processName(getMyProcessName() ?: "")
        runtimeInfo.isDebuggable(isBasicConfigEnabled)
        // Compares against sPackageName set two lines above, so that line must stay first; e.g.
        // "com.example.app" is main, "com.example.app:upload" is not.
        runtimeInfo.isMainProcess(StringUtil.equal(RuntimeInfo.sPackageName, RuntimeInfo.sProcessName))
    }

    private val isBasicConfigEnabled: Boolean
        get() = BasicConfig.getInstance().isDebuggable()

    private fun initProcessInits() {
        val processName = getMyProcessName() ?: ""
        LogUtil.e(TAG, "processInit processName:$processName")
        // Main process runs MainProcessInit then PushProcessInit; any unlisted name, including ""
        // when the name could not be read, falls back to MainProcessInit alone.
        val processInits: Array<ProcessInit> = when (processName) {
            "com.example.app:pushservice" -> arrayOf(PushProcessInit())
            "com.example.app" -> arrayOf(MainProcessInit(), PushProcessInit())
            "com.example.app:upload" -> arrayOf(UploadProcessInit())
            "com.example.app:FileTransferProcess" -> arrayOf(FileTransferProcessInit())
            else -> arrayOf(MainProcessInit())
        }
        processInits.forEach { processInit: ProcessInit ->
            processInit.init(this, processName)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Both lifecycle callbacks return early here, so nothing below runs unless isBiugoPkg is
        // true.
        if (!Axis.getService(AppService::class.java)?.isBiugoPkg()!!) {
            return
        }
        // Skips the phoenix process and the process whose name carries the same suffix given to
        // LoadDexHelper.install.
        getMyProcessName()?.let { processName ->

            if (processName.contains(getPhoenixProcessSuffix())) {
                Log.e(TAG, "isPhoenixProcess Skip ApplicationInternal Init!")
                return
            }
            if (processName.contains(getInstallProcessSuffix())) {
                Log.e(TAG, "Install Process Skip ApplicationInternal Init!")
                return;
            }
        }
        AppInitializer.init(this)
        initProcessInits()
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        if (!Axis.getService(AppService::class.java)?.isBiugoPkg()!!) {
            return
        }
        // Only the phoenix process is skipped here, so the install process still gets config,
        // runtime info and dex setup.
        getMyProcessName()?.let { processName ->
            if (processName.contains(getPhoenixProcessSuffix())) {
                Log.e(TAG, "isPhoenixProcess Skip  attachBaseContext!")
                return
            }
        }

        // From Android P a WebView data directory cannot be shared across processes, so each
        // non-main process gets a suffix such as "com.example.app:upload" becoming
        // "com.example.app.upload".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (this.packageName != processName) {
                WebView.setDataDirectorySuffix(processName.replace(":", ".", true))
            }
        }
        // BasicConfig is filled before RuntimeInfo because initRuntimeInfo reads its debuggable
        // flag, and both precede the dex install.
        initBasicConfig()
        initRuntimeInfo()
        RuntimeContext.init(this)
        LoadDexHelper.install(
            this,
            base,
            getLoadDexActivityClass(),
            getInstallProcessSuffix()
        )

    }

}
