/*
 * Gives ordinary fragments permission checks and requests that go through a lazily made
 * PermissionDelegate. Checks use the host activity and return false while the fragment is
 * detached, so false can mean either denied or not attached. Requests are made from the fragment
 * itself. onRequestPermissionsResult then passes the request code to the delegate, which checks
 * the permissions again and runs the matching callback.
 */
package com.ai.fly.common.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import com.ai.fly.base.BaseFragment
import com.ai.fly.utils.DeviceUtils

abstract class PermissionBaseFragment : BaseFragment() {
    private val mPermissionDelegate by lazy {
        PermissionDelegate()
    }

    /**
     * Example: on Android 13 with images and video granted but audio not, the result is false.
     */
    fun isStoragePermissionGranted(): Boolean {
        activity?.let {
            return if (DeviceUtils.isAndroid13OrLater()) {
                isPermissionGranted(Manifest.permission.READ_MEDIA_IMAGES)&& isPermissionGranted(Manifest.permission.READ_MEDIA_VIDEO) &&  isPermissionGranted(Manifest.permission.READ_MEDIA_AUDIO)
            } else {
                isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
        return false
    }

    fun isPermissionGranted(permission: String): Boolean {
        activity?.let {
            return PermissionChecker.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED
        }
        return false
    }

    fun requestPermission(
        permission: Array<String>,
        requestCode: Int,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {
        mPermissionDelegate.requestPermissionsFromFragment(this, permission, requestCode, onGranted, onDenied)
    }

    /**
     * Asks for the three media permissions on Android 13 or later and otherwise only for
     * write-storage. If the fragment has no context yet, the delegate returns without running
     * either callback.
     */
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

    fun gotoPermissionSettingPage() {
        activity?.let { PermissionDelegate.openAppSettings(it) }
    }

    fun showPermissionDialog(content:String){
        activity?.let { PermissionDelegate.showSettingsDialog(it, content) }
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
        // The delegate needs the activity as the context for its second check, so while detached
        // the stored callbacks are left unrun.
        activity?.let {
            mPermissionDelegate.handlePermissionResult(it, requestCode)
        }
    }
}
