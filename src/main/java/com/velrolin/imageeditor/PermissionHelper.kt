package com.velrolin.imageeditor

import android.Manifest
import android.app.Activity
import com.bi.baseui.utils.PermissionCallback

/**
 * Asks for storage access before the pickers open the resource selector; without an activity the
 * request fails at once.
 */
class PermissionHelper(private val activity: Activity?) {

    interface Callback {
        fun onSuccess()

        fun onFail(error: String?)
    }

    fun request(callback: Callback) {
        val host = activity
        if (host == null) {
            callback.onFail(null)
            return
        }
        com.bi.baseui.utils.PermissionHelper(host).requestPermissions(object : PermissionCallback {
            override fun onGranted() {
                callback.onSuccess()
            }

            override fun onDenied() {
                callback.onFail(host.getString(R.string.no_permission_to_access_external_storage))
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE)
    }
}
