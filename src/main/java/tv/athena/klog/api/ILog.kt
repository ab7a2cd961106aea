package tv.athena.klog.api

/**
 * Define the Logger API.
 * 定义日志框架的API
 *
 */
interface ILog {
    fun setEnabled(enable: Boolean)

    /**
     * debug level log api
     * debug 级别的log输出
     */
    fun debug(tag: String, msg: String)

    fun debugFormat(tag: String, format: String, vararg args: Any?)

    /**
     * verbose level log api
     * verbose 级别的log输出
     */

    fun verbose(tag: String, msg: String)

    fun verboseFormat(tag: String, format: String, vararg args: Any?)

    /**
     * info level log api
     * info 级别的log输出
     */

    fun info(tag: String, msg: String, t: Throwable? = null)

    fun infoFormat(tag: String, format: String, vararg args: Any?)

    /**
     * warn level log api
     * warn 级别的log输出
     */

    fun warn(tag: String, msg: String)

    fun warnFormat(tag: String, format: String, vararg args: Any?)

    /**
     * error level log api
     * error 级别的log输出
     */

    fun error(tag: String, msg: String)

    /**
     * Unlike the other format methods, the throwable comes before the varargs, so it is never
     * taken as a format argument.
     */
    fun errorFormat(tag: String, format: String, t: Throwable?, vararg args: Any?)

    /**
     * lazy level log api. to do some heavy work when print log.
     * lazy 方式打印log，如果这些log有耗时操作，可以放到lazy里面
     */

    fun lazyDebug(tag: String, msg: () -> Any?)

    /**
     * Same as lazyDebug with a throwable attached; KLog passes null unless one is given.
     */
    fun lazyDebugWithThrowable(tag: String, msg: () -> Any?, tr: Throwable?)
}
