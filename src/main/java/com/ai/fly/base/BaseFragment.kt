/*
 * Base fragment that inflates its root layout once and reuses that view whenever the fragment's
 * view is recreated, detaching it from its old parent first. After each view creation it runs
 * initView, initListener and initData. It also offers a root-scoped findViewById, a loading view
 * created on first use, and helpers for the attached activity that do nothing once the fragment is
 * detached.
 */
package com.ai.fly.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import loading.LoadingView

abstract class BaseFragment : Fragment() {
    /**
     * @return 注入layoutId
     */
    abstract fun getRootLayoutId(): Int

    abstract fun createLoadingView(): LoadingView

    /**
     * Never cleared here, so it keeps the inflated root across onDestroyView.
     */
    var mRootView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 复用已有的根View，先将其从原父View中移除
        if (mRootView == null) {
            mRootView = inflater.inflate(getRootLayoutId(), container, false)
        } else {
            val p = mRootView?.parent
            if (p != null) {
                (p as ViewGroup).removeView(mRootView)
            }
        }
        return mRootView
    }

    /**
     * Returns false unless a subclass overrides it.
     */
    open fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Searches only the kept root view. It returns null before the first onCreateView.
     */
    fun <T : View?> findViewById(@IdRes id: Int): T? {
        return mRootView?.findViewById(id)
    }

    private var mLoadingView: LoadingView? = null

    /**
     * Creates the loading view and calls init() only on the first call, then shows the same
     * instance each time.
     */
    fun showLoadingView() {
        if (mLoadingView == null) {
            mLoadingView = createLoadingView()
            mLoadingView!!.init()
        }
        mLoadingView!!.show()
    }

    fun showLoadingView(loadText: String) {
        showLoadingView()
    }

    fun hideLoadingView() {
        mLoadingView?.hide()
    }

    /** The activity this fragment is attached to, null once detached. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initListener() {}
    open fun initData() {}

    /**
     * These hooks run again whenever the view is recreated around the reused root.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        initListener()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Finishes the host activity. When the fragment is detached, activity is null and nothing
     * happens.
     */
    fun finishActivitySafely() {
        activity?.finish()
    }
}
