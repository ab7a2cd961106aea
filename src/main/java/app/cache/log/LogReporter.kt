/*
 * Builds a feedback submission with the user id, app id, message and the log files written between
 * two times, then hands it to the feedback service found through Axis. reportLog drives the flow:
 * it gets the app id from getAppId and the files from findLogFiles. findLogFiles flushes the log
 * service, sorts the service's files and keeps those that isInRange accepts. isInRange compares
 * bounds parsed at minute precision with the time parseLogTime takes from each file name, which
 * falls back to the modification time.
 */
package app.cache.log

import android.text.TextUtils
import app.config.AppConfig
import app.klog.api.KLog
import app.sdk.api.DeviceIdProvider
import app.util.ChannelHelper
import app.util.date.DateParser
import com.ai.fly.login.LoginService
import com.bi.basesdk.AppService
import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern
import klog.compress.LogFileComparator
import tv.athena.core.axis.Axis
import tv.athena.feedback.api.FeedbackData
import tv.athena.feedback.api.IFeedbackService
import tv.athena.klog.api.ILogService
import tv.athena.util.RuntimeInfo

private val TAG = "LogReportUtils"

/**
 * 通过feedback-sdk将日志上报到服务器
 * @param msg 问题的详细描述
 * @param startTime 日志中的过滤的开始时间,格式：yyyy-MM-dd HH:mm
 * @param endTime 日志中的过滤的结束时间,格式：yyyy-MM-dd HH:mm
 */
fun reportLog(msg: String, startTime: String, endTime: String) {
    // Any Throwable from the steps below is caught and only logged, so a failed report never
    // reaches the caller.
    try {
        KLog.info(TAG, "feedbackLog $msg, startTime:$startTime, endTime:$endTime")
        val loginService = Axis.getService(LoginService::class.java)
        // Without a login service the uid falls back to 0.
        val uid = loginService?.uid ?: 0L
        val appId = getAppId()
        val builder = FeedbackData.a(appId, uid, msg)
        builder.d(DeviceIdProvider.getDeviceId(RuntimeInfo.b()))
        builder.e(ChannelHelper.getChannel(RuntimeInfo.b()))
        builder.g("0")
        // The status listener only logs progress, failures and completion; nothing is passed back
        // to the caller of reportLog.
        builder.c(object : FeedbackData.FeedbackStatusListener {

            override fun b(progress: Int) {
                KLog.info(TAG, "onProgressChange progress=$progress")
            }

            override fun c(failReason: FeedbackData.FeedbackStatusListener.FailReason) {
                KLog.info(TAG, "onFailure failReason=$failReason")
            }

            override fun onComplete() {
                KLog.info(TAG, "onComplete")
            }

        })
        val logs = findLogFiles(startTime, endTime)
        // A null result, which only happens when both times are empty, leaves the builder without
        // files; an empty list is still handed over.
        if (logs != null) {
            builder.b(logs)
        }
        // The upload address comes from AppConfig under UPLOAD_URL_KEY with a built-in default,
        // and it is applied only when non-empty.
        val url = AppConfig.instance.getString(UPLOAD_URL_KEY, "https://imobfeedback.example/userFeedbackSec")
        if (!TextUtils.isEmpty(url)) {
            builder.f(url)
        }
        val feedbackData = builder.a()
        val iFeedbackService = Axis.getService(IFeedbackService::class.java)
        // With no registered feedback service, the built data is dropped silently.
        if (iFeedbackService != null) {
            iFeedbackService.a(feedbackData)
        }
    } catch (e: Throwable) {
        KLog.debugWithThrowable(TAG, "feedbackLog error", e)
    }
}

private val UPLOAD_URL_KEY = "feedback_upload_url"

/**
 * 根据当前应用包选择反馈平台的appId
 * @return appId
 */
private fun getAppId(): String {
    val appService = Axis.getService(AppService::class.java)
    // The choice depends on a package flag of AppService; a missing AppService selects the second
    // id.
    return if (appService != null && appService.isNoizzPkg) {
        "YOUR_ALT_FEEDBACK_APP_ID"
    } else {
        "YOUR_FEEDBACK_APP_ID"
    }
}

/**
 * 查找指定时间范围内的日志文件
 * @param startTime [yyyy-MM-dd HH:mm] 起始时间
 * @param endTime [yyyy-MM-dd HH:mm] 结束时间
 * @return 返回指定时间范围内的日志文件，文件数量可能为空
 */
