/*
 * Adds spacing around cards in a two-column staggered grid, leaving the first skipCount positions
 * without offsets.
 */
package com.obdelia.luluchatchannel.widget

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class VideoFeedItemDecoration
/**
 * @param spacing 瀑布流item间距
 * @param skipCount 跳过的item个数
 */
(private var spacing: Int = 0, private var skipCount: Int = 0) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        if (position < skipCount) {
            return
        }
        // A ClassCastException is thrown unless the RecyclerView uses StaggeredGridLayoutManager.
        val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Only spanIndex 0 gets a right gap and the other span gets a left gap, so the gap between
        // columns is 2×spacing, matching the bottom gap.
        if (lp.spanIndex == 0) {
            outRect.right = spacing
        } else {
            outRect.left = spacing
        }
        outRect.bottom = spacing * 2
    }
}
