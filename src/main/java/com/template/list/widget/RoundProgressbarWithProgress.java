/*
 * Draws the inherited progress bar as a circle: a full ring in the unreached color, an arc in the
 * reached color starting at 12 o'clock that covers progress/max of 360 degrees, and the percentage
 * text centred inside. onMeasure sizes the view from the thicker stroke and the padding and
 * recomputes mRadius. onDraw then uses mRadius for the ring, the arc bounds and the text position.
 */
package com.template.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class RoundProgressbarWithProgress extends HorizontalProgressbarWithProgress {

    /**
     * Starting radius of 9 dp, used for the first size request; onMeasure replaces it with the
     * radius that fits the measured width.
     */
    private int mRadius = dp2px(9);//圆的半径

    private RectF mProgressingRect;

    private int mMaxPaintWidth;

    public RoundProgressbarWithProgress(Context context) {
        this(context, null);
    }

    public RoundProgressbarWithProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressbarWithProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);//圆形边框

        mProgressingRect = new RectF(0, 0, mRadius * 2, mRadius * 2);
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        String text = getProgress() + "%";
        float textWidth = mPaint.measureText(text);
        float textHeight = (mPaint.descent() + mPaint.ascent()) / 2;

        canvas.save();
        // Strokes are centred on the path, so shifting by half the thicker stroke keeps the ring's
        // outer edge inside the padding.
        canvas.translate(getPaddingLeft() + mMaxPaintWidth / 2, getPaddingTop() + mMaxPaintWidth / 2);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mUnReachColor);
        mPaint.setStrokeWidth(mUNReachHeight);
        canvas.drawCircle(mRadius, mRadius, mRadius, mPaint);

        mPaint.setColor(mReachColor);
        mPaint.setStrokeWidth(mReachHeight);
        // For example, progress 25 of max 100 gives 90 degrees. A max of 0 gives a NaN or infinite
        // float sweep rather than an exception.
        float sweepAngle = getProgress() * 1.0f / getMax() * 360;
        mProgressingRect.set(0, 0, mRadius * 2, mRadius * 2);
        canvas.drawArc(mProgressingRect, -90, sweepAngle, false, mPaint);
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        mPaint.setStyle(Paint.Style.FILL);
        // textHeight is half of descent plus ascent, which is negative because ascent is negative.
        // Subtracting it lowers the baseline so the text is vertically centred on mRadius.
        canvas.drawText(text, mRadius - textWidth / 2, mRadius - textHeight, mPaint);
        canvas.restore();
    }

    /**
     * 由于是圆形，宽度取期望宽高中的较小值，并据此重算半径
     */
    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mMaxPaintWidth = Math.max(mReachHeight, mUNReachHeight);
        int expect = mRadius * 2 + mMaxPaintWidth + getPaddingLeft() + getPaddingRight();
        int width = resolveSize(expect, widthMeasureSpec);
        int height = resolveSize(expect, heightMeasureSpec);
        // Example: radius 27 px, thickest stroke 6 and no padding ask for 60 px. Under exact specs
        // of 100 by 80, the width becomes 80 and mRadius becomes (80 - 6) / 2 = 37, while the
        // measured height stays 80.
        int realWidth = Math.min(width, height);
        mRadius = (realWidth - getPaddingLeft() - getPaddingRight() - mMaxPaintWidth) / 2;
        setMeasuredDimension(realWidth, height);
    }
}
