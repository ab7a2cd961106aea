/*
 * Routes system permission and activity results to listeners stored by request code. request
 * registers a listener and then asks the system. Each result override looks the code up in the
 * shared pending map, notifies the listener if its type matches, and then removes the entry.
 */
package tv.athena.util.permissions.helper

import android.annotation.TargetApi
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import permission.core.PermissionStarter
import tv.athena.util.permissions.request.PermissionResultListener
import tv.athena.util.permissions.setting.SettingListener

class PermissionsFragment : Fragment() {

    var pendingCallbacks = SparseArray<Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the pending map, when the activity is recreated.
        retainInstance = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a SettingListener is notified, and the result code and data are not passed on.
        val listener = pendingCallbacks.get(requestCode)
        if (listener is SettingListener) {
            listener.notifyResult()
        }
        // The entry is removed even when no listener matched, so a code is answered at most once.
        pendingCallbacks.remove(requestCode)
    }

    /**
     * Request runtime permission callback.
     */
    @TargetApi(Build.VERSION_CODES.M)
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        val listener = pendingCallbacks.get(requestCode)

        if (listener is PermissionResultListener) {
            listener.onPermissionResult(permissions, grantResults)
        }
        pendingCallbacks.remove(requestCode)
    }

    /**
     * Asks the system for the permissions; the answer goes to the starter.
     */
    fun request(permissions: Array<String>, starter: PermissionStarter) {
        // Post-increment and then the mask keep codes in 0..255, so the first call uses 1 and a
        // counter of 256 gives 0.
        val requestCode = nextRequestCode++ and 0xff
        pendingCallbacks.put(requestCode, object : PermissionResultListener {
            override fun onPermissionResult(permissions: Array<out String>, grantResults: IntArray) {
                starter.onRequestPermissionsResult(arrayOf(*permissions), grantResults)
            }
        })
        requestPermissions(permissions, requestCode)
    }

    companion object {
        /**
         * Shared by every fragment instance, so codes keep counting across activities.
         */
        private var nextRequestCode = 1
    }
}
