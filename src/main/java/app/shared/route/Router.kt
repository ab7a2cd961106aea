package app.shared.route

import android.app.Activity

/**
 * Opens a banner's url through the app's router.
 */
object Router {
    fun navigate(activity: Activity, url: String) {
        com.dralavo.router.Router.openUri(activity, url)
    }
}
