/*
 * Judges whether the app can draw overlays by combining a test overlay dialog with an app-ops
 * check. activity must be set before canDisplay runs, because it supplies both the dialog context
 * and the package name.
 */
package tv.athena.util.permissions.overlay

import android.annotation.TargetApi
import android.app.AppOpsManager
import android.content.Context
import android.os.Build
import android.os.Process
import androidx.fragment.app.FragmentActivity

class AppOpsOverlayPermission : BaseOverlayPermission() {

    lateinit var activity: FragmentActivity

    override fun canDisplay(): Boolean {
        // && short-circuits, so app-ops is queried only after the dialog showed successfully.
        return tryShowDialog(activity) && isOverlayAllowed()
    }


    /**
     * Check for Permission when using AppOps.
     *
     * @return True for access granted.
     */
    private fun isOverlayAllowed(): Boolean {
        // Below API 23 the app-ops check counts as allowed, so only the dialog test decides.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getAppOpsManager().checkOpNoThrow(
                "android:system_alert_window", Process.myUid(), activity.packageName
            ) == AppOpsManager.MODE_ALLOWED
        } else {
            true
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun getAppOpsManager(): AppOpsManager {
        return activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    }
}
