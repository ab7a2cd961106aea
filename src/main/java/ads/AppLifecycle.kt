package ads

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Follows the template edit screen for the ads: aInit marks it open, aBackHome marks that the user
 * left it for the home screen.
 */
object AppLifecycle {

    private var current: WeakReference<Activity>? = null

    var backHome = false
        private set

    fun aInit(activity: Activity) {
        current = WeakReference(activity)
        backHome = false
    }

    fun aBackHome(activity: Activity) {
        if (current?.get() === activity) {
            current = null
        }
        backHome = true
    }
}
