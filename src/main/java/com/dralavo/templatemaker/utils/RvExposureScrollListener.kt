package com.dralavo.templatemaker.utils

import androidx.recyclerview.widget.RecyclerView
import lib.core.template.exposure.ExposureHelper

/**
 * Reports the list positions that come into view, each once until reset: when the list stops
 * scrolling, the visible positions not reported yet go to the listener.
 */
class RvExposureScrollListener(private val helper: ExposureHelper) : RecyclerView.OnScrollListener() {

    interface OnPositionsChangedListener {
        fun onPositionsChanged(positions: MutableSet<Int>)
    }

    private val exposed = HashSet<Int>()
    private var listener: OnPositionsChangedListener? = null

    fun setOnExposureListener(listener: OnPositionsChangedListener?) {
        this.listener = listener
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            checkExposure()
        }
    }

    private fun checkExposure() {
        val first = helper.getFirstVisiblePosition()
        val last = helper.getLastVisiblePosition()
        if (helper.isEmpty() || first < 0 || last < first) {
            return
        }
        val positions = LinkedHashSet<Int>()
        for (position in first..last) {
            if (exposed.add(position)) {
                positions.add(position)
            }
        }
        if (positions.isNotEmpty()) {
            listener?.onPositionsChanged(positions)
        }
    }

    /** The next idle reports every visible position again, as for a new list. */
    fun reset() {
        exposed.clear()
    }

    fun release() {
        listener = null
        exposed.clear()
    }
}
