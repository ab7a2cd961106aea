package tv.athena.klog.api

/**
 * Log config interface of the logger.
 *
 */
interface ILogConfig {
    /**
     * set the log level, log out the message less likely to level
     * 设置日志级别，只输出该级别以上的日志
     */
    fun setLevel(level: Int): ILogConfig

    /**
     * config the log prefix
     * 设置打印日志的前缀
     */
    fun setPrefix(prefix: String?): ILogConfig


    /**
     * set max file count
     * 设置日志的最大数量
     */
    fun setMaxFileCount(maxFileCount: Int): ILogConfig


    /**
     * set max file size (bytes)
     * 设置每个日志大小的最大值（bytes)
     */
    fun setMaxFileSize(maxFileSize: Long): ILogConfig

    /**
     * set the max size of all log files together (bytes)
     */
    fun setMaxSize(maxSize: Long): ILogConfig

    /**
     * config the log file name,
     * if file doesn't exist, we will create it first,
     * otherwise we will log the message to this file
     * 设置日志文件名称，文件不存在，将会新建文件输出日志；
     * 存在，将会在文件后面追加日志
     */

    fun setFileName(logNameWithSuffix: String): ILogConfig

    /**
     * apply the log config above
     * 应用配置的对数生效
     */
    fun apply()
}
