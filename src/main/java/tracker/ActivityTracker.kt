package tracker

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Knows which activity is in front: the last one resumed and not paused since.
 */
class ActivityTracker private constructor() {

    private var resumed: WeakReference<Activity>? = null

    fun onActivityResume(activity: Activity) {
        resumed = WeakReference(activity)
    }

    fun onActivityPause(activity: Activity) {
        if (resumed?.get() === activity) {
            resumed = null
        }
    }

    companion object {
        private val instance = ActivityTracker()

        @JvmStatic
        fun getInstance(): ActivityTracker = instance
    }
}
