/*
 * A RecyclerView that reports which adapter positions are on screen, whatever layout manager it
 * uses. Linear and grid managers answer directly. For a staggered grid, the per-span positions are
 * reduced to one value with a min or a max helper. Each query throws when no layout manager is
 * set.
 */
package com.template.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class BaseRecyclerView extends RecyclerView {
    public BaseRecyclerView(Context context) {
        this(context, null);
    }


    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns 0 for a layout manager of any other type, since none of the branches match.
     */
    public int firstVisibleItemPosition() {
        int firstVisibleItemPosition = 0;

        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        // GridLayoutManager is a subclass of LinearLayoutManager, so this branch and the next call
        // the same method. This one must stay first only if the grid case is ever given different
        // handling.
        if (layoutManager instanceof GridLayoutManager) {
            // 通过LayoutManager找到当前显示的第一个item的position
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 通过LayoutManager找到当前显示的第一个item的position
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each span reports its own first visible position, so the smallest across spans is
            // the first on screen.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // 因为StaggeredGridLayoutManager的布局是交错的，所以并不能直接找到第一个出现的位置。
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // 得到它的firstPositions
            staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);
            // 得到当前显示的第一个item的位置
            firstVisibleItemPosition = findMinFirstPositions(firstPositions);
        }
        return firstVisibleItemPosition;
    }


    /**
     * Mirrors firstVisibleItemPosition: throws without a layout manager and returns 0 for unknown
     * manager types.
     */
    public int lastVisibleItemPosition() {
        int lastVisibleItemPosition = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        if (layoutManager instanceof GridLayoutManager) {
            // 通过LayoutManager找到当前显示的最后一个item的position
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            // 通过LayoutManager找到当前显示的最后一个item的position
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // The largest per-span last position is the last on screen, e.g. spans reporting [7,
            // 9, 8] give 9.
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // 因为StaggeredGridLayoutManager的布局是交错的，会造成某些item的尾部对齐或首部对齐，所以有多个lastVisibleItemPosition。
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            // 得到它的lastPositions
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            // 得到当前显示的最后一个item的位置
            lastVisibleItemPosition = findMaxLastPosition(lastPositions);
        }
        return lastVisibleItemPosition;
    }

    /**
     * Counts the child views the layout manager currently holds, not the adapter's items, so it
     * depends on how many views are laid out.
     */
    public int visibleItemCount() {
        int itemCount = 0;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            throw new RuntimeException(
                    "Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        }
        // Partially visible children are included because they are attached children too.
        itemCount = layoutManager.getChildCount();
        return itemCount;
    }

    /**
     * Expects a non-empty array, which holds when the span count is at least 1; index 0 seeds the
     * maximum.
     */
    private int findMaxLastPosition(int[] lastPositions) {
        int maxValue = lastPositions[0];
        for (int i = 0; i < lastPositions.length; i++) {
            maxValue = lastPositions[i] >= maxValue ? lastPositions[i] : maxValue;
        }
        return maxValue;
    }

    /**
     * Returns the smallest entry, e.g. [4, 2, 3] gives 2; an empty array would throw on index 0.
     */
    private int findMinFirstPositions(int[] firstPositions) {
        int minValue = firstPositions[0];
        for (int i = 0; i < firstPositions.length; i++) {
            if (firstPositions[i] < minValue) {
                minValue = firstPositions[i];
            }
        }
        return minValue;
    }

}
