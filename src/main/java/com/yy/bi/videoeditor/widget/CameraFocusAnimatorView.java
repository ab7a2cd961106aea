/*
 * Draws a yellow square outline the size of the view. startFocusAnimation pops it in at 1.5 times
 * its size, shrinks it to normal, then fades it out.
 */
package com.yy.bi.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus ring shown where the preview was tapped: it shrinks into place and fades out.
 */
public class CameraFocusAnimatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CameraFocusAnimatorView(Context context) {
        this(context, null);
    }

    public CameraFocusAnimatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.YELLOW);
        // It stays invisible until the first animation.
        setAlpha(0f);
    }

    public void startFocusAnimation() {
        // Cancelling first lets a new tap restart the ring from the start.
        animate().cancel();
        setAlpha(1f);
        setScaleX(1.5f);
        setScaleY(1.5f);
        // The view shrinks over 300 ms, waits 500 ms, then fades over 300 ms.
        animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(300)
                .withEndAction(() -> animate().alpha(0f).setStartDelay(500).setDuration(300));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the stroke width keeps the edges of the outline from being cut off at the
        // view's bounds.
        float inset = paint.getStrokeWidth();
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
