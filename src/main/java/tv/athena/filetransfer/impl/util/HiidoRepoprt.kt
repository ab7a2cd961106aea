/*
 * Reports file-transfer events through the Hiido statistics SDK, behind a ReportEngine chosen once
 * by init. Each report method picks an upload or download content string and passes it, with extra
 * 0 and sid FileTransfer, to the engine. init must run before any report call, because impl is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package tv.athena.filetransfer.impl.util

import com.yy.hiidostatis.api.HiidoSDK
import com.yy.hiidostatis.api.StatisOption
import com.yy.hiidostatis.defs.StatisAPI
import java.util.concurrent.atomic.AtomicBoolean
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo

object HiidoRepoprt {
    private const val HIIDO_APP_KEY = "YOUR_HIIDO_APP_KEY"
    private const val HIIDO_REPORT_CHANNEL = "FileTransferFrom"
    private val initialized = AtomicBoolean(false)
    private val TAG = "HiidoReport"
    /**
     * Set only by the first init call, and holds either the no-op engine or the SDK engine.
     */
    private lateinit var impl: ReportEngine

    /**
     * Falls back to unknown when versionName is null or the package lookup throws.
     */
    private fun getAppVersion(): String {
        return try {
            val manager = RuntimeInfo.sAppContext.packageManager
            val info = manager.getPackageInfo(RuntimeInfo.sAppContext.packageName, 0)
            info.versionName ?: "unknown"
        } catch (t: Throwable) {
            KLog.verbose(TAG, "$t")
            "unknown"
        }
    }

    /**
     * 数据上报-初始化
     */
    fun init() {
        // 防止重复初始化
        if (initialized.getAndSet(true)) {
            // Reached by every call after the first, since getAndSet returned true, so impl stays
            // as the first call set it.
            KLog.verbose(TAG, "HiidoReport has init, please check!")
            return
        }
        // Boolean.parseBoolean is true only for the text true in any case. An unset property gives
        // null, which parses as false, so the SDK engine is the default.
        val engine = if (java.lang.Boolean.parseBoolean(System.getProperty("filetransfer.hiido.disabled"))) {
            DisabledReportEngine()
        } else {
            SdkReportEngine()
        }
        engine.init()
        impl = engine
    }

    fun reportStartTask(isDownload  :Boolean = false){
        // The lazy delegate is read on the next line, so the string is built once per call either
        // way.
        val content by lazy {
            if (isDownload) "{FileTransfer:initTaskDownload}" else "{FileTransfer:initTaskUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskCancel(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskCancelDownload}" else "{FileTransfer:taskCancelUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskContinue(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskContinueDownload}" else "{FileTransfer:taskContinueUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskPause(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskPauseDownload}" else "{FileTransfer:taskPauseUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskSuc(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskSucDownload}" else "{FileTransfer:taskSucUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskFai(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskFaiDownload}" else "{FileTransfer:taskFaiUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskRetrySuc(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskRetrySuDownload}" else "{FileTransfer:taskRetrySuUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    fun reportTaskRetryFai(isDownload   :Boolean = false){
        val content by lazy {
            if (isDownload) "{FileTransfer:taskRetryFaiDownload}" else "{FileTransfer:taskRetryFaiUpload}"
        }
        impl.reportCustomContent(0,"FileTransfer",content)
    }

    /**
     * Both members have empty default bodies, so an engine that overrides nothing ignores every
     * call.
     */
    interface ReportEngine {
        /**
         * 初始化
         */
        fun init() {

        }

        /**
         * 上报自定义内容
         */
        fun reportCustomContent(extra: Long, sid: String, content: String) {

        }
    }

    /**
     * Picked when the system property is true, and it inherits the empty defaults, so reports go
     * nowhere.
     */
    class DisabledReportEngine : ReportEngine

    class SdkReportEngine : ReportEngine {

        /**
         * Stays null until init, and reportCustomContent skips the call while it is null.
         */
        private var statisApi: StatisAPI? = null

        override fun init() {
            val reportOption = StatisOption()
            val product = HIIDO_APP_KEY
            reportOption.setAppkey(product)
            reportOption.setAppId(RuntimeInfo.sAppContext.packageName)
            reportOption.setFrom(HIIDO_REPORT_CHANNEL)
            reportOption.setVer(getAppVersion())
            // A separate StatisAPI instance from createNewStatisApi is configured with the app
            // key, the package name as app id, the channel and the version set above.
            statisApi = HiidoSDK.instance().createNewStatisApi()
            statisApi?.init(RuntimeInfo.sAppContext, reportOption)
        }

        override fun reportCustomContent(extra: Long, sid: String, content: String) {
            statisApi?.reportCustomContent(extra, sid, content)
        }

    }
}
