/*
 * Extends RecyclerView with queries for the first and last visible adapter positions and for the
 * attached child count, read from whichever layout manager is set. Linear and grid managers answer
 * directly. A staggered grid reports one position per span, which is reduced to the smallest first
 * position or the largest last position. Each query throws when no layout manager is set, and the
 * two position queries return 0 for a layout manager of any other type.
 */
package com.template.list.widget;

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
     * Must be called after a layout manager is set, otherwise a RuntimeException is thrown.
     */
    public int firstVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layoutManager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        } else {
            // GridLayoutManager extends LinearLayoutManager, so this branch and the next make the
            // same call; the grid test simply comes first.
            if (layoutManager instanceof GridLayoutManager) {
                firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // The array needs one slot per span because the staggered manager fills in a first
                // visible position for each span.
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                // The earliest visible item across all spans is the smallest entry; for example,
                // spans reporting 5 and 4 give 4.
                firstVisibleItemPosition = findMinFirstPositions(lastPositions);
            }
        }
        return firstVisibleItemPosition;
    }

    public int lastVisibleItemPosition() {
        LayoutManager layoutManager = getLayoutManager();
        // Stays 0 when the layout manager is none of the three handled types.
        int lastVisibleItemPosition = 0;
        if (layoutManager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        } else {
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                // The item furthest along is the largest per-span entry; for example, 9 and 10
                // give 10.
                lastVisibleItemPosition = findMaxLastPosition(lastPositions);
            }
        }
        return lastVisibleItemPosition;
    }

    public int visibleItemCount() {
        LayoutManager layoutManager = getLayoutManager();
        int visibleItemCount = 0;
        if (layoutManager == null) {
            throw new RuntimeException("Unsupported LayoutManager used. Valid ones are LinearLayoutManager, GridLayoutManager and StaggeredGridLayoutManager");
        } else {
            // getChildCount counts the views the layout manager currently has attached, which can
            // include items only partly on screen.
            visibleItemCount = layoutManager.getChildCount();
        }
        return visibleItemCount;
    }

    /**
     * Reads index 0 before looping, so the array must have at least one entry; the span count sets
     * its size.
     */
    private int findMaxLastPosition(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value >= max) {
                max = value;
            }
        }
        return max;
    }


    private int findMinFirstPositions(int[] firstPositions) {
        int min = firstPositions[0];
        for (int value : firstPositions) {
            if (value < min) {
                min = value;
            }
        }
        return min;
    }
}
