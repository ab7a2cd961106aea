/*
 * Shows every view of a ListAdapter side by side in one scrollable row. The row is the scroll
 * view's single child, and any change the adapter reports rebuilds it from scratch.
 */
package com.template.util.videocropper.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A list that lays out the views of its adapter in one horizontal row.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;

    private ListAdapter mAdapter;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillRow();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Detaching the old adapter keeps its later changes from refilling the row.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fillRow();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    private void fillRow() {
        mRow.removeAllViews();
        // With no adapter the row is left empty.
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            // No view is offered for reuse, so each fill asks the adapter for new views.
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
    }
}
