package tv.athena.util

import android.content.Context

/**
 * Process helpers that take a context.
 */
object ProcessUtils {
    /** The name of the process that the context runs in. */
    fun getProcessName(context: Context): String? = ProcessorUtils.getProcessName()
}
