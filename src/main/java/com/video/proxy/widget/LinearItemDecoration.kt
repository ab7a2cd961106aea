package com.video.proxy.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] pixels between the items of a linear list, and [startOffset] before the first
 * one (the space, unless set), along the list's [orientation] (vertical unless set).
 */
class LinearItemDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    private var startOffset = space
    private var orientation = RecyclerView.VERTICAL

    fun setStartOffset(offset: Int) {
        startOffset = offset
    }

    fun setOrientation(orientation: Int) {
        this.orientation = orientation
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val before = if (parent.getChildAdapterPosition(view) == 0) startOffset else space
        if (orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, 0, 0, 0)
        } else {
            outRect.set(0, before, 0, 0)
        }
    }
}
