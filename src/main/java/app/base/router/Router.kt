/*
 * Opens a route url from an activity through the shared Router.
 */
package app.base.router

import android.app.Activity

object Router {
    fun jump(activity: Activity, url: String) {
        app.shared.route.Router.navigate(activity, url)
    }
}