private fun findLogFiles(startTime: String, endTime: String): List<File>? {
    val service = Axis.getService<ILogService>(ILogService::class.java)
    val inTimeLogs = ArrayList<File>()
    if (service != null) {
        // Returns null only when the service exists and both bounds are empty; with no service the
        // result is an empty list instead.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(
                endTime
            )
        ) {
            return null
        }
        // Flush buffered logs before listing the log files
        service.flush()
        val logFiles = service.b()
        if (logFiles != null && logFiles.size != 0) {
            // Sorting with LogFileComparator fixes the order in which matching files appear in the
            // result.
            Arrays.sort(logFiles, LogFileComparator())
            for (logFile in logFiles) {
                if (isInRange(startTime, endTime, logFile)) {
                    inTimeLogs.add(logFile)
                }
            }
        }
    }
    return inTimeLogs
}

/**
 * 判断logFile是否在startTime和endTime范围内
 * @param startTime [yyyy-MM-dd HH:mm]
 * @param endTime [yyyy-MM-dd HH:mm]
 * @param logFile 日志文件
 */
private fun isInRange(
    startTime: String,
    endTime: String,
    logFile: File?
): Boolean {
    if (logFile == null) {
        return false
    }
    // Both bounds use minute precision in the yyyy-MM-dd HH:mm layout.
    val startTimeStamp =
        DateParser.parse(startTime, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US))
    val endTimeStamp = DateParser.parse(endTime, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US))
    val logTimeStamp = parseLogTime(logFile)
    // Both ends are inclusive; for example, a range of 2018-09-07 03:00 to 04:00 accepts a file
    // stamped 03:12 and one stamped exactly 04:00.
    return startTimeStamp <= logTimeStamp && endTimeStamp >= logTimeStamp
}

/**
 * 解析日志文件的创建时间戳
 *
 * @param logFile 日志文件
 * @return 创建日志文件的时间戳，默认情况下就是文件的lastModifyTime
 */
private fun parseLogTime(logFile: File): Long {
    // The minute pattern extends the hour pattern, so it must be tried first; otherwise
    // single_log_2018_09_07_03_12 would match the hour form and lose its minutes.
    val HOUR_MATCHER = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}")
    val MINUTE_MATCHER = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}_[0-9]{2}")
    // The modification time is the result whenever the name lacks .txt, holds no stamp, or fails
    // to parse.
    var createdTime = logFile.lastModified()
    try {
        if (logFile.name.contains(".txt")) {
            // get time by name of log files.
            // Logs organize like single_log_2018_09_07_03.txt or single_log_2018_09_07_03_12.txt
            val fileName = logFile.name
                .substring(0, logFile.name.indexOf(".txt"))
            // Only the text before the first .txt is searched, and find() accepts the stamp
            // anywhere in it, so prefixes such as single_log_ are ignored.
            var matcher = MINUTE_MATCHER.matcher(fileName)
            if (matcher.find()) {
                val str = fileName.substring(matcher.start(), matcher.end())
                try {
                    val mdf = SimpleDateFormat("yyyy_MM_dd_HH_mm", Locale.US)
                    val createTime = mdf.parse(str)
                    // For example, 2018_09_07_03_12 becomes 2018-09-07 03:12 in the device's
                    // default time zone.
                    createdTime = createTime.time
                } catch (e: ParseException) {
                    KLog.debugWithThrowable(TAG, "parseLogCreateTime minute", e)
                }

            } else {
                matcher = HOUR_MATCHER.matcher(fileName)
                if (matcher.find()) {
                    val str = fileName.substring(matcher.start(), matcher.end())
                    try {
                        val mdf = SimpleDateFormat("yyyy_MM_dd_HH", Locale.US)
                        val createTime = mdf.parse(str)
                        // An hour-only name such as single_log_2018_09_07_03 yields 03:00 on that
                        // day.
                        createdTime = createTime.time
                    } catch (e: ParseException) {
                        KLog.debugWithThrowable(TAG, "parseLogCreateTime hour", e)
                    }

                }
            }
        }
    } catch (e: Exception) {
        // Any other exception is logged and leaves createdTime at the modification time.
        KLog.debugWithThrowable(TAG, "parseLogCreateTime", e)
    }

    return createdTime
}
