/*
 * Exposes the logging service by delegating to shared objects: configuration and directory queries
 * go to KLogConfigHolder, flush goes to KLogWriter, and the AxisLifecycle hooks start and stop
 * LogHelper. init sets limits, executor and file name prefix on the holder before it starts
 * LogHelper.
 */
package app.klog.service

import android.util.Log
import common.AppExecutors
import java.io.File
import java.util.Arrays
import logconfig.KLogConfigHolder
import logwriter.KLogWriter
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.AxisLifecycle
import tv.athena.klog.api.ILogConfig
import tv.athena.klog.api.ILogService
import tv.athena.klog.hide.util.FileComparator
import tv.athena.klog.hide.util.LogHelper

@ServiceRegister(serviceInterface = ILogService::class)
class KLogServiceImpl : ILogService, AxisLifecycle {

    override fun config(): ILogConfig {
        return KLogConfigHolder
    }

    override fun logFiles(): Array<File> {
        // A missing directory or a null listing falls through to the empty array below. If the
        // sort throws, the error is only logged and the filtered array is returned as it stands.
        val dir = File(KLogConfigHolder.logDir() ?: "").takeIf { it.exists() }
        dir?.listFiles()?.filter {
            it.name.endsWith(".txt") || it.name.endsWith(".zip")
        }?.toTypedArray()?.run {
            try {
                Arrays.sort(this, FileComparator())
            } catch (e: Exception) {
                Log.i("LogService", e.message ?: "")
            }
            return this
        }
        return arrayOf()
    }

    override fun logDir(): String? {
        return KLogConfigHolder.logDir()
    }

    override fun flush() {
        KLogWriter.flush()
    }

    override fun init() {
        Log.e("LogService", "------LogService init--------")
        // Limits set here: 100 * 1024 * 1024 = 104,857,600 for the cache and 4 * 1024 * 1024 =
        // 4,194,304 per log.
        KLogConfigHolder.setLogCacheMaxSize(100 * 1024 * 1024L)
            .setExecutor(AppExecutors.executor())
            .setSingleLogMaxSize(4 * 1024 * 1024)
            .setNamePrefix("KLog")
        LogHelper.start()
    }

    override fun unInit() {
        LogHelper.stop()
    }
}
