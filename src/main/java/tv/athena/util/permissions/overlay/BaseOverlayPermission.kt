package tv.athena.util.permissions.overlay

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.view.WindowManager
import tv.athena.util.R
import tv.athena.util.log.Logger
import tv.athena.util.permissions.helper.PermissionHelper
import tv.athena.util.permissions.request.CallbackRequest
import tv.athena.util.permissions.request.RequestContract
import tv.athena.util.permissions.setting.SettingListener

abstract class BaseOverlayPermission : CallbackRequest<Unit>(), RequestContract, SettingListener {

    /**
     * Must be set before tryShowDialog runs, because a failed show is logged under this tag.
     */
    lateinit var tag: String

    /**
     * The check runs 100 ms later on the main thread, never inside this call. Exactly one of the
     * two callbacks fires, if it is set.
     */
    override fun notifyResult() {
        // Check after a short delay before notifying the result.
        PermissionHelper.MAIN_HANDLER.postDelayed({
            // C: canDisplay, G: granted, D: denied
            // C -> G
            // !C -> D
            if (canDisplay()) {
                getGrantedCallback()?.onResult(Unit)
            } else {
                getDeniedCallback()?.onResult(Unit)
            }
        }, 100)
    }

    abstract fun canDisplay(): Boolean

    /**
     * Tries to show a dialog with an overlay window type.
     *
     * @return False if showing the dialog throws, otherwise true.
     */
    fun tryShowDialog(context: Context): Boolean {
        val dialog = Dialog(context, R.style.Permission_Dialog)
        // From API 26 overlay windows must use TYPE_APPLICATION_OVERLAY, so TYPE_SYSTEM_ALERT is
        // used only on older versions.
        val overlayType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
        }
        dialog.window!!.setType(overlayType)
        // A successful show() is taken as proof that overlays are allowed. The finally block
        // dismisses the dialog, so the probe never stays on screen.
        return try {
            dialog.show()
            true
        } catch (e: Exception) {
            Logger.error(tag, "tryDisplayDialog ", e)
            false
        } finally {
            if (dialog.isShowing) {
                dialog.dismiss()
            }
        }
    }
}
