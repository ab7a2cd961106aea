/*
 * Tracks which adapter positions of a RecyclerView become completely visible, hands the positions
 * not seen in the previous pass to a listener, and separately sends material ids as a statistics
 * event. start registers a scroll listener. Each evaluation reads the first and last completely
 * visible positions from the layout manager captured at construction, diffs that range against the
 * previous one, and then stores it as the new baseline. The diff result lives in one reused set
 * that is cleared on every pass. reset drops the baseline, and stop detaches both the listener and
 * the scroll listener.
 */
package com.template.list.hiido

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.template.util.statistic.StatisticManager4c
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.ReplaySubject

/**
 * 计算列表中新出现的可见位置并通知监听器，同时上报素材 id
 */
class MaterialShowEvaluator(recyclerView: RecyclerView) {


    /**
     * Inclusive range of adapter positions, where -1 in either bound marks it empty; instances are
     * mutated in place rather than replaced.
     */
    class PositionRange {

        var start = -1

        var end = -1

        fun copyFrom(range: PositionRange) {
            this.start = range.start
            this.end = range.end
        }

        fun clear() {
            this.start = -1
            this.end = -1
        }

        fun isValid(): Boolean {
            return start != -1 && end != -1
        }

        fun set(start: Int, end: Int) {
            this.start = start
            this.end = end
        }

        fun contains(position: Int): Boolean {
            return start <= position && end >= position
        }

        /**
         * Fills newPositions with each position of this range that target does not contain,
         * clearing it first so it holds only this call's result; a cleared target contains no
         * position of a valid range, so the whole range is added. For this range 5..9 and target
         * 3..7 the result is {8, 9}.
         */
        fun addPositionsNotIn(target: PositionRange, newPositions: MutableSet<Int>) {

            newPositions.clear()

            if (!isValid()) {
                return
            }

            for (i in start..end) {
                if (!target.contains(i)) {
                    newPositions.add(i)
                }
            }

        }

    }

    /**
     * 位置变化的监听器
     */
    interface ShowPositionChangeListener {

        /**
         * Receives the set held by the evaluator, which the next evaluation clears and refills, so
         * a listener that keeps the positions must copy them.
         */
        fun onShowPositionChanged(newPositions: Set<Int>?)

    }

    private var listener: ShowPositionChangeListener? = null

    //被绑定的recycler view
    private var recyclerView: RecyclerView? = null

    // 发布用的订阅与信号源
    private var publishDisposable: Disposable? = null
    private lateinit var publishSubject: ReplaySubject<List<Int>>

    //layout manager
    private var layoutManager: RecyclerView.LayoutManager? = null
    //第一个可见的位置
    private var firstVisiblePosition: Int = 0
    //最后一个可见的位置
    private var lastVisiblePosition: Int = 0

    //上次计算的range
    private val currRange = PositionRange()
    //最新的可见range
    private val lastRange = PositionRange()
    //新的曝光位置
    private val newPositions = hashSetOf<Int>()

