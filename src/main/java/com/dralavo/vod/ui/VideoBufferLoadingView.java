/*
 * Draws a soft horizontal band, transparent to orange and back to transparent, that sweeps left to
 * right across the view by 25 pixels per frame. The loop drives itself: each onDraw ends with
 * postInvalidate while running. startAnim and endAnim share the two flags and mProgress with
 * onDraw. endAnim lets the current pass finish at the wrap point instead of cutting it off.
 */
package com.dralavo.vod.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import shared.common.utils.base.DensityUtil;

public class VideoBufferLoadingView extends View {

    private int color1;
    private int color2;
    private int[] colors;


    private int mProgress;
    private Paint mPaint;

    /**
     * Default only; initView replaces it with 150dp converted to pixels.
     */
    private int drawWidth = 200;
    private boolean startAnim = false;
    private boolean animToEnd = false;


    public VideoBufferLoadingView(Context context) {
        super(context);
        initView();
    }

    public VideoBufferLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoBufferLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Same hue as color2 but with a zero alpha byte, so the band fades to fully transparent at
        // both ends.
        color1 = Color.parseColor("#00FF6C1D");
        color2 = Color.parseColor("#FF6C1D");

        //渐变色：透明 -> 不透明 -> 透明
        colors = new int[]{color1, color2, color1};

        drawWidth = DensityUtil.dip2px(150.0f);
    }

    /**
     * Ignored unless running; otherwise onDraw keeps sweeping until the band next wraps, then
     * stops.
     */
    public void endAnim() {
        if (!startAnim) {
            return;
        }
        startAnim = false;
        animToEnd = true;
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (startAnim || animToEnd) {
            //构造一个线性渐变对象
            LinearGradient mLinearGradient = new LinearGradient(mProgress, 0,
                    mProgress + drawWidth,
                    getHeight(),
                    colors, null, Shader.TileMode.CLAMP);
            //设置Paint的颜色渐变模式
            mPaint.setShader(mLinearGradient);
            //绘制矩形
            canvas.drawRect(mProgress, 0, mProgress + drawWidth, getHeight(), mPaint);
            //移到下一帧的位置，超出宽度的1.25倍后从头开始
            if (mProgress + 25 < getWidth() * 1.25) {
                // Example: width 400 gives a limit of 500, so mProgress steps 0, 25, … 475, and at
                // 475 (475+25 is not below 500) it resets to 0.
                mProgress += 25;
            } else {
                mProgress = 0;
                // Clearing the wind-down flag here stops the loop at the wrap; the following
                // postInvalidate yields one frame that draws nothing.
                if (animToEnd) {
                    animToEnd = false;
                }
            }
            //不停的重绘
            postInvalidate();
        }
    }

    /**
     * The gradient is rebuilt on every frame, so new stops apply on the next frame; they are
     * spaced evenly because positions are null.
     */
    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public void startAnim() {
        // Called while winding down, it resumes without resetting mProgress; the loop is still
        // posting frames, so no invalidate is needed.
        if (animToEnd) {
            startAnim = true;
            animToEnd = false;
            return;
        }

        if (startAnim) {
            return;
        }
        startAnim = true;
        animToEnd = false;

        // A fresh start always begins at the left edge.
        mProgress = 0;
        postInvalidate();
    }
}
