/*
 * Makes a RelativeLayout square by deriving its height from the width it is offered. The four
 * constructors only pass their arguments to the parent, and all sizing happens in onMeasure, which
 * turns the width spec's size into an exact height spec.
 */
package com.dralavo.onlinegallery.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.RequiresApi;

/**
 * 高度与宽度相同，变正方形的自定义控件
 */
public class ZoomSquareRelativeLayout extends RelativeLayout {

    public ZoomSquareRelativeLayout(Context context) {
        super(context);
    }

    public ZoomSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Usable only on API 21 and above, where the four-argument parent constructor exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ZoomSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //获取宽的尺寸
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        //最终决定高的模式和尺寸
        int finalHeightMeasureSpec = MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY);
        // The width spec passes through unchanged, so with a 300px width spec the height is fixed
        // at exactly 300px, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, finalHeightMeasureSpec);
    }
}
