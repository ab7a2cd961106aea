/*
 * A blank view whose measured size is a fixed fraction of the size its parent offers. The
 * fractions come from the width_ratio and height_ratio attributes, read once in the constructor.
 * When either one is 0 or unset, measuring falls back to plain View behaviour.
 */
package com.template.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.template.util.R;

import framework.base.util.log.Logger;

/**
 * 占位view, 宽和高按固定比例取自测量尺寸
 */
public class PlaceView extends View {

    private float mHeightRatio, mWidthRatio;

    public static final String TAG = "PlaceView";

    public PlaceView(Context context) {
        this(context, null);
    }

    public PlaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PlaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.PlaceView, defStyleAttr, 0);
        // Both ratios default to 0, which turns off ratio sizing in onMeasure.
        mHeightRatio = ta.getFloat(R.styleable.PlaceView_height_ratio,0);
        mWidthRatio = ta.getFloat(R.styleable.PlaceView_width_ratio,0);
        ta.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(mHeightRatio == 0 ||mWidthRatio == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Uses the spec size whatever the spec mode is, so an UNSPECIFIED spec that carries 0
        // gives a 0 result.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        Logger.log(TAG,"widthSize = " + widthSize + " heightSize = " + heightSize);
        Logger.log(TAG,"mWidthRatio = " + mWidthRatio + " mHeightRatio = " + mHeightRatio);
        // Forces EXACTLY, and the cast truncates. For example, width 1080 with ratio 0.5 gives
        // exactly 540, and height 1920 with ratio 0.333 gives 639.
        int widthMeasure = MeasureSpec.makeMeasureSpec((int)(mWidthRatio * widthSize),MeasureSpec.EXACTLY);
        int heightMeasure = MeasureSpec.makeMeasureSpec((int)(mHeightRatio * heightSize),MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasure,heightMeasure);
    }
}
