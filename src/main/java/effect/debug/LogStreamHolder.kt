package effect.debug

import java.io.OutputStream

/**
 * The stream that the debug client's log lines are written to.
 */
object LogStreamHolder {
    const val logTag: String = "OfDebugClient"

    var stream: OutputStream? = null
}
