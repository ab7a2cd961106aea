/*
 * Keeps pending permission requests in a SparseArray keyed by request code. When a result arrives,
 * handlePermissionResult removes the matching request and checks each permission again against the
 * context. It runs the granted action only if every permission is held, and otherwise the denied
 * action. The companion builds an intent for this app's system settings page and starts it.
 */
package com.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.SparseArray
import androidx.core.content.PermissionChecker
import kotlin.jvm.JvmStatic

@Suppress("MemberVisibilityCanBePrivate", "unused")
public class PermissionDelegate {

    /**
     * Created on first use with room for three entries, each keyed by the request code passed to
     * handlePermissionResult.
     */
    public val permissionMap: SparseArray<PermissionRequest> by lazy {
        SparseArray<PermissionRequest>(3)
    }

    public fun handlePermissionResult(
        context: Context,
        requestCode: Int
    ) {
        // An unknown code does nothing; removing the entry before running an action means a second
        // result with the same code is ignored.
        permissionMap.get(requestCode)?.also { request ->
            permissionMap.remove(requestCode)
            // The granted list keeps the request's order, so contentEquals compares position by
            // position: for [CAMERA, RECORD_AUDIO] with only CAMERA held it gives [CAMERA], which
            // is unequal and leads to the denied action; an empty permission array gives an empty
            // list and the granted action.
            val permissionsGranted = request.getPermissions().mapNotNull { permission ->
                if (PermissionChecker.checkSelfPermission(context, permission) ==
                    PermissionChecker.PERMISSION_GRANTED
                ) permission else null
            }
            // 判断是否有权限
            if (
                request.getPermissions().contentEquals(
                    permissionsGranted.toTypedArray()
                )
            ) {
                request.getGrantedAction()?.run()
            } else {
                request.getDeniedAction()?.run()
            }
        }
    }

    /**
     * An inner class, so each request belongs to one delegate instance.
     */
    public inner class PermissionRequest {

        private var permissions: Array<String> = arrayOf()
        private var grantedAction: Runnable? = null
        private var deniedAction: Runnable? = null

        internal fun getPermissions(): Array<String> {
            return permissions
        }

        public fun getGrantedAction(): Runnable? {
            return grantedAction
        }

        public fun getDeniedAction(): Runnable? {
            return deniedAction
        }
    }

    public companion object {

        public fun createAppSettingsIntent(
            context: Context
        ): Intent {
            return Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            ).apply {
                // A new-task flag lets the intent start from a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                data = Uri.fromParts("package", context.packageName, null)
            }
        }

        @JvmStatic
        public fun openAppSettings(
            context: Context
        ) {
            // If the settings screen cannot be started, the exception is only printed.
            try {
                context.startActivity(createAppSettingsIntent(context))
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }
}
