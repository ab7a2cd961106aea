/*
 * Wraps LinearLayoutManager so that exceptions from prefetching and child layout are logged
 * instead of propagating. Saved scroll state can be skipped, and smooth scrolls use a speed based
 * on screen density. That speed collapses to a fixed short time for long jumps made when the list
 * is already well past its start.
 */
package com.obdelia.luluchatchannel.widget

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.ceil

class ContentLinearLayoutManager : LinearLayoutManager {
    companion object

    private val scrollTimeThreshold = 200
    private val fastScrollTime = 10
    private val fastScrollPositionThreshold = 10
    /**
     * Scroll time per pixel, set from the screen density. At densityDpi 480 it is 25/480, about
     * 0.052 ms per pixel.
     */
    private var millisecondsPerPixel: Float

    /**
     * When true, the state passed to onRestoreInstanceState is dropped, so the list keeps its
     * current position instead of the saved one.
     */
    public var ignoreRestore = false

    constructor(context: Context) : super(context) {
        millisecondsPerPixel = 25f / context.resources.displayMetrics.densityDpi
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        millisecondsPerPixel = 25f / context.resources.displayMetrics.densityDpi
    }

    override fun collectAdjacentPrefetchPositions(dx: Int, dy: Int, state: RecyclerView.State?, layoutPrefetchRegistry: LayoutPrefetchRegistry?) {
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry)
        } catch (e: Exception) {
            // The exception is swallowed, so a failed prefetch only skips that prefetch pass.
            Log.w("LinearLayoutManager", "collectAdjacentPrefetchPositionsre")
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: Exception) {
            Log.e("LinearLayoutManager", "onLayoutChildren", e)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (ignoreRestore) {
            return
        }
        super.onRestoreInstanceState(state)
    }

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val linearSmoothScroller = object : LinearSmoothScroller(recyclerView.context) {
            // Long scrolls from far down the list finish almost instantly
            override fun calculateTimeForScrolling(dx: Int): Int {
                val time = ceil(abs(dx).toDouble() * millisecondsPerPixel).toInt()
                // Both conditions must hold. For example, dx 5000 px at 480 dpi gives ceil(260.4)
                // = 261 ms, which is over 200. If the first visible item is past position 10, the
                // scroll takes 10 ms; otherwise it takes 261 ms.
                if (time > scrollTimeThreshold && this@ContentLinearLayoutManager.findFirstVisibleItemPosition() > fastScrollPositionThreshold) {
                    return fastScrollTime
                }
                return time
            }
        }
        linearSmoothScroller.targetPosition = position
        startSmoothScroll(linearSmoothScroller)
    }
}
