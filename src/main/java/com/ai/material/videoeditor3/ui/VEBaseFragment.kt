package com.ai.material.videoeditor3.ui

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.yy.bi.videoeditor.interfaces.VeServices as VideoEditorManager
import com.yy.bi.videoeditor.widget.VeCommonLoadingDialog

open class VEBaseFragment : Fragment() {
  lateinit var appContext: Context
  private val handler by lazy {
    Handler(Looper.getMainLooper())
  }
  private val runnableList by lazy{
    arrayListOf<Runnable>()
  }

  var progressDialog: VeCommonLoadingDialog? = null

  fun runOnUiThread(action: Runnable, delayMillis: Long = 0L) {
    // A zero or negative delay still posts, so the action never runs inline.
    if (delayMillis <= 0L) {
      handler.post(action)
    } else {
      handler.postDelayed(action, delayMillis)
    }
  }

  // Runs now when resumed, otherwise queues the runnable for the next onResume
  fun runWhenResume(runnable: Runnable) {
    when {
      // Runs synchronously on the calling thread, not posted.
      lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) -> {
        runnable.run()
      }

      // Any state other than DESTROYED queues the runnable; after destruction it is silently
      // dropped.
      lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) -> {
        runnableList.add(runnable)
      }
    }
  }

  interface DismissListener {
    fun onDismiss()
  }

  fun hideProgressDialog() {
    val activity: Activity = activity ?: return
    if (!activity.isFinishing && !isDetached) {
      if (progressDialog != null && progressDialog!!.isShowing) {
        progressDialog!!.hide()
      }
    }
  }


  fun showProgressDialog(
    msg: String? = null,
    listener: DismissListener? = null
  ) {
    val activity: FragmentActivity = activity ?: return
    if (activity.isFinishing || isDetached) {
      return
    }
    // The dialog is created once and reused; the message and dismiss listener are replaced on
    // every show.
    if (progressDialog == null) {
      progressDialog = VeCommonLoadingDialog().also {
        it.setMessage(msg ?: "")
      }
    }
    val dismissCallback = DismissCallback(listener)
    progressDialog?.setDismissListener(dismissCallback)
    progressDialog?.setMessage(msg ?: "")
    progressDialog?.show(activity, "loading progress")
  }

  fun showToast(msgId: Int, vararg args: Any?) {
    VideoEditorManager.getInstance().getToast()
        .text(appContext.getString(msgId, *args))
  }

  fun showToast(msg: String, vararg args: Any?) {
    VideoEditorManager.getInstance().getToast().text(String.format(msg, *args))
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Keeps the application context so it outlives the host activity; reading appContext before
    // onAttach throws.
    this.appContext = context.applicationContext
  }

  override fun onDestroy() {
    super.onDestroy()
    // Runnables still queued at destroy are discarded without running.
    runnableList.clear()
  }

  override fun onDestroyView() {
    super.onDestroyView()

  }

  override fun onResume() {
    super.onResume()
    // Drains in FIFO order; each runnable is removed before it runs.
    while (runnableList.isNotEmpty()) {
      val run = runnableList.removeAt(0)
      run.run()
    }
  }
}
