/*
 * Judges overlays displayable if a test overlay dialog shows on the activity.
 */
package tv.athena.util.permissions.overlay

import androidx.fragment.app.FragmentActivity

class ActivityOverlayPermission : BaseOverlayPermission() {

    lateinit var activity: FragmentActivity

    override fun canDisplay(): Boolean {
        return tryShowDialog(activity)
    }
}