    //注册滑动监听
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_SETTLING) {
                //快速滚动的过程中不调用
                evaluate()
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                //快速滚动结束的时候调用，确保最终位置也被调用到
                evaluate()
            }
        }
    }

    /**
     * The layout manager is captured once here; if none of the three types is attached at
     * construction, it stays null and every evaluation reuses the stored first and last positions,
     * which start at 0.
     */
    init {
        this.recyclerView = recyclerView
        //获取layout manager
        if (recyclerView.layoutManager is LinearLayoutManager) {
            layoutManager = recyclerView.layoutManager
        } else if (recyclerView.layoutManager is StaggeredGridLayoutManager) {
            layoutManager = recyclerView.layoutManager
        } else if (recyclerView.layoutManager is GridLayoutManager) {
            layoutManager = recyclerView.layoutManager
        }

    }

    /**
     * 停止
     */
    fun stop() {
        // The position baseline is kept, so a later start reports only positions outside the last
        // evaluated range unless reset is called first.
        listener = null
        recyclerView?.removeOnScrollListener(scrollListener)
        if (publishDisposable != null) {
            publishDisposable?.dispose()
        }

    }

    /**
     * 清除包含的位置信息
     */
    fun reset() {
        // Cleared ranges are invalid, so the next evaluation treats every visible position as new.
        currRange.clear()
        lastRange.clear()
    }

    //上报 materialids 信息
    private fun reportMaterialIdsInter(materialIds: List<String>) {
        if (materialIds.isEmpty())
            return
        val extra: HashMap<String, String> = HashMap()
        val sb = StringBuilder()
        var i = 0
        for (materialId in materialIds) {
            // Ids are joined with '#', so ["12", "34"] becomes "12#34" under key1.
            if (i != 0) sb.append("#")
            sb.append(materialId)
            i++
        }
        extra["key1"] = sb.toString()
        StatisticManager4c.getInstance().onEvent("20000", "0001", extra)
    }

    /**
     * Nothing is evaluated until the list scrolls; calling evaluate directly reports the positions
     * already on screen.
     */
    fun start(listener: ShowPositionChangeListener) {
        this.listener = listener
        recyclerView?.addOnScrollListener(scrollListener)
    }

    /** The home list's names for start, reportMaterialIds and stop. */
    fun setOnShowListener(listener: ShowPositionChangeListener) = start(listener)

    /**
     * Converts each int id to its decimal string, so [12, 34] is reported like ["12", "34"].
     */
    fun report(materialIds: List<Int>) = reportMaterialIds(materialIds.map { it.toString() })

    fun destroy() = stop()

    /**
     * 上报收到的materialids
     */
    fun reportMaterialIds(materialIds: List<String>?) {

        // Null or empty lists send no event.
        if (materialIds != null && materialIds.isNotEmpty()) {
            reportMaterialIdsInter(materialIds)
        }

    }

    /**
     * 检测可见位置范围是否有变化，如果有变化那么就上报
     */
    fun evaluate() {

        val set = getNewShowPositionsSet()
        if (!set.isEmpty()) {
            val iterator = set.iterator()
            while (iterator.hasNext()) {
                iterator.next()
            }
            // Called only when at least one position is new, and it receives the reused set
            // described on the listener.
            listener?.onShowPositionChanged(set)
        }
    }

    /**
     * 返回最新的出现过的位置集合
     */
    private fun getNewShowPositionsSet(): Set<Int> {
        // 先确定显示的第一条和最后一条角标
        if (layoutManager != null) {
            // Only completely visible positions are used, so an item that is partly on screen is
            // not counted; these methods return -1 when no item is completely visible.
            if (layoutManager is LinearLayoutManager) {
                firstVisiblePosition =
                    (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                lastVisiblePosition =
                    (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            } else if (layoutManager is StaggeredGridLayoutManager) {
                // Takes the smallest first position and the largest last position across spans. If
                // an array comes back empty, the previous value is kept.
                val firstCompletelyVisibleItemPositions =
                    (layoutManager as StaggeredGridLayoutManager).findFirstCompletelyVisibleItemPositions(
                        null
                    )
                if (firstCompletelyVisibleItemPositions != null &&
                    firstCompletelyVisibleItemPositions != null &&
                    firstCompletelyVisibleItemPositions.size > 0
                ) {
                    firstVisiblePosition =
                        firstCompletelyVisibleItemPositions.filter { it != -1 }.minOrNull() ?: -1
                }

                val lastCompletelyVisibleItemPositions =
                    (layoutManager as StaggeredGridLayoutManager).findLastCompletelyVisibleItemPositions(
                        null
                    )
                if (lastCompletelyVisibleItemPositions != null &&
                    lastCompletelyVisibleItemPositions != null &&
                    lastCompletelyVisibleItemPositions.size > 0
                ) {
                    // The largest span value is taken, and the result is -1 only when every span
                    // reports -1.
                    lastVisiblePosition =
                        lastCompletelyVisibleItemPositions.maxOrNull() ?: -1
                }
            } else if (layoutManager is GridLayoutManager) {
                firstVisiblePosition =
                    (layoutManager as GridLayoutManager).findFirstCompletelyVisibleItemPosition()
                lastVisiblePosition =
                    (layoutManager as GridLayoutManager).findLastCompletelyVisibleItemPosition()
            }
        }

        // Ordering the bounds keeps start <= end; if either bound is -1, min becomes -1 and the
        // range is invalid, so nothing is reported and the next valid range is reported in full.
        val min: Int = Math.min(firstVisiblePosition, lastVisiblePosition)

        val max: Int = Math.max(firstVisiblePosition, lastVisiblePosition)

        // lastRange receives this pass's range while currRange still holds the previous one; the
        // diff must run before the copy, otherwise the range would be compared with itself and
        // yield nothing.
        lastRange.set(min, max)
        lastRange.addPositionsNotIn(currRange, newPositions)
        currRange.copyFrom(lastRange)

        // The returned set is the shared field, not a copy.
        return newPositions
    }

    companion object {


    }

}
