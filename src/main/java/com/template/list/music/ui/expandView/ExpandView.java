/*
 * Builds its rows itself: setViewItems and replaceMoreView store views and call layoutItems, which
 * detaches every stored view and lays out fresh horizontal rows each time. The expanded flag
 * decides folding; setViewItems clears it and only a tap on the more view sets it. Item clicks
 * report the item's index in the list given to setViewItems.
 */
package com.template.list.music.ui.expandView;

import android.animation.LayoutTransition;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of item views, four a row. Folded, it shows the first row, whose last cell is the more
 * view when there are more items; a tap on the more view unfolds all of them.
 */
public class ExpandView extends LinearLayout {
    private static final int COLUMNS = 4;

    private final List<View> items = new ArrayList<>();
    private View moreView;
    private boolean expanded;
    private OnItemClickListener onItemClickListener;

    public ExpandView(Context context) {
        this(context, null);
    }

    public ExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * How long, in ms, the rows take to appear on unfolding; 0 shows them at once.
     */
    public void setItemDuration(int duration) {
        // A negative duration is treated like 0.
        if (duration <= 0) {
            setLayoutTransition(null);
        } else {
            LayoutTransition transition = new LayoutTransition();
            transition.setDuration(duration);
            setLayoutTransition(transition);
        }
    }

    public void replaceMoreView(View view) {
        moreView = view;
        // Once unfolded, the view stays so until the next setViewItems call, and the more view is
        // no longer shown as a cell.
        moreView.setOnClickListener(v -> {
            expanded = true;
            layoutItems();
        });
        layoutItems();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setViewItems(List<View> views) {
        items.clear();
        items.addAll(views);
        expanded = false;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            items.get(i).setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, ExpandView.this, position);
                }
            });
        }
        layoutItems();
    }

    private void layoutItems() {
        // Each view leaves its old row first, because Android refuses to add a view that still has
        // a parent.
        for (View view : items) {
            detach(view);
        }
        if (moreView != null) {
            detach(moreView);
        }
        removeAllViews();
        // Folding needs a more view and more than four items; with exactly four, all fit in one
        // row and the more view is not shown.
        boolean folded = !expanded && moreView != null && items.size() > COLUMNS;
        // Example: 10 items folded give items 0 to 2 plus the more view, one row of four;
        // unfolded, the 10 cells make rows of 4, 4 and 2.
        List<View> cells = new ArrayList<>(folded ? items.subList(0, COLUMNS - 1) : items);
        if (folded) {
            cells.add(moreView);
        }
        LinearLayout row = null;
        for (int i = 0; i < cells.size(); i++) {
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setWeightSum(COLUMNS);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Width 0 with weight 1 against a weight sum of 4 gives each cell a quarter of the
            // row, so a short last row leaves its remainder empty.
            row.addView(cells.get(i), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, ViewGroup parent, int position);
    }
}
