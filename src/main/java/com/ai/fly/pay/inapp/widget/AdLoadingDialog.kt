package com.ai.fly.pay.inapp.widget

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

/**
 * A spinner over [activity] while a rewarded ad loads; the ad's own events hide it, and back
 * cancels it.
 */
class AdLoadingDialog(private val activity: Activity) {

    private var dialog: Dialog? = null

    fun getHostActivity(): Activity = activity

    fun showLoading() {
        if (activity.isFinishing || dialog?.isShowing == true) {
            return
        }
        dialog = Dialog(activity).apply {
            setContentView(ProgressBar(activity))
            show()
        }
    }

    fun hideLoading() {
        dialog?.dismiss()
        dialog = null
    }
}
