/*
 * Writes content to the shared LogStreamHolder stream and flushes it, logging any IOException.
 */
package effect.debug

import com.yy.mobile.util.log.MLog
import java.io.IOException

class StreamWriteTask: Runnable
{
    // Must be set before run, or access throws.
    lateinit var content: String

    override fun run()
    {
        try {
            LogStreamHolder.stream!!.write(content.toByteArray())
            LogStreamHolder.stream!!.flush()
        } catch (e: IOException) {
            MLog.error(LogStreamHolder.logTag, "error when write stream", e)
        }
    }
}
