/*
 * Sends log calls to the LogSink in the shared logger field when one is set; while it is null, the
 * message is formatted with formatCompat and args and written to Android's Log. A sink receives
 * msg and args unformatted, so formatting is up to it, and setLogger changes the target for every
 * later call.
 */
package tv.athena.util.log

import android.util.Log
import tv.athena.util.extension.formatCompat

/**
 * A util class to proxy all the log invocation.
 * Calls go to [logger] when one is set, else to [Log].
 */
object Logger {

    @JvmField
    var logger: LogSink? = null

    @JvmStatic
    fun error(tag: String, msg: String, tr: Throwable? = null, vararg args: Any) {
        if (logger != null) logger?.error(tag, msg, tr, *args)
        else {
            // When a throwable is given, its stack trace from Log.getStackTraceString is appended
            // after the formatted text.
            val message = if (tr != null) "${msg.formatCompat(*args)} \nException occurs at ${Log.getStackTraceString(tr)}" else {
                msg.formatCompat(*args)
            }
            Log.e(tag, message)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String, vararg args: Any) {
        if (logger != null) logger?.info(tag, msg, *args)
        else Log.i(tag, msg.formatCompat(*args))
    }

    @JvmStatic
    fun verbose(tag: String, msg: String, vararg args: Any) {
        if (logger != null) logger?.verbose(tag, msg, *args)
        else Log.v(tag, msg.formatCompat(*args))
    }

    fun setLogger(sink: LogSink?) {
        logger = sink
    }
}
