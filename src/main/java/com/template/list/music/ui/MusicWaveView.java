/*
 * Tints a waveform image over a selected horizontal range and over the played part inside that
 * range. onDraw draws the image into an offscreen layer and then fills rectangles with SRC_ATOP,
 * so only the image's own pixels are recolored. setSelectArea and setCurProgress store pixel
 * x-positions and request a redraw. setImageBitmap records the bitmap so that releaseBitmap can
 * recycle it and clear the view.
 */
package com.template.list.music.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.template.list.R;

public class MusicWaveView extends AppCompatImageView {
    /**
     * Color for the played part. It is copied into mPlayedPaint once, in the constructor.
     */
    private int mStartColor = getResources().getColor(R.color.btn_color);
    private int mSelectedColor = Color.WHITE;

    private Paint mPlayedPaint;
    private Paint mSelectedPaint;
    /**
     * Selection bounds as x-coordinates in view pixels. Both start at 0, so nothing is tinted
     * until setSelectArea is called.
     */
    private int mSelectBegin, mSelectEnd;
    private int mProgress = 0;
    private Bitmap mBitmap;

    public MusicWaveView(Context context) {
        this(context, null);
    }

    public MusicWaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initPaint();
    }

    private void initPaint() {
        mPlayedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPlayedPaint.setStyle(Paint.Style.FILL);
        // SRC_ATOP keeps the alpha of what is already in the layer, so the fill shows only where
        // the image has drawn pixels.
        mPlayedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mPlayedPaint.setColor(mStartColor);

        mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        mSelectedPaint.setColor(mSelectedColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 在独立图层上绘制，使 SRC_ATOP 只覆盖波形图已有的像素
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
                Canvas.ALL_SAVE_FLAG);

        super.onDraw(canvas);

        // The selection is filled first so that the played rectangle, drawn next, overrides it
        // where the two overlap.
        if (mSelectedPaint != null && mSelectEnd > mSelectBegin) {
            canvas.drawRect(mSelectBegin, 0, mSelectEnd, getHeight(), mSelectedPaint);
        }

        // The played span runs from the selection start to the progress. For example, begin 100
        // and progress 250 give a played band 150 px wide.
        if (mPlayedPaint != null && mProgress > mSelectBegin) {
            canvas.drawRect(mSelectBegin, 0, mProgress, getHeight(), mPlayedPaint);
        }

        canvas.restoreToCount(count);
    }

    /**
     * 释放位图
     */
    public void releaseBitmap() {
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mBitmap = null;
        setImageBitmap(null);
    }

    /**
     * 设置当前进度
     */
    public void setCurProgress(int progress) {
        // Progress outside the selection resets to 0, which hides the played band when begin is 0
        // or more. For example, begin 100, end 400 and progress 450 give mProgress 0.
        if (progress < mSelectBegin || progress > mSelectEnd) {
            mProgress = 0;
        } else if (progress >= 0) {
            mProgress = progress;
        }
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
    }

    /**
     * 设置选择区域的起始和结束位置
     */
    public void setSelectArea(int begin, int end) {
        // Returns early when nothing changed, to skip a redundant redraw.
        if (mSelectBegin == begin && mSelectEnd == end) {
            return;
        }
        mSelectBegin = begin;
        mSelectEnd = end;
        invalidate();
    }
}
