/*
 * Tracks runtime permission requests and turns their results into one of two callbacks. A request
 * first checks each permission. If all are held, or the OS predates runtime permissions, onGranted
 * runs at once. Otherwise the request is stored in a SparseArray keyed by request code and the
 * system is asked. When the owner forwards the result, handlePermissionResult removes that entry,
 * checks the permissions again and runs onGranted or onDenied. The companion's helpers open this
 * app's settings page, either directly or from a confirmation dialog.
 */
package com.ai.fly.common.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.SparseArray
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment
import com.ai.fly.base.R

class PermissionDelegate {
    /**
     * Keyed by request code. Putting a code that is already present replaces its earlier request,
     * and an entry leaves the map only when its result is handled.
     */
    private val permissionMapDelegate by lazy {
        SparseArray<PermissionRequest>(3)
    }

    fun getPermissionMap(): SparseArray<PermissionRequest>{
        return permissionMapDelegate
    }

    /**
     * An unknown or already handled code returns without any callback. The outcome comes from
     * fresh permission checks, not from the system's grant results.
     */
    fun handlePermissionResult(context: Context,requestCode:Int){
        val request = getPermissionMap().get(requestCode) ?: return
        getPermissionMap().remove(requestCode)
        val permissions = request.permissions
        val notGrantedPermissions: MutableList<String> = ArrayList()

        // Collects the held permissions in request order, so the comparison below matches only
        // when every one is held.
        for (permission in permissions) {
            if (PermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                notGrantedPermissions.add(permission)
            }
        }

        // Granted only when every requested permission is now held
        if (permissions.contentEquals(
                notGrantedPermissions.toTypedArray()
            )
        ) {
            request.onGranted?.run()
        } else {
            request.onDenied?.run()
        }
    }

    fun requestPermissionsFromActivity(
        activity: Activity,
        permissions: Array<String>,
        requestCode: Int,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {

        // Before Android 6.0 permissions are granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onGranted?.run()
            return
        }
        val notGrantedPermissions: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (PermissionChecker.checkSelfPermission(
                    activity,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notGrantedPermissions.add(permission)
            }
        }
        if (notGrantedPermissions.isEmpty()) {
            onGranted?.run()
        } else {
            getPermissionMap().put(
                requestCode,
                PermissionRequest(permissions, onGranted, onDenied)
            )
            // The whole array is requested again, including permissions already held, and the
            // result check covers all of them.
            ActivityCompat.requestPermissions(
                activity,
                permissions,
                requestCode
            )
        }
    }
    fun requestPermissionsFromFragment(
        fragment: Fragment,
        permissions: Array<String>,
        requestCode: Int,
        onGranted: Runnable?,
        onDenied: Runnable?
    ) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onGranted?.run()
            return
        }
        val context = fragment.context
        // A fragment without a context makes no request and runs neither callback.
        if(context==null){
            return
        }
        val notGrantedPermissions: MutableList<String> = ArrayList()
        for (permission in permissions) {
            if (PermissionChecker.checkSelfPermission(
                    context,
                    permission
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                notGrantedPermissions.add(permission)
            }
        }
        if (notGrantedPermissions.isEmpty()) {
            onGranted?.run()
        } else {
            getPermissionMap().put(
                requestCode,
                PermissionRequest(permissions, onGranted, onDenied)
            )
            fragment.requestPermissions(permissions,requestCode)
        }
    }

    /**
     * As an inner class, each instance keeps a reference to the delegate that created it.
     */
    inner class PermissionRequest(
        val permissions: Array<String>,
        val onGranted: Runnable?,
        val onDenied: Runnable?
    )

    companion object {
        fun createSettingsIntent(context: Context): Intent {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The context may not be an activity, and starting an activity from a non-activity
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.fromParts("package", context.packageName, null)

            return intent
        }

        @JvmStatic
        fun openAppSettings(context: Context) {
            // A missing settings screen or a failed start is only logged, so callers cannot tell
            // whether the screen opened.
            try {
                context.startActivity(createSettingsIntent(context))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun showSettingsDialog(activity: Activity, content: String, callback: (() -> Unit)? = null) {
            AlertDialog.Builder(activity)
                .setMessage(content)
                .setPositiveButton(activity.getString(R.string.base_goto_settings)) { _, _ ->
                    callback?.invoke()
                    openAppSettings(activity)
                }
                .setNegativeButton(activity.getString(R.string.cancel)) { _, _ ->
                    callback?.invoke()
                }.show()
        }
    }
}
