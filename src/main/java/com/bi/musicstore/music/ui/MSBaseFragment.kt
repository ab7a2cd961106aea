/*
 * Gives music store fragments shared helpers: a network check that shows a toast when offline, and
 * a loading dialog and a progress dialog. Each dialog is created on its first show and reused
 * afterwards. The show methods do nothing when the fragment has no activity or its activity is
 * finishing or destroyed. The hide methods act only on a dialog that already exists.
 */
package com.bi.musicstore.music.ui

import android.content.DialogInterface

import androidx.fragment.app.Fragment

import com.bi.musicstore.R
import com.bi.musicstore.music.ui.widget.MSLoadingDialog
import com.bi.musicstore.music.ui.widget.MSProgressDialog

import tv.athena.util.NetworkUtils
import tv.athena.util.RuntimeInfo

import app.toast.ToastUtils

open class MSBaseFragment : Fragment() {

    //加载开始时的Dialog
    private var mLoadingDialog: MSLoadingDialog? = null
    /**
     * Built once in showProgressDialog with its message, touch-outside cancel turned off and
     * progress 0; later calls only change the listener and the progress.
     */
    private var mProgressDialog: MSProgressDialog? = null

    /**
     * 判断网络是否可用,如果不可用toast提示用户
     */
    fun checkNetToast(): Boolean {
        val isAvailable = NetworkUtils.isNetworkAvailable(RuntimeInfo.getAppContext())
        if (!isAvailable) {
            ToastUtils.show(R.string.music_store_network_unavailable)
        }
        return isAvailable
    }

    fun hideLoadingDialog() {
        // Before the first showLoadingDialog the field is null, so this does nothing.
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            mLoadingDialog?.dismiss()
        }
    }

    fun hideProgressDialog() {
        mProgressDialog?.dismiss()
    }

    fun showLoadingDialog(listener: DialogInterface.OnCancelListener? = null) {
        // Stops a dialog from being built on, or shown over, an activity that is going away.
        val activity = activity?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        if (mLoadingDialog == null) {
            mLoadingDialog = MSLoadingDialog(activity)
        }
        // A call without a listener passes null in place of the listener from an earlier call.
        mLoadingDialog?.setOnCancelListener(listener)
        // Skips show when the dialog is already up, so repeated calls keep one visible dialog.
        mLoadingDialog?.takeIf { !it.isShowing }?.show()
    }

    fun showProgressDialog(progress: Int, listener: DialogInterface.OnCancelListener? = null) {
        val activity = activity?.takeIf { !it.isFinishing && !it.isDestroyed } ?: return
        if (mProgressDialog == null) {
            mProgressDialog = MSProgressDialog(activity).apply {
                setMessage(context.getString(R.string.music_store_loading))
                setCanceledOnTouchOutside(false)
                setProgress(0)
            }
        }
        mProgressDialog?.setOnCancelListener(listener)
        // For example, calls with 40 and then 75 update the same dialog from 40 to 75 without
        // showing it again.
        mProgressDialog?.setProgress(progress)
        mProgressDialog?.takeIf { !it.isShowing }?.show()
    }
}
