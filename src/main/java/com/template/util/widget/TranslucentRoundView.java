/*
 * Draws a dimming layer with a rounded hole shaped to the video's width-to-height ratio. Each draw
 * fits the hole to the view's width, or to its height when the view is too short, and centres it.
 * The hole is then cut out with an even-odd path.
 */
package com.template.util.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A translucent mask over a player, open in a rounded window of the video's width-to-height ratio,
 * centred and as large as the view allows.
 */
public class TranslucentRoundView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF window = new RectF();
    private float srcRatio = 0f;

    public TranslucentRoundView(Context context) {
        this(context, null);
    }

    public TranslucentRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
    }

    public void setSrcRatio(float ratio) {
        srcRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Until a positive ratio is set, nothing is drawn.
        if (srcRatio <= 0 || w == 0 || h == 0) {
            return;
        }
        float windowW = w;
        float windowH = w / srcRatio;
        // With ratio 0.5 in a 1080x1000 view, a height of 2160 is too tall, so the hole becomes
        // 500x1000 at left 290.
        if (windowH > h) {
            windowH = h;
            windowW = h * srcRatio;
        }
        float left = (w - windowW) / 2f;
        float top = (h - windowH) / 2f;
        window.set(left, top, left + windowW, top + windowH);
        float radius = getResources().getDisplayMetrics().density * 8;
        maskPath.reset();
        // The rectangle and the hole overlap inside the hole, so the even-odd rule leaves it
        // unfilled.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, w, h, Path.Direction.CW);
        maskPath.addRoundRect(window, radius, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
    }
}
