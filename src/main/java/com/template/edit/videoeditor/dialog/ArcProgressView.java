/*
 * Draws a round progress indicator: a stroked circle outline plus a filled pie wedge that starts
 * at the top and grows clockwise. Colors and stroke width come from XML attributes when present,
 * or later from the setters; each setter updates its Paint and redraws. Progress comes either as a
 * fraction or as a count against setMax. It becomes a sweep angle, goes to an optional listener,
 * and is drawn on the next onDraw.
 */
package com.template.edit.videoeditor.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.template.edit.R;

public class ArcProgressView extends View {
    /**
     * These defaults hold when the view is built from code. readAttributes overwrites them from
     * XML before initPaints copies them into the paints.
     */
    private int strokeWidth = dpToPx(3);
    private @ColorInt int borderColor = 0xff1d1c2a;
    private @ColorInt int shapedColor = 0xff1d1c2a;
    private Paint paint;
    private Paint outPaint;
    private float sweepAngle;
    private long max;

    public interface SweepAngleListener {
        void onSweepAngleChanged(float sweepAngle);
    }

    private SweepAngleListener mSweepAngleListener;

    public ArcProgressView(Context context) {
        this(context, null);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }

    /**
     * Uses the system display density, so 3 dp at density 2.0 gives 6 px; the int cast drops any
     * fraction.
     */
    public final int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public final void initPaints() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(shapedColor);
        paint.setStyle(Paint.Style.FILL);
        outPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outPaint.setColor(borderColor);
        outPaint.setStyle(Paint.Style.STROKE);
        outPaint.setStrokeWidth(strokeWidth);
    }

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.ArcProgressView, 0, 0);

            shapedColor = attributes.getColor(R.styleable.ArcProgressView_shapedColor, 0xff1d1c2a);
            borderColor = attributes.getColor(R.styleable.ArcProgressView_borderColor, 0xff1d1c2a);
            strokeWidth = attributes.getDimensionPixelSize(R.styleable.ArcProgressView_strokeWidth, dpToPx(3));

            attributes.recycle();
        }
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float centerX = 1f * getWidth() / 2;
        float centerY = 1f * getHeight() / 2;
        // The radius is inset by half the stroke so the outline stays inside the view: width 100
        // and stroke 6 give 50 - 3 = 47. Only the width sets the radius, and integer halving drops
        // an odd stroke's remainder.
        float radius = centerX - strokeWidth / 2;

        canvas.drawCircle(centerX, centerY, radius, outPaint);
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The wedge fills the whole view bounds, starts at -90 degrees (the top) and includes the
        // center, since useCenter is true.
        canvas.drawArc(rectF, -90, sweepAngle, true, paint);//绘制圆弧
    }

    public void setBorderColor(@ColorInt int color) {
        borderColor = color;
        outPaint.setColor(color);
        invalidate();
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        // Needs a nonzero setMax first: progress 25 of max 100 gives 0.25, which becomes 90
        // degrees.
        setProgress(progress * 1f / max);
    }

    public void setProgress(float progress) {
        sweepAngle = progress * 360;
        if (mSweepAngleListener != null) {
            mSweepAngleListener.onSweepAngleChanged(sweepAngle);
        }
        invalidate();
    }

    public void setShapedColor(@ColorInt int color) {
        shapedColor = color;
        paint.setColor(color);
        invalidate();
    }

    /**
     * @param sw strokeWidth in pixels
     */
    public void setStrokeWidth(int sw) {
        strokeWidth = sw;
        outPaint.setStrokeWidth(sw);
        invalidate();
    }

    public void setSweepAngleListener(SweepAngleListener sweepAngleListener) {
        mSweepAngleListener = sweepAngleListener;
    }
}
