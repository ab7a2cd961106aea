package com.bi.baseui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dralavo.commonutil.util.statistics.StatisticsAgent

/**
 * Tells that a step failed and offers to retry it: the title, a retry button that runs the retry
 * and, with two buttons, a cancel button that runs the cancel. Its show is reported with the id
 * of what failed.
 */
class RetryDialog : DialogFragment() {

    private var title: String? = null
    private var retryText: String? = null
    private var buttonCount = 1
    private var onRetry: Runnable? = null
    private var onCancel: Runnable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (onRetry == null) {
            dismissAllowingStateLoss()
        }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setPositiveButton(retryText) { _, _ -> onRetry?.run() }
        if (buttonCount > 1) {
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> onCancel?.run() }
        }
        return builder.create()
    }

    /**
     * Shows the dialog. buttonCount is 1 (retry only) or 2 (retry and cancel); a cancelable of 1
     * lets back and a touch outside close it.
     */
    fun show(
        manager: FragmentManager, onRetry: Runnable, onCancel: Runnable, title: String?, retryText: String?,
        buttonCount: Int, cancelable: Int, delayMs: Long, id: String?
    ) {
        this.onRetry = onRetry
        this.onCancel = onCancel
        this.title = title
        this.retryText = retryText
        this.buttonCount = buttonCount
        isCancelable = cancelable == 1
        StatisticsAgent.getInstance().onEvent("RetryDialogShow", id)
        show(manager, TAG)
    }

    fun showRetryDialog(
        manager: FragmentManager, onRetry: Runnable, onCancel: Runnable, title: String?, retryText: String?,
        buttonCount: Int, cancelable: Int, delayMs: Long, id: String?
    ) = show(manager, onRetry, onCancel, title, retryText, buttonCount, cancelable, delayMs, id)

    companion object {
        private const val TAG = "RetryDialog"
    }
}
