/*
 * Sets up app logging on top of the KLog service. initLogging sizes and names the log files, wraps
 * the current KLog logger so tags carry thread info, and then routes the app's own Logger and the
 * toolbox log into KLog. installLogger instead installs a logger that drops every message.
 */
package com.ai.fly.utils.log

import android.content.Context
import android.util.Log
import com.dralavo.log.ILogger
import com.dralavo.log.Logger
import tv.athena.core.axis.Axis
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.klog.api.LogLevel
import tv.athena.util.RuntimeInfo

fun installLogger(context: Context) {
    Logger.installLogger(object : ILogger {
        override fun log(
            prio: Int,
            tag: String?,
            msg: String,
            throwable: Throwable?
        ) {
        }
    })
}

fun initLogging(context: Context) {
    try {
        val logService = Axis.getService(ILogService::class.java)
        logService?.config?.apply {
            setMaxSize(100 * 1024 * 1024L) // 默认100M
            setMaxFileSize(4 * 1024 * 1024) // 默认4M
            setLevel(getLogLevel())
            // Names the log file after the running process, falling back to an empty name when
            // none is known.
            setFileName(RuntimeInfo.processName ?: "").apply()
            this.apply()
        }

        // 日志打印增加 线程id 和 线程名
        val log = KLog.logger
        if (log != null) {
            KLog.logger = PrefixedLog(log)
        }

        val logger = object : ILogger {
            override fun log(
                prio: Int,
                tag: String?,
                msg: String,
                throwable: Throwable?
            ) {
                // Untagged messages go under vfly. The throwable is not forwarded, ASSERT is
                // logged as an error, and a priority outside the six Android levels is dropped.
                val value = tag ?: "vfly"
                when (prio) {
                    Log.ERROR -> KLog.error(value, msg)
                    Log.VERBOSE -> KLog.verbose(value, msg)
                    Log.WARN -> KLog.warn(value, msg)
                    Log.INFO -> KLog.info(value, msg)
                    Log.DEBUG -> KLog.debug(value, msg)
                    Log.ASSERT -> KLog.error(value, msg)
                }
            }

        }
        com.dralavo.log.Logger.installLogger(logger)
        com.ycloud.toolbox.log.ToolboxLog.setLogger(KLogAdapter())
    } catch (e: Exception) {
        // An exception skips every step after the one that threw, so later loggers are not
        // installed.
        e.printStackTrace()
    }
}

fun getLogLevel(): Int {
    return LogLevel.INFO
}
