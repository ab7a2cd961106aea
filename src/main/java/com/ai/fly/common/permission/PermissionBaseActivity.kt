/*
 * Gives activities permission helpers that check permissions directly and hand requests to one
 * lazily created PermissionDelegate per activity. A request stores its callbacks in the delegate
 * under its request code. The system's answer comes back through onRequestPermissionsResult, which
 * passes that code to the delegate so it can run onGranted or onDenied. Storage checks and
 * requests use the three media permissions on Android 13 or later and the write-storage permission
 * before that.
 */
package com.ai.fly.common.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.PermissionChecker
import com.ai.fly.base.BaseActivity
import com.ai.fly.utils.DeviceUtils

abstract class PermissionBaseActivity : BaseActivity() {

    private val mPermissionDelegate by lazy {
        PermissionDelegate()
    }

    /**
     * On Android 13 or later all three media permissions must be held, so one missing makes this
     * false.
     */
    fun isStoragePermissionGranted(): Boolean {
        return if (DeviceUtils.isAndroid13OrLater()) {
            isPermissionGranted(Manifest.permission.READ_MEDIA_IMAGES) && isPermissionGranted(Manifest.permission.READ_MEDIA_VIDEO) && isPermissionGranted(Manifest.permission.READ_MEDIA_AUDIO)
        } else {
            isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    fun isPermissionGranted(permission: String): Boolean {
        return PermissionChecker.checkSelfPermission(
            this,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The request code must be unique among this activity's pending requests, because a second
     * request with the same code replaces the first one's callbacks.
     */
    fun requestPermission(
        permissions: Array<String>,
        requestCode: Int,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {
        mPermissionDelegate.requestPermissionsFromActivity(
            this,
            permissions,
            requestCode,
            onGranted,
            onDenied
        )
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
        mPermissionDelegate.requestPermissionsFromActivity(
            this,
            permissions,
            requestCode,
            onGranted,
            onDenied
        )
    }

    fun gotoPermissionSettingPage() {
        PermissionDelegate.openAppSettings(this)
    }

    fun showPermissionDialog(content: String, callback: (() -> Unit)? = null) {
        PermissionDelegate.showSettingsDialog(this, content, callback)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Without this hand-off the callbacks stored under requestCode would never run.
        mPermissionDelegate.handlePermissionResult(this, requestCode)
    }
}
