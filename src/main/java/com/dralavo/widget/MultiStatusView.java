/*
 * Shows one of three centred children in place of a list's content, picked by an int status.
 * setStatus is the one place that switches their visibility, so every child is GONE except the one
 * matching the status. The constructor adds the empty text, the spinner and the error text in that
 * order and then calls setStatus(STATUS_EMPTY). A new view therefore shows the empty text,
 * although the status field starts as STATUS_COMPLETE.
 */
package com.dralavo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dralavo.widget.R;

/**
 * A list's state in place of its content: 0 empty (a text), 1 loading (a spinner), 2 failed (a
 * text), 3 loaded (nothing shown).
 */
public class MultiStatusView extends FrameLayout {
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_COMPLETE = 3;
    private int status = STATUS_COMPLETE;

    private final TextView emptyView;
    private final ProgressBar loadingView;
    private final TextView errorView;

    public MultiStatusView(@NonNull Context context) {
        this(context, null);
    }

    public MultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        emptyView = addStatusView(new TextView(context));
        emptyView.setText(R.string.multi_status_empty);
        loadingView = addStatusView(new ProgressBar(context));
        errorView = addStatusView(new TextView(context));
        errorView.setText(R.string.multi_status_error);
        setStatus(STATUS_EMPTY);
    }

    private <T extends View> T addStatusView(T view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    public void setEmptyText(int resId) {
        emptyView.setText(resId);
    }

    public void setErrorText(int resId) {
        errorView.setText(resId);
    }

    public void setErrorText(CharSequence text) {
        errorView.setText(text);
    }

    public int getStatus() {
        return status;
    }

    /**
     * Any value other than 0, 1 or 2, STATUS_COMPLETE included, hides all three children. The
     * value is stored as given without a range check, so getStatus returns it unchanged.
     */
    public void setStatus(int status) {
        this.status = status;
        emptyView.setVisibility(status == STATUS_EMPTY ? VISIBLE : GONE);
        loadingView.setVisibility(status == STATUS_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(status == STATUS_ERROR ? VISIBLE : GONE);
    }
}
