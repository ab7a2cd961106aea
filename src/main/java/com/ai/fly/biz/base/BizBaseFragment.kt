package com.ai.fly.biz.base

import com.ai.fly.common.permission.PermissionBaseFragment
import loading.LoadingView
import loadingview.ActivityLoadingView

/**
 * The base of the business fragments: shows its loading view over the hosting activity.
 */
abstract class BizBaseFragment : PermissionBaseFragment() {

    override fun createLoadingView(): LoadingView {
        // Throws if the fragment is not attached to an activity.
        return ActivityLoadingView(requireActivity())
    }
}
