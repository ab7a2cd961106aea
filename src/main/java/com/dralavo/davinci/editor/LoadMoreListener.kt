/*
 * Adapts a plain lambda to BaseQuickAdapter's load-more listener, running it each time more items
 * are requested.
 */
package com.dralavo.davinci.editor

import com.chad.library.adapter.base.BaseQuickAdapter

class LoadMoreListener(private val action: () -> Unit) : BaseQuickAdapter.RequestLoadMoreListener {
    override fun onLoadMoreRequested() {
        action.invoke()
    }
}
