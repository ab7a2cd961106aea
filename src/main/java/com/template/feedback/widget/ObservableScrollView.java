/*
 * A ScrollView that passes every change of scroll position to one optional listener, after the
 * ScrollView's own handling has run.
 */
package com.template.feedback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动监听的ObservableScrollView.
 */
public class ObservableScrollView extends ScrollView {
    //滑动接口监听
    public interface OnScrollChangedListener {
        /**
         * Receives the scrolling view and its new and old scroll offsets in pixels, x before y.
         */
        void onScrollChanged2(ScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Holds at most one listener; setting another replaces it, and null stops the callbacks.
     */
    public OnScrollChangedListener scrollViewListener = null;

    public ObservableScrollView(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context) {
        super(context);
    }

    @Override
    public void onScrollChanged(int x, int y, int oldx, int oldy) {
        // super runs first, so the ScrollView's own state is updated before the listener sees the
        // change.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged2(this, x, y, oldx, oldy);
        }
    }

    //添加监听器
    public void setScrollViewListener(OnScrollChangedListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }
}
