/*
 * Lays an adapter's views out in rows that wrap when the next view would pass the right padding,
 * for at most maxLine rows. fillViews rebuilds every child from the adapter, both in setAdapter
 * and whenever the registered observer hears of a data change. onMeasure counts how many children
 * fit in the allowed rows and stores that count in maxCount. onLayout reads maxCount to place only
 * those children, so it relies on onMeasure having run first in the same pass.
 */
package com.ai.fly.material.home.search.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays the views of its adapter out left to right, breaking to a new line where a view no longer
 * fits, for at most maxLine lines; maxCount is the number of views that those lines hold, and the
 * views after them are not shown.
 */
public class LineBreakLayout extends ViewGroup {
    private int maxLine = Integer.MAX_VALUE;
    private int maxCount;
    private final int spacing;
    private BaseAdapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }
    };

    public LineBreakLayout(Context context) {
        this(context, null);
    }

    public LineBreakLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineBreakLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8dp in pixels: 8 at density 1, 24 at density 3. It is used both between views on a row
        // and between rows.
        spacing = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        requestLayout();
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter must not be null, since it is registered without a check.
        adapter.registerDataSetObserver(observer);
        fillViews();
    }

    private void fillViews() {
        // Every child is dropped and recreated, and getView gets a null convertView, so no child
        // view is reused.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, null, this));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 0;
        int x = 0;
        int height = 0;
        int lineHeight = 0;
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The first child always opens row 1, even when it is wider than the row. Later, x
            // includes the spacing after the previous child, so with width 300 and spacing 24,
            // widths 100, 100 and 100 give x 124, then 248, and 248 + 100 > 300 moves the third
            // child to a new row.
            if (lines == 0 || x + child.getMeasuredWidth() > width) {
                // A child that would open a row beyond maxLine ends the count, and it and all
                // later children are left out.
                if (lines == maxLine) {
                    break;
                }
                lines++;
                // This adds the finished row's height, plus spacing from the second row on. The
                // last row's height is added only in setMeasuredDimension.
                height += lineHeight + (lines > 1 ? spacing : 0);
                x = 0;
                lineHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            count++;
        }
        // Any value set through setMaxCount is replaced here on every measure.
        maxCount = count;
        // The width is always the spec's size. The height is the rows plus padding, resolved
        // against the spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children beyond maxCount get a zero-size frame, so they take no room and draw
            // nothing.
            if (i >= maxCount) {
                child.layout(0, 0, 0, 0);
                continue;
            }
            // The x > 0 test keeps a row's first child on that row even when it is too wide, which
            // matches how onMeasure counted the rows.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + spacing;
                lineHeight = 0;
            }
            child.layout(getPaddingLeft() + x, y, getPaddingLeft() + x + child.getMeasuredWidth(),
                    y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
