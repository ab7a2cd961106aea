package playlib.common.util.helper

import android.util.Log

/**
 * The billing library's log: each message goes to android.util.Log under its tag.
 */
object BillingLogger {
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
