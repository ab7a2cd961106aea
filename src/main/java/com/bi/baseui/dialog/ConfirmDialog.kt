/*
 * A DialogFragment whose title, button texts, listeners and flags come from a Builder: build()
 * hands the builder to a new fragment, onCreateDialog turns it into an AlertDialog, and onStart
 * can stretch its window. The listeners are optional, and each runs on its matching button.
 */
package com.bi.baseui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/**
 * A title with a confirm and a cancel button, built with [Builder].
 */
class ConfirmDialog : DialogFragment() {

    /**
     * Set only by Builder.build, so a fragment that the system recreates has no builder.
     */
    private var builder: Builder? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a builder, it builds the dialog with the defaults and dismisses it at once.
        val b = builder ?: Builder().also { dismissAllowingStateLoss() }
        // The same flag lets both the back key and a touch outside cancel the dialog.
        isCancelable = b.canceledOnTouchOutside
        val dialog = AlertDialog.Builder(requireContext())
            .setTitle(b.title)
            .setPositiveButton(b.confirmText) { _, _ -> b.confirmListener?.onConfirm() }
            .setNegativeButton(b.cancelText) { _, _ -> b.cancelListener?.onCancel() }
            .create()
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // super.onStart has already shown the dialog, so its window is sized after that.
        if (builder?.showFullScreen == true) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, TAG)
    }

    fun interface ConfirmListener {
        fun onConfirm()
    }

    fun interface CancelListener {
        fun onCancel()
    }

    /**
     * Each setter returns the builder for chaining; texts left unset stay null, and flags left
     * unset keep the defaults below.
     */
    class Builder {
        internal var title: String? = null
        internal var confirmText: String? = null
        internal var cancelText: String? = null
        internal var confirmListener: ConfirmListener? = null
        internal var cancelListener: CancelListener? = null
        internal var canceledOnTouchOutside = true
        internal var showFullScreen = false

        fun title(title: String) = apply { this.title = title }
        fun confirmText(text: String) = apply { confirmText = text }
        fun cancelText(text: String) = apply { cancelText = text }
        fun confirmListener(listener: ConfirmListener) = apply { confirmListener = listener }
        fun cancelListener(listener: CancelListener) = apply { cancelListener = listener }
        fun canceledOnTouchOutside(cancel: Boolean) = apply { canceledOnTouchOutside = cancel }
        fun showFullScreen(fullScreen: Boolean) = apply { showFullScreen = fullScreen }

        fun build(): ConfirmDialog = ConfirmDialog().also { it.builder = this }
    }

    companion object {
        private const val TAG = "ConfirmDialog"
    }
}
