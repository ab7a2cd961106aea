/*
 * Wraps a Kotlin lambda as the quick adapter's load-more listener, invoking it on every load-more
 * request.
 */
package com.dralavo.davinci.editor

import com.chad.library.adapter.base.BaseQuickAdapter

internal class LoadMoreListener2(val callback : () -> Unit) :
    BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        callback()
    }
}
