/*
 * Shows the save-video failure string as a toast when run.
 */
package com.ai.material.pro.post

import com.ai.material.proeditorimpl.R
import platform.core.util.toast.ToastHelper

object SaveVideoFailRunnable : Runnable {
    override fun run() {
        ToastHelper.showToast(R.string.str_save_video_fail)
    }
}
