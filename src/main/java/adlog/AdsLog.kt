package adlog

import android.util.Log

/**
 * The ads module's log, written to android.util.Log under each caller's tag.
 */
object AdsLog {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
