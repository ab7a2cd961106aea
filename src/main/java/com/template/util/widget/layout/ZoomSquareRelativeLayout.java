/*
 * Makes a zoomable RelativeLayout always measure square, with its height set from the width it is
 * offered.
 */
package com.template.util.widget.layout;

import android.content.Context;
import android.util.AttributeSet;

public class ZoomSquareRelativeLayout extends ZoomRelativeLayout {

    public ZoomSquareRelativeLayout(Context context) {
        super(context);
    }

    public ZoomSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomSquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZoomSquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is replaced with an exact spec equal to the offered width. For example,
        // a width spec of 720 px makes the height exactly 720 px, whatever the parent asked for
        // the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.EXACTLY));
    }
}
