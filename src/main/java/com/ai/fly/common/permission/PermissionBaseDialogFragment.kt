/*
 * Gives dialog fragments the same permission request helpers, backed by a PermissionDelegate that
 * lasts as long as the fragment. Requests are made through the fragment, so their results arrive
 * in onRequestPermissionsResult, which forwards the request code to the delegate.
 */
package com.ai.fly.common.permission

import android.Manifest
import com.ai.fly.base.BaseDialogFragment
import com.ai.fly.utils.DeviceUtils

abstract class PermissionBaseDialogFragment : BaseDialogFragment() {
    val mPermissionDelegate by lazy {
        PermissionDelegate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If the fragment is detached when the result comes, the delegate is not called, the
        // stored request stays in its map and neither callback runs.
        activity?.let {
            mPermissionDelegate.handlePermissionResult(it, requestCode)
        }
    }

    fun requestPermission(
        permission: Array<String>,
        requestCode: Int,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {
        mPermissionDelegate.requestPermissionsFromFragment(this, permission, requestCode, onGranted, onDenied)
    }

    fun requestStoragePermission(
        requestCode: Int,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {
        val permissions =
            if (DeviceUtils.isAndroid13OrLater()) arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO
            ) else arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        mPermissionDelegate.requestPermissionsFromFragment(this, permissions, requestCode, onGranted, onDenied)
    }

    /**
     * Does nothing while detached, and unlike the activity version it takes no callback.
     */
    fun showPermissionDialog(content:String){
        activity?.let { PermissionDelegate.showSettingsDialog(it, content) }
    }
}
