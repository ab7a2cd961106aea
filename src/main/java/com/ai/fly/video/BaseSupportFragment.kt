/*
 * Base fragment that runs loadData once on its first start and turns resume, pause and hide or
 * show changes into visible and invisible callbacks, which by default start and pause playback.
 * visibleToUser records the last state dispatched, so pause and resume don't send the same state
 * twice, and hide changes dispatch only while resumed.
 */
package com.ai.fly.video

import android.os.Bundle
import androidx.annotation.CallSuper
import com.ai.fly.common.permission.PermissionBaseFragment
import loading.LoadingView
import loadingview.ActivityLoadingView

abstract class BaseSupportFragment : PermissionBaseFragment() {

    private var firstStartPending = true
    private var visibleToUser = false
    protected var savedState: Bundle? = null
    override fun createLoadingView(): LoadingView {
        return ActivityLoadingView(activity!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // loadData runs only on the first onStart, with the bundle kept from onCreate; later
        // starts skip it.
        if (firstStartPending) {
            firstStartPending = false
            loadData(savedState)
        }
    }

    @CallSuper
    override fun onPause() {
        super.onPause()
        // Only a shown fragment last reported visible is paused here, so hiding and pausing don't
        // both report it invisible.
        if (visibleToUser && !isHidden) {
            dispatchVisibility(false)
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        if (!visibleToUser && !isHidden) {
            dispatchVisibility(true)
        }
    }

    @CallSuper
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // While not resumed, the next onResume or onPause reports the change instead.
        if (isResumed) {
            dispatchVisibility(!hidden)
        }
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun dispatchVisibility(visible: Boolean) {
        visibleToUser = visible
        if (visible) {
            onFragmentVisible()
        } else {
            onFragmentInvisible()
        }
    }

    // 子类实现
    open fun onFragmentVisible() { startPlayback() }

    /**
     * Receives the bundle saved in onCreate, which is null on a first creation.
     */
    open fun loadData(savedInstanceState: Bundle?) { }

    open fun onFragmentInvisible() { pausePlayback() }

    /** A page that plays starts here when it shows. */
    open fun startPlayback() { }

    /** A page that plays pauses here when it hides. */
    open fun pausePlayback() { }
}
