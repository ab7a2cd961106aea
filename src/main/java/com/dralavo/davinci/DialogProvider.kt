package com.dralavo.davinci

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/**
 * The editor's dialogs: a loading dialog, and a message with a confirm and an optional cancel
 * button, shown as a plain alert unless the host app draws its own.
 */
interface DialogProvider {

    fun createLoading(activity: Activity): LoadingHandle

    fun showDialog(
        activity: Activity,
        title: String? = null,
        message: String? = null,
        positiveText: String,
        positiveListener: (DialogInterface, Int) -> Unit,
        negativeText: String? = null,
        negativeListener: ((DialogInterface, Int) -> Unit)? = null,
        cancelListener: DialogInterface.OnCancelListener? = null
    ) {
        if (activity.isFinishing) {
            return
        }
        val builder = AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { dialog, which -> positiveListener(dialog, which) }
            .setOnCancelListener(cancelListener)
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { dialog, which -> negativeListener?.invoke(dialog, which) }
        }
        builder.show()
    }

    interface LoadingHandle {
        fun show(message: String?, resId: Int, cancelListener: DialogInterface.OnCancelListener?)

        fun dismiss()
    }
}
