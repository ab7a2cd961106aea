package com.dralavo.davinci.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.dralavo.davinci.R

/**
 * The editor lists' load-more footer: a spinner while loading, a retry text when it failed, and
 * an end text when there is no more.
 */
class DeLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int = R.layout.de_view_load_more

    override fun getLoadingViewId(): Int = R.id.loadMoreLoading

    override fun getLoadFailViewId(): Int = R.id.loadMoreFail

    override fun getLoadEndViewId(): Int = R.id.loadMoreEnd
}
