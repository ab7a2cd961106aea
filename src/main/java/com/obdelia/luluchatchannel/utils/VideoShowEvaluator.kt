/*
 * Tracks which items of a two-span staggered grid become completely visible as the list scrolls,
 * and passes each newly visible batch to a single listener. A check runs while the user drags and
 * again when scrolling stops, but not during the settle frames of a fling. Each check compares the
 * current first-to-last visible range with the previous one. reportExposure is separate: it sends
 * a list of ids to the registry's statistic tracker.
 */
package com.obdelia.luluchatchannel.utils

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.obdelia.luluchatchannel.service.ChannelRegistry
import kotlin.math.max

class VideoShowEvaluator(private var recyclerView: RecyclerView? = null) {
    interface VisibleItemsListener {
        fun onItemsVisible(positions: Set<Int>)
    }

    private val previousRange = VisibleRange()
    private val currentRange = VisibleRange()

    private var listener: VisibleItemsListener? = null

    private val visibleItems = HashSet<Int>()
    /**
     * Holds one entry per span; the layout manager writes into these arrays on each check.
     */
    private val firstPositions = IntArray(2)
    private val lastPositions = IntArray(2)

    /**
     * Read once at construction, so the layout manager must already be attached; a layout manager
     * of any other type makes this cast throw.
     */
    private var layoutManager: StaggeredGridLayoutManager? = recyclerView?.layoutManager as StaggeredGridLayoutManager?


    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                handleScroll(this@VideoShowEvaluator)
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                handleScroll(this@VideoShowEvaluator)
            }
        }
    }

    fun notifyListener() {
        // The returned set is the shared field, which the next check clears, so a listener that
        // keeps it must copy it.
        val visibleItems = computeVisibleItems()
        if (visibleItems.isNotEmpty()) {
            listener?.onItemsVisible(visibleItems)
        }
    }


    // Returns the positions that became completely visible since the previous check.
    private fun computeVisibleItems(): HashSet<Int> {
        layoutManager?.findFirstCompletelyVisibleItemPositions(firstPositions)
        layoutManager?.findLastCompletelyVisibleItemPositions(lastPositions)

        // Spans the lowest to the highest of all four positions, skipping the -1 of a span with no
        // completely visible item. Example: first [4,5], last [8,9] give 4..9; after a previous
        // 2..7 this reports 8 and 9.
        val firstVisItem = (firstPositions + lastPositions).filter { it != -1 }.minOrNull() ?: -1

        // Every span entry is at least -1, so the maximum is -1 only when no item is completely
        // visible.
        var lastVisItem = max(firstPositions[0], firstPositions[1])
        lastVisItem = max(lastVisItem, max(lastPositions[0], lastPositions[1]))

        currentRange.set(firstVisItem, lastVisItem)
        // Only when no span has a completely visible item is the range left unset, and nothing is
        // reported.
        currentRange.collectMissing(previousRange, visibleItems)
        // Saved so that the next check reports only positions that were not already in this range.
        previousRange.copyFrom(currentRange)

        return visibleItems
    }

    fun reportExposure(list: List<Long>?) {
        list?.let {
            if (it.isNotEmpty()) {
                // Nothing is sent when the list is null or empty or no tracker can be created; ids
                // [3, 7] are sent as "3,7".
                val statisticTracker = ChannelRegistry.statisticTracker
                statisticTracker?.let {
                    val data = HashMap<String, String>()
                    data["key1"] = list.joinToString(",")
                    statisticTracker.trackEvent("50001", "0004", data)
                }
            }
        }
    }


    fun resetRanges() {
        // After clearing, the next check treats the whole current range as new and reports it
        // again.
        previousRange.clear()
        currentRange.clear()
    }

    /**
     * Only one listener is kept; a new call replaces the previous one.
     */
    fun addListener(listener: VisibleItemsListener) {
        this.listener = listener
        recyclerView?.addOnScrollListener(scrollListener)
    }

    fun removeListener() {
        this.listener = null
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    class VisibleRange {
        var start: Int = -1
        var end: Int = -1

        fun copyFrom(other: VisibleRange) {
            this.start = other.start
            this.end = other.end
        }

        fun set(start: Int, end: Int) {
            this.start = start
            this.end = end
        }

        fun isSet(): Boolean {
            return start != -1 && end != -1
        }

        fun clear() {
            start = -1
            end = -1
        }

        fun contains(position: Int): Boolean {
            // Inclusive at both ends; an unset range of -1..-1 contains no valid adapter position.
            return position in start..end
        }

        // Fills result with the positions of this range that are not in other.
        fun collectMissing(other: VisibleRange, result: MutableSet<Int>) {
            result.clear()
            if (!isSet()) {
                return
            }
            // Example: this 0..3 against an unset other adds 0, 1, 2 and 3, as happens on the
            // first check after a reset.
            for (i in start..end) {
                if (!other.contains(i)) {
                    result.add(i)
                }
            }
        }
    }

    companion object {
        private fun handleScroll(visibleEvaluator: VideoShowEvaluator) {
            visibleEvaluator.notifyListener()
        }
    }
}
