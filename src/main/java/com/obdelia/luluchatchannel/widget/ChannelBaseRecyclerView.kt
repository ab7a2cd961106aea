/*
 * Adds visible-position helpers to RecyclerView that work with linear, grid and staggered layout
 * managers. Linear and grid managers report a single first or last position directly. A staggered
 * manager reports one position per span, so findMin and findMax reduce that array to a single
 * index. All three helpers throw when no layout manager is set.
 */
package com.obdelia.luluchatchannel.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ChannelBaseRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Expects a non-empty array, because the first element seeds the result; an empty one throws
     * an index exception. For spans reporting [4, 7, 5] it returns 7.
     */
    fun findMax(numbers: IntArray): Int {
        var maxValue = numbers[0]
        for (i in numbers) {
            if (i >= maxValue) {
                maxValue = i
            }
        }
        return maxValue
    }

    /**
     * Same precondition as findMax. For [4, 7, 5] it returns 4.
     */
    fun findMin(numbers: IntArray): Int {
        var minValue = numbers[0]
        for (i in numbers) {
            if (i < minValue) {
                minValue = i
            }
        }
        return minValue
    }

    /**
     * 第一个可见item的位置
     *
     */

    fun firstVisibleItemPosition(): Int {
        // GridLayoutManager extends LinearLayoutManager, so its case comes first. Any other layout
        // manager type falls through to return 0.
        when (val layoutManager = layoutManager) {
            null -> throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
            is GridLayoutManager -> {
                return layoutManager.findFirstVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                return layoutManager.findFirstVisibleItemPosition()

            }
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(positions)
                // The smallest span position is the first item visible in any column.
                return findMin(positions)
            }
        }
        return 0
    }

    /**
     * 最后一个可见item的位置
     *
     */
    fun lastVisibleItemPosition(): Int {
        when (val layoutManager = layoutManager) {
            null -> throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
            is GridLayoutManager -> {
                return layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> return layoutManager.findLastVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.spanCount)
                layoutManager.findLastVisibleItemPositions(positions)
                // The largest span position is the last item visible in any column.
                return findMax(positions)
            }
        }
        return 0
    }

    /**
     * RecyclerView中可见的Item个数
     *
     */
    fun visibleItemCount(): Int {
        // Counts the children the layout manager has attached, not the difference between the
        // first and last positions.
        when (val layoutManager = layoutManager) {
            null -> throw RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager")
            else -> return layoutManager.childCount
        }
    }
}
