/*
 * Runs initView and initListener each time the view is created, and initData at most once per
 * fragment instance.
 */
package com.ai.fly.biz.base

import android.os.Bundle
import android.view.View

/**
 * Lazy load data fragment: loads its data on the first resume
 *
 */
abstract class LazyLoadDataFragment : BizBaseFragment() {
    private var dataLoaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initListener()
    }

    override fun onResume() {
        super.onResume()
        if (!dataLoaded) {
            initData()
            // The flag survives onDestroyView, so a recreated view does not load data again.
            dataLoaded = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
