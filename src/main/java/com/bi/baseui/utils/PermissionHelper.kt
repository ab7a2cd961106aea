/*
 * Runs runtime permission requests for an Activity or Fragment through a small state machine.
 * requestPermissions stores the callback and asks the host. The host must forward
 * onRequestPermissionsResult and onActivityResult here. If some permissions stay denied, a dialog
 * offers the app settings screen, and on return those permissions are checked again.
 * PermissionHost decides whether the request goes through the Activity or the Fragment.
 */
package com.bi.baseui.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.PermissionChecker
import androidx.fragment.app.Fragment

import com.bi.baseui.R
import com.dralavo.commonutil.system.RuntimeContext

import logging.AppLogger

class PermissionHelper private constructor(
    private val host: PermissionHost
) {
    /**
     * Held only for the active request. It is set to null once answered, so later results cannot
     * reach it.
     */
    private var callback: PermissionCallback? = null
    /**
     * Permissions still denied after the system dialog, checked again on return from settings.
     * Cleared at every new request.
     */
    private val deniedPermissions = mutableListOf<String>()
    /**
     * Moves UNINITIALIZED, then REQUESTING, then PROMPT while settings are pending, then
     * REQ_FINISHED. Results arriving in any other state are ignored.
     */
    private var state = STATE_UNINITIALIZED

    constructor(fragment: Fragment) : this(PermissionHost(fragment))
    constructor(activity: Activity) : this(PermissionHost(activity))

    /**
     * Checks against the application context, not the host. An empty list gives true.
     */
    fun hasAllPermissions(permissions: List<String>): Boolean {
        return permissions.all { ContextCompat.checkSelfPermission(RuntimeContext.getApplicationContext(), it) == PackageManager.PERMISSION_GRANTED }
    }

    /**
     * Acts only on the settings request code while in PROMPT, because the user may have changed
     * the permissions on that screen.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_SETTINGS && state == STATE_PROMPT) {
            if (hasAllPermissions(deniedPermissions)) {
                callback?.onGranted()
            } else {
                callback?.onDenied()
            }
            state = STATE_REQ_FINISHED
            callback = null
        }
    }

    /**
     * Handles only its own request code while REQUESTING. grantResults follows the order of
     * permissions.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
        if (requestCode == REQUEST_CODE_PERMISSION && state == STATE_REQUESTING) {
            if (allGranted(grantResults)) {
                AppLogger.i(LOG_TAG, "onRequestPermissionsResult Permission All Granted!")
                callback?.onGranted()
                callback = null
                state = STATE_REQ_FINISHED
            } else {
                // Queries each permission again rather than reading grantResults, to collect those
                // really still denied.
                permissions.forEach {
                    if (PermissionChecker.checkSelfPermission(host.context, it) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(it)
                    }
                }

                if (deniedPermissions.isNotEmpty()) {
                    AppLogger.i(LOG_TAG, "onRequestPermissionsResult Forbidden! $deniedPermissions")
                    showManualSettingsDialog()
                    state = STATE_PROMPT
                } else {
                    AppLogger.i(LOG_TAG, "Some Permission had Forbidden!")
                    callback?.onDenied()
                    callback = null
                    state = STATE_REQ_FINISHED
                }
            }
        }
    }

    fun requestPermissions(cb: PermissionCallback, vararg permissions: String) {
        // An empty request returns without calling the callback or changing state.
        if (permissions.isEmpty()) return
        AppLogger.i(LOG_TAG, "RequestPermissions ${permissions.contentToString()}")
        callback = cb
        deniedPermissions.clear()
        // Below API 23 permissions are fixed at install. So, as when all are already held, the
        // callback succeeds at once and state is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            !hasAllPermissions(permissions.toList())) {
            host.requestPermissionsFromHost(arrayOf(*permissions), REQUEST_CODE_PERMISSION)
            state = STATE_REQUESTING
        } else {
            callback?.onGranted()
            callback = null
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Confirm opens settings and leaves
     * completion to onActivityResult. Cancel reports denial.
     */
    private fun showManualSettingsDialog() {
        val context = host.context
        val builder = AlertDialog.Builder(host.context)
        builder.setMessage(context.resources.getString(R.string.no_permission_to_access_external_storage))
            .setCancelable(false)
            .setPositiveButton(context.resources.getString(R.string.confirm)) { dialog, _ -> onSettingsConfirmed(context, this, dialog) }
            .setNegativeButton(context.resources.getString(R.string.cancel)) { dialog, _ -> onSettingsCancelled(this, dialog) }
        builder.create().show()
    }

    /**
     * Empty results count as not granted. For example, [0, -1] finds -1 and returns false.
     */
    private fun allGranted(grantResults: IntArray): Boolean {
        if (grantResults.isEmpty()) return false
        return grantResults.firstOrNull {it != PackageManager.PERMISSION_GRANTED} == null
    }

    /**
     * Each constructor sets exactly one of activity or fragment. When activity is null, the
     * fragment is used with !!.
     */
    class PermissionHost {
        private var activity : Activity? = null
        private var fragment: Fragment? = null

        constructor(fragment: Fragment) {
            this.fragment = fragment
        }

        constructor(host: Activity) {
            activity = host
        }

        val context: Context
            get() = activity ?: (fragment!!.activity ?: RuntimeContext.getApplicationContext())

        fun requestPermissionsFromHost(permissions: Array<String>, requestCode: Int) {
            // Activity.requestPermissions exists only from API 23.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return
            }
            activity?.let {
                it.requestPermissions(permissions, requestCode)
            } ?: run{
                fragment!!.requestPermissions(permissions, requestCode)
            }
        }

        fun startIntentForResult(intent: Intent, requestCode: Int) {
            activity?.let {
                it.startActivityForResult(intent, requestCode)
            } ?: run {
                fragment!!.startActivityForResult(intent, requestCode)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "RequestPermissionHelper"
        private const val STATE_UNINITIALIZED = 1
        private const val STATE_REQUESTING = 2
        private const val STATE_PROMPT = 3
        private const val STATE_REQ_FINISHED = 4
        /**
         * Separate codes let the two result methods tell a permission result from a return from
         * settings.
         */
        private const val REQUEST_CODE_PERMISSION = 1202
        private const val REQUEST_CODE_SETTINGS = 1203

        @Retention(AnnotationRetention.RUNTIME)
        annotation class RuntimeRetained

        /**
         * Opens this app's details page in settings. The result comes back with
         * REQUEST_CODE_SETTINGS.
         */
        private fun onSettingsConfirmed(context: Context, helper: PermissionHelper, dialog: DialogInterface) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", context.packageName, null)
            helper.host.startIntentForResult(intent, REQUEST_CODE_SETTINGS)
        }
        /**
         * Ends the request as denied and drops the callback.
         */
        private fun onSettingsCancelled(helper: PermissionHelper, dialog: DialogInterface) {
            AppLogger.i(LOG_TAG, "showManualSettingsDialog Cancel!")
            helper.callback?.onDenied()
            //强制断开与外界的关联
            helper.callback = null
            helper.state = STATE_REQ_FINISHED
        }
    }
}
