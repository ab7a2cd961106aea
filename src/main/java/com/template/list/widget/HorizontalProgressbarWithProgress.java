package com.template.list.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * A progress bar that paints its own track: the reached part, the part not reached yet and the
 * percentage text, with the paint, colours and stroke heights that subclasses share.
 */
public class HorizontalProgressbarWithProgress extends ProgressBar {
    protected Paint mPaint = new Paint();
    protected int mTextColor = 0xFFFFFFFF;
    protected int mTextSize = sp2px(10);
    protected int mReachColor = 0xFFFF4081;
    protected int mReachHeight = dp2px(2);
    protected int mUnReachColor = 0x66FFFFFF;
    protected int mUNReachHeight = dp2px(2);

    public HorizontalProgressbarWithProgress(Context context) {
        this(context, null);
    }

    public HorizontalProgressbarWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalProgressbarWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(mTextSize);
    }

    protected int dp2px(int dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                getResources().getDisplayMetrics());
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                getResources().getDisplayMetrics());
    }
}
