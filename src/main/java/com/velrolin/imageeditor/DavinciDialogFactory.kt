/*
 * Supplies the editor's dialogs. createLoading returns an InnerDialog built on
 * VFlyDainciProgressDialog, and showDialog passes all its arguments unchanged to the interface's
 * default implementation. A caller gets a loading handle, calls show with a message, an image
 * resource and a cancel listener, and calls dismiss when done.
 */
package com.velrolin.imageeditor

import android.app.Activity
import android.content.DialogInterface
import com.dralavo.davinci.DialogProvider

class DavinciDialogFactory : DialogProvider {

    override fun createLoading(activity: Activity): DialogProvider.LoadingHandle =
            InnerDialog(activity)

    override fun showDialog(
        activity: Activity,
        title: String?,
        message: String?,
        positiveBtn: String,
        positiveClickListener: (DialogInterface, Int) -> Unit,
        negBtn: String?,
        negClickListener: ((DialogInterface, Int) -> Unit)?,
        cancelListener: DialogInterface.OnCancelListener?
    ) =
            super.showDialog(activity,
                    title, message, positiveBtn, positiveClickListener,
                    negBtn, negClickListener, cancelListener)

    class InnerDialog(context: Activity) :
            VFlyDainciProgressDialog(context),
            DialogProvider.LoadingHandle {

        override fun show(message: String?, resId: Int, cancelListener: DialogInterface.OnCancelListener?) {
            this.setMessage(message)
            this.setImageResource(resId)
            // Sizes are in dp. The base class multiplies them by screen density, so 135 by 80
            // becomes 405 by 240 pixels at density 3.
            this.setImageLayoutParams(135, 80)
            this.setOnCancelListener(cancelListener)
            // Call this after the setters. Before the first show they only store their values, and
            // the base onCreate applies them. The base show then starts any AnimationDrawable that
            // was set.
            super.show()
        }

        override fun dismiss() {
            // The base dismiss does nothing when no live activity is found for the dialog.
            super.dismiss()
        }
    }
}
