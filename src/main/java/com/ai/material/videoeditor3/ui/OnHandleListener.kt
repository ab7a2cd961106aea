/*
 * Forwards the callbacks of input-component handling to the fragment's UI, posting each one as a
 * Runnable through fragment.runOnUiThread. onComplete shows a progress dialog, and closing that
 * dialog sets the cancel flag. onProgress updates the dialog's percent text. onModified or onError
 * then hide the dialog and either pass the collected modifications to the fragment's change
 * listener or offer a retry dialog. The canceled flag is read through isCanceled and written by
 * setCanceled, onComplete and the dismiss callback.
 */
package com.ai.material.videoeditor3.ui

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.klog.api.KLog
import com.ai.material.videoeditor3.R
import com.ai.material.videoeditor3.ui.collector.ModificationCollector
import com.ai.material.videoeditor3.ui.component.BaseInputComponent
import com.yy.bi.videoeditor.VideoEditException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.handler.input.HandlerListener
import app.handler.input.InputComponentHandler
import app.handler.input.RetryListener
import com.yy.bi.videoeditor.interfaces.VeServices

class OnHandleListener(private val fragment: BaseUserInputFragment) : HandlerListener {
    private var canceled: Boolean = false
    fun setCanceled(isCancel: Boolean) {
        canceled = isCancel
    }

    override fun isCanceled(): Boolean {
        // A detached fragment counts as canceled, so handling reports cancellation even if the
        // flag was never set.
        return fragment.isDetached || canceled
    }

    override fun onCancel() {
        KLog.info("UserInputFragment", "OnHandleListener onCancel()")
        fragment.runOnUiThread(CancelTask())
    }

    override fun onError(
        component: BaseInputComponent<*>,
        e: VideoEditException,
        retry: RetryListener?
    ) {
        KLog.debugWithThrowable("UserInputFragment", "$component Handle Failed!", e)
        val report = VeServices.getInstance().getStatistics()
        report.onEvent("MaterialLocalVideoInputComponentFail", e.toString())
        val alarm = VeServices.getInstance().getReport()
        alarm.report("素材本地化视频制作UI输入器操作", fragment.mMaterialName, e.toString())
        // Statistics and the report are sent in every case; only the retry dialog is skipped once
        // the fragment is detached or the run is canceled.
        if (!fragment.isDetached && !canceled) {
            fragment.runOnUiThread(ErrorTask(e, retry, component))
        }
    }

    // Called before handling starts: resets the cancel flag and shows the progress dialog.
    override fun onComplete() {
        KLog.info("UserInputFragment", "onPreHandle")
        // Clearing the flag here means a dismissal from an earlier run does not cancel this one.
        canceled = false
        fragment.runOnUiThread(ShowProgressTask())
    }

    override fun onModified(
        component: BaseInputComponent<*>,
        handler: InputComponentHandler<*>,
        modificationCollector: ModificationCollector
    ) {
        KLog.info("UserInputFragment", "$component Handle Success!")
        fragment.runOnUiThread(ChangedTask(modificationCollector))
    }

    override fun onProgress(progress: Int) {
        fragment.runOnUiThread(ProgressTask(progress))
    }

    inner class ProgressTask(private val progress: Int) : Runnable {
        override fun run() {
            // A value of 42 is shown as "42%"; nothing happens if no progress dialog exists.
            fragment.progressDialog?.setProgressText("$progress%")
        }

    }

    inner class ShowProgressTask : Runnable {
        override fun run() {
            if (fragment.isDetached) {
                return
            }
            // getString needs an attached fragment with a context, so not being detached alone is
            // not enough.
            if (fragment.isAdded && fragment.context != null) {
                fragment.showProgressDialog(
                    fragment.getString(R.string.video_editor_progress_wait),
                    DismissCallback()
                )
                fragment.mOnChangedListener?.preChanged()
            }
        }

        inner class DismissCallback : VEBaseFragment.DismissListener {
            override fun onDismiss() {
                // Closing the progress dialog marks the run canceled, so later isCanceled calls
                // return true and onError stops showing retry dialogs.
                setCanceled(true)
            }
        }
    }

    inner class CancelTask : Runnable {
        override fun run() {
            fragment.mOnChangedListener?.onCancel()
        }

    }

    inner class ErrorTask(
        private val e: VideoEditException,
        private val retry: RetryListener?,
        private val component: BaseInputComponent<*>
    ) : Runnable {
        override fun run() {
            fragment.hideProgressDialog()
            fragment.showRetryDialog(
                e.uiTips,
                DialogInterface.OnClickListener { dialogInterface, i ->
                    if (retry != null) {
                        // onComplete clears the cancel flag and shows the progress dialog again
                        // before retry.onRetry runs on the IO dispatcher within the fragment's
                        // lifecycle scope.
                        onComplete()
                        fragment.lifecycleScope.launch(Dispatchers.IO) {
                            retry.onRetry()
                        }
                    } else {
                        // With no retry listener, the component is asked to handle its input
                        // again.
                        component.reHandle()
                    }
                })
        }

    }

    inner class ChangedTask(private val collector: ModificationCollector) : Runnable {
        override fun run() {
            // The progress dialog is hidden before the change listener receives the collected
            // modifications.
            fragment.hideProgressDialog()
            fragment.mOnChangedListener?.onChanged(collector)
        }
    }
}
