/*
 * Base dialog fragment that uses its host activity for the loading view and adds itself in a
 * transaction tolerant of state loss.
 */
package com.ai.fly.biz.base

import androidx.fragment.app.FragmentManager
import com.ai.fly.common.permission.PermissionBaseDialogFragment
import loading.LoadingView
import loadingview.ActivityLoadingView

abstract class BizBaseDialogFragment : PermissionBaseDialogFragment() {
    override fun createLoadingView(): LoadingView {
        return ActivityLoadingView(activity!!)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * commitAllowingStateLoss avoids an exception when shown after the host saved its state, but
     * the dialog may then not be restored.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val transaction = manager.beginTransaction()
        transaction?.add(this, tag)
        transaction?.commitAllowingStateLoss()
    }

}
