/*
 * Base fragment that inflates its layout once and reuses the same root view whenever the view is
 * re-created, then runs subclass setup hooks in a fixed order.
 */
package com.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

abstract class BaseFragment : Fragment() {
    var mRootView: View? = null
        private set

    /** The activity that hosts the fragment; null while detached. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root view outlives onDestroyView, so on re-creation it is first detached from its
        // old parent, because adding a view that still has a parent throws IllegalStateException.
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayoutId(), container, false)
        } else {
            // 复用已创建的根布局，先从原父布局中移除
            if (mRootView?.parent != null) {
                (mRootView?.parent as ViewGroup).removeView(mRootView)
            }
        }
        return mRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hooks run after the view exists, always in the order view, listeners, data.
        initView(savedInstanceState)
        initListener()
        initData()
    }

    protected abstract fun getRootLayoutId(): Int

    protected open fun initView(savedInstanceState: Bundle?) {}
    protected open fun initListener() {
    }

    protected open fun initData() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
