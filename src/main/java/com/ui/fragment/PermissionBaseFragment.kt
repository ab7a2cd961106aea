/*
 * Fragment base that passes permission results to a PermissionDelegate created on first use.
 */
package com.ui.fragment

import com.ui.PermissionDelegate

abstract class PermissionBaseFragment : BaseFragment() {

    private val delegateLazy by lazy { PermissionDelegate() }

    private val permissionDelegate: PermissionDelegate
        get() {
            return delegateLazy
        }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results that arrive while detached, with no activity, are not passed to the delegate.
        activity?.let {
            permissionDelegate.handlePermissionResult(it, requestCode)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
