/*
 * Base dialog fragment that inflates its root layout once and returns that same view on later
 * onCreateView calls. After each view creation it runs initView, initListener and initData in that
 * order. A loading view is created on first use and reused.
 */
package com.ai.fly.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import loading.LoadingView

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Only this class can set it. onDestroyView does not clear it, so the root outlives view
     * destruction.
     */
    var mRootView: View? = null
        private set

    /**
     * @return 注入layoutId
     */
    abstract fun getRootLayoutId(): Int

    abstract fun createLoadingView(): LoadingView

    private var loadingView: LoadingView? = null

    /**
     * Creates the loading view and calls init() once, then shows the same instance on every call.
     */
    fun showLoadingView() {
        if (loadingView == null) {
            loadingView = createLoadingView()
            loadingView!!.init()
        }
        loadingView!!.show()
    }

    fun hideLoadingView() {
        loadingView?.hide()
    }

    /**
     * 注册初始化View
     */
    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * 注册监听
     */
    open fun initListener() {}

    /**
     * 注册初始化数据
     */
    open fun initData() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 复用已有的根View，先将其从原父View中移除
        if (mRootView == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            mRootView = inflater.inflate(getRootLayoutId(), container, false)
        } else {
            // A view that still has a parent cannot be added again; the framework throws
            // IllegalStateException.
            if (mRootView!!.parent != null) {
                (mRootView!!.parent as ViewGroup).removeView(mRootView)
            }
        }
        return mRootView
    }

    /**
     * The hooks run on every view creation, including when the kept root is reused, so work such
     * as setting listeners repeats on the same views.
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
}
