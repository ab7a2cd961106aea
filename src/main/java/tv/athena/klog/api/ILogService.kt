package tv.athena.klog.api

import java.io.File

/**
 * Gives runtime access to the config, flushing and log file locations; logDirectory may be null.
 */
interface ILogService {

    // KLog Runtime config
    /**
     * get the config of the logger.
     * 获取log框架的配置
     */
    val config: ILogConfig

    /**
     * refresh the log memory context to log file disk.
     * 将log框架的内容写入到磁盘文件中
     */
    fun flush()

    /**
     * get the log files of the logger.
     * 获取log框架的日志文件数组
     */
    val logFiles: Array<File>

    /**
     * get the log directory of the logger.
     * 获取log框架的日志输出目录
     */
    val logDirectory: String?
}
