/*
 * A track-and-thumb indicator: the FrameLayout shows one background drawable and holds a single
 * child View with a foreground drawable. Callers size the child with setIndicatorWidth and slide
 * it with setIndicatorTranslationX. Every constructor runs init, so the child exists before either
 * of these is called.
 */
package com.yy.pushsvc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.pushsvc.lock.R;

public class PushGalleryIndicator extends FrameLayout {

    private static final String TAG = "PushGalleryIndicator";
    private View indicatorView;

    public PushGalleryIndicator(Context context) {
        super(context);
        init(context);
    }

    public PushGalleryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PushGalleryIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.shape_indicator_bg);
        indicatorView = new View(context);
        indicatorView.setBackgroundResource(R.drawable.shape_indicator_fore);
        this.addView(indicatorView);
    }

    /**
     * Reports the child's laid-out width, so it reads 0 until a layout pass has run.
     */
    public int getIndicatorWidth() {
        return indicatorView.getWidth();
    }

    public void setIndicatorTranslationX(float x) {
        indicatorView.setTranslationX(x);
    }

    public void setIndicatorWidth(int w) {
        // The cast holds because addView in init gave the child FrameLayout params. Gravity START
        // anchors the child at the leading edge, so translation X is measured from there.
        LayoutParams lp = (LayoutParams) indicatorView.getLayoutParams();
        lp.gravity = Gravity.START;
        lp.width = w;
        indicatorView.setLayoutParams(lp);
    }

}
