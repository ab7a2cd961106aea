/*
 * Draws a faint full ring and, over it, a white arc whose sweep is the share of 100 set through
 * setProgress. Each change redraws the view.
 */
package com.template.util.widget.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from twelve o'clock with the progress, in percent (0 to 100).
 */
public class CircleProgressBar extends View {
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Values outside 0 to 100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring's outer edge inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x4DFFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // On a canvas 270 degrees is twelve o'clock, and sweeps go clockwise. Progress 25 gives
        // 360*25/100 = 90 degrees. The arc is not joined to the centre, so only the arc shows.
        canvas.drawArc(oval, 270f, 360f * progress / MAX, false, paint);
    }
}
