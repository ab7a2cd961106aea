/*
 * Draws a position indicator. The frame's own background is the track, and one child view, the
 * fore bar, is sized and shifted inside it. Callers set the bar width in pixels and move it by
 * translation.
 */
package com.template.push;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PushGalleryIndicator extends FrameLayout {

    private View foreView;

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
        foreView = new View(context);
        foreView.setBackgroundResource(R.drawable.shape_indicator_fore);
        addView(foreView);
    }

    /**
     * START gravity anchors the bar to the leading edge, so the translation from
     * setIndicatorTranslationX is measured from there.
     */
    public void setIndicatorWidth(int wid) {
        LayoutParams params = (LayoutParams) foreView.getLayoutParams();
        params.gravity = Gravity.START;
        params.width = wid;
        foreView.setLayoutParams(params);
    }

    public void setIndicatorTranslationX(float value) {
        foreView.setTranslationX(value);
    }

    /**
     * Returns the laid-out width, which is 0 until the bar has been laid out.
     */
    public int getIndicatorWidth() {
        return foreView.getWidth();
    }
}
