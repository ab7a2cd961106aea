package com.dralavo.davinci

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface

/**
 * The editor's own dialogs when the host app sets no [DavinciOption.dialogFactory]: the plain
 * alert of [DialogProvider], and a progress dialog with the message while loading.
 */
class DialogHelper : DialogProvider {

    override fun createLoading(activity: Activity): DialogProvider.LoadingHandle = Loading(activity)

    private class Loading(activity: Activity) : DialogProvider.LoadingHandle {
        private val dialog = ProgressDialog(activity)

        override fun show(message: String?, resId: Int, cancelListener: DialogInterface.OnCancelListener?) {
            dialog.setMessage(message)
            dialog.setOnCancelListener(cancelListener)
            dialog.show()
        }

        override fun dismiss() {
            dialog.dismiss()
        }
    }
}
