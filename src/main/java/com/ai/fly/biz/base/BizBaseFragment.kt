package com.ai.fly.biz.base

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
import com.ai.fly.R
import com.ai.fly.common.permission.PermissionBaseFragment
import loading.LoadingView
import loadingview.ActivityLoadingView

/**
 * The base of the business fragments: shows its loading view over the hosting activity, and a
 * progress dialog or a retry dialog where a page waits on a download.
 */
abstract class BizBaseFragment : PermissionBaseFragment() {

    private var progressDialog: ProgressDialog? = null

    override fun createLoadingView(): LoadingView {
        // Throws if the fragment is not attached to an activity.
        return ActivityLoadingView(requireActivity())
    }

    /**
     * One dialog is kept and its message replaced on each call; cancelling it tells the listener.
     */
    fun showProgressDialog(message: String?, listener: DialogInterface.OnCancelListener?) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }
        val dialog = progressDialog ?: ProgressDialog(activity).also { progressDialog = it }
        dialog.setMessage(message)
        dialog.setOnCancelListener(listener)
        if (!dialog.isShowing) {
            dialog.show()
        }
    }

    fun hideProgressDialog() {
        progressDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        progressDialog?.setOnCancelListener(null)
        hideProgressDialog()
        progressDialog = null
        super.onDestroy()
    }

    fun showRetryDialog(
        message: String?,
        onRetry: DialogInterface.OnClickListener?,
        onCancel: DialogInterface.OnClickListener?
    ) {
        val activity = activity ?: return
        if (activity.isFinishing) {
            return
        }
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(R.string.retry, onRetry)
            .setNegativeButton(R.string.cancel, onCancel)
            .show()
    }
}
