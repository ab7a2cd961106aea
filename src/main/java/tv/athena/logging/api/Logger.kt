package tv.athena.logging.api

import android.util.Log

/**
 * The athena log: each message goes to android.util.Log under its tag.
 */
object Logger {
    fun log(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
