package tv.athena.klog.api

import kotlin.jvm.JvmStatic

/**
 * 日志输出入口，转发给 [logger]；未设置 [logger] 时不输出
 */
object KLog {

    /**
     * Until this is assigned, every call is dropped without output, and lazy message lambdas are
     * never run.
     */
    var logger: ILog? = null

    /**
     * debug level log api
     * debug 级别的log输出
     */
    @JvmStatic
    fun debug(tag: String, msg: String) {
        logger?.debug(tag, msg)
    }

    /**
     * Args are spread with *, so ILog gets them as separate varargs rather than one nested array.
     */
    @JvmStatic
    fun debugFormat(tag: String, format: String, vararg args: Any?) {
        logger?.debugFormat(tag, format, *args)
    }


    /**
     * Debug level with a throwable; args fill the format only when there are any.
     */
    @JvmStatic
    fun debugWithThrowable(tag: String, format: String, tr: Throwable?, vararg args: Any?) {
        logger?.lazyDebugWithThrowable(tag, { if (args.isEmpty()) format else String.format(format, *args) }, tr)
    }

    /**
     * verbose level log api
     * verbose 级别的log输出
     */
    @JvmStatic
    fun verbose(tag: String, msg: String) {
        logger?.verbose(tag, msg)
    }

    @JvmStatic
    fun v(tag: String, msg: String) = verbose(tag, msg)

    @JvmStatic
    fun d(tag: String, msg: String) = debug(tag, msg)

    fun d(tag: String, msg: String, tr: Throwable?) = debugWithThrowable(tag, msg, tr)

    fun a(tag: String, msg: String) = info(tag, msg)

    @JvmStatic
    fun verboseFormat(tag: String, format: String, vararg args: Any?) {
        logger?.verboseFormat(tag, format, *args)
    }

    /**
     * info level log api
     * info 级别的log输出
     */
    @JvmStatic
    fun info(tag: String, msg: String) {
        logger?.info(tag, msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String) = info(tag, msg)

    @JvmStatic
    fun infoFormat(tag: String, format: String, vararg args: Any?) {
        logger?.infoFormat(tag, format, *args)
    }

    /**
     * warn level log api
     * warn 级别的log输出
     */
    @JvmStatic
    fun warn(tag: String, msg: String) {
        logger?.warn(tag, msg)
    }

    @JvmStatic
    fun warnFormat(tag: String, format: String, vararg args: Any?) {
        logger?.warnFormat(tag, format, *args)
    }


    /**
     * error level log api
     * error 级别的log输出
     */
    @JvmStatic
    fun error(tag: String, msg: String) {
        logger?.error(tag, msg)
    }

    /**
     * Passes tr as the throwable. errorFormat below is the same call with tr set to null.
     */
    @JvmOverloads
    @JvmStatic
    fun errorWithThrowable(tag: String, format: String, tr: Throwable?, vararg args: Any?) {
        logger?.errorFormat(tag, format, tr, *args)
    }

    @JvmStatic
    fun errorFormat(tag: String, format: String, vararg args: Any?) {
        logger?.errorFormat(tag, format, null, *args)
    }

    /**
     * Short form of errorWithThrowable for a plain message.
     */
    @JvmStatic
    fun e(tag: String, msg: String, tr: Throwable?) {
        logger?.errorFormat(tag, msg, tr)
    }


    /**
     * lazy level log api. to do some heavy work when print log.
     * lazy 方式打印log，如果这些log有耗时操作，可以放到lazy里面
     */
    @JvmStatic
    fun lazyDebug(tag: String, msg: () -> Any?) {
        logger?.lazyDebug(tag, msg)
    }

    /**
     * Java sees no default for tr, so Java callers must pass it.
     */
    @JvmStatic
    fun lazyDebugWithThrowable(tag: String, msg: () -> Any?, tr: Throwable? = null) {
        logger?.lazyDebugWithThrowable(tag, msg, tr)
    }
}
