/*
 * Fragment base adding nothing beyond the permission base; onDestroyView only calls super.
 */
package com.ui.fragment

abstract class BizBaseFragment : PermissionBaseFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
