/*
 * Draws a bitmap bar under a ViewPager's tabs and moves it with the page scroll that the parent
 * slider reports. The constructors read the bitmap, scale type and horizontal padding from XML.
 * drawCurrentSlider is called from the parent's onDraw with the current page index and scroll
 * fraction, and it picks one of two placements from the scale type. Both placements split the view
 * width evenly by the adapter's page count, one cell per page.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.template.list.R;

import framework.core.log.api.Logger;

/**
 * 顶部滑条，Bitmap常驻在内存中，所以图片要谨慎
 */

public class GBitampViewPagerSlider extends GViewPagerSlider {

    /**
     * Held for the view's whole lifetime and replaced only through setSliderDrawable.
     */
    public Bitmap mSlider;

    public Paint mPaint;

    //slider的显示样式
    private int mSliderScaleType;
    //滑条相对于基准线的偏移量
    private float mSliderHorziontalPadding;

    public GBitampViewPagerSlider(Context context) {
        super(context);
        init(null);
    }

    public GBitampViewPagerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public GBitampViewPagerSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Without attrs nothing is loaded, so setSliderDrawable and setPaint must be called before the
     * first draw; without the sliderDrawable attribute only setSliderDrawable is.
     */
    private void init(AttributeSet attrs) {
        if (attrs == null) {
            Logger.warn("PageSlider", "please set attrs !", "");
        } else {
            TypedArray ta = getContext().obtainStyledAttributes(attrs,
                    R.styleable.GBitmapViewPagerSlider);
            // The attribute must resolve to a BitmapDrawable, or this cast fails.
            BitmapDrawable sliderDrawable = (BitmapDrawable) ta.getDrawable(
                    R.styleable.GBitmapViewPagerSlider_sliderDrawable);
            // Stored as an ordinal and compared with FIT_CENTER's ordinal, and an absent attribute
            // gives FIT_CENTER. Without attrs the field stays 0, which is not that ordinal, so
            // drawing takes the stretched path.
            mSliderScaleType = ta.getInt(R.styleable.GBitmapViewPagerSlider_android_scaleType,
                    ImageView.ScaleType.FIT_CENTER.ordinal());

            mSliderHorziontalPadding = ta.getDimension(
                    R.styleable.GBitmapViewPagerSlider_sliderHorziontalPadding, 0);
            ta.recycle();
            mSlider = sliderDrawable != null ? sliderDrawable.getBitmap() : null;
            mPaint = new Paint();
            mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mPaint.setAntiAlias(true);
        }
    }

    /**
     * 绘制当前的slider
     *
     * @param canvas    画布
     * @param item      当前页
     * @param offsetPer 偏移百分比
     */
    @Override
    public void drawCurrentSlider(Canvas canvas, int item, float offsetPer) {
        // Only FIT_CENTER keeps the bitmap at its natural size; every other scale type stretches
        // it to the page cell.
        if (mSliderScaleType == ImageView.ScaleType.FIT_CENTER.ordinal()) {
            drawCenterSlider(canvas, item, offsetPer);
        } else {
            drawMatchParentSlider(canvas, item, offsetPer);
        }
    }

    /**
     * 滑条显示中间
     */
    private void drawCenterSlider(Canvas canvas, int item, float offsetPer) {
        int sliderWidth = mSlider.getWidth();
        int count = getViewPager().getAdapter().getCount();
        float textBaseWidth = getMeasuredWidth() / (float) count;
        float offset = (textBaseWidth - sliderWidth) / 2F;

        // wholeSpae works out to the cell width again, so x = (item + offsetPer) * cell + offset.
        // Example: width 1080, 3 pages and a 120 px slider give a 360 px cell and a 120 px offset.
        // Item 1 with offsetPer 0.5 gives x = 660, halfway between the centred positions of the
        // second cell (480) and the third (840).
        float wholeSpae = sliderWidth + offset * 2;
        float measuredHeight = 0;
        float x = item * wholeSpae + offset + offsetPer * wholeSpae;
        float y = measuredHeight;

        canvas.drawBitmap(mSlider, x, y, mPaint);
    }


    /**
     * 滑条填充宽度，支持带padding
     */

    private void drawMatchParentSlider(Canvas canvas, int item, float offsetPer) {
        int count = getViewPager().getAdapter().getCount();
        float textBaseWidth = getMeasuredWidth() / (float) count;
        Rect sliderRect = new Rect(0, 0, mSlider.getWidth(), mSlider.getHeight());
        // Example: a 360 px cell, padding 20, item 0 and offsetPer 0.25 give x = 90. The bitmap is
        // then stretched across 110..430 horizontally and over the full view height.
        float x = item * textBaseWidth + offsetPer * textBaseWidth;
        RectF dstRect = new RectF(x + mSliderHorziontalPadding,
                0,
                x + textBaseWidth - mSliderHorziontalPadding,
                getMeasuredHeight());
        canvas.drawBitmap(mSlider, sliderRect, dstRect, mPaint);
    }

    /**
     * Takes the bitmap at once but does not invalidate, so it appears on the next redraw.
     */
    public void setSliderDrawable(BitmapDrawable drawable) {
        this.mSlider = drawable.getBitmap();
    }

    public void setPaint(Paint paint) {
        this.mPaint = paint;
    }

    /**
     * Used only by the stretched placement; the centred placement ignores it.
     */
    public void setSliderHorziontalPadding(float sliderHorziontalPadding) {
        this.mSliderHorziontalPadding = sliderHorziontalPadding;
    }
}
