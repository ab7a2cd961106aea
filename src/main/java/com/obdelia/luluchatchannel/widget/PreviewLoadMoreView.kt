/*
 * Supplies the layout for a list's load-more footer, plus the ids of the child views that the
 * LoadMoreView base shows for the loading, failed and finished states.
 */
package com.obdelia.luluchatchannel.widget

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.obdelia.luluchatchannel.R

class PreviewLoadMoreView : LoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.ch_preview_load_more_view
    }

    override fun getLoadingViewId(): Int {
        return R.id.load_more_loading_view
    }

    override fun getLoadFailViewId(): Int {
        return R.id.load_more_load_fail_view
    }

    override fun getLoadEndViewId(): Int {
        return R.id.load_more_load_end_view
    }
}
