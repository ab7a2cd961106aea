/*
 * Base view for a slider bar that follows a ViewPager's scrolling. Once setGViewPager registers it
 * as a page-change listener, each onPageScrolled stores the page index and scroll fraction and
 * invalidates the view. onDraw then hands the stored pair to the subclass's drawCurrentSlider. The
 * page-selection, scroll-state and click callbacks do nothing here.
 */
package com.template.list.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 与ViewPager配合使用的滑条指示器
 */

public abstract class GViewPagerSlider extends View implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    /**
     * Index of the leftmost visible page, as ViewPager reports it while scrolling. Together with
     * mScrollOffsetPercent in [0, 1) it gives the bar's fractional position; for example, 1 and
     * 0.5 mean halfway from page 1 to page 2.
     */
    private int mCurrentItem;
    private float mScrollOffsetPercent;

    public GViewPagerSlider(Context context) {
        super(context);
        initSlider();
    }

    public GViewPagerSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSlider();
    }

    public GViewPagerSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSlider();
    }

    private void initSlider() {
        mCurrentItem = 0;
        mScrollOffsetPercent = 0f;
    }

    private void onScrolled(int item, float offsetPer) {
        mCurrentItem = item;
        mScrollOffsetPercent = offsetPer;
        invalidate();
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawCurrentSlider(canvas, mCurrentItem, mScrollOffsetPercent);
    }


    @Override
    public void onPageScrolled(int item, float offsetPer, int offsetPix) {
        onScrolled(item, offsetPer);
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setGViewPager(ViewPager mViewPager) {
        // Passing the same pager again returns early, so the listener is not added twice.
        if (this.mViewPager == mViewPager) {
            return;
        }

        // An adapter is required because subclasses divide the view width by its page count.
        if (mViewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Detaches from the previous pager so that its scroll events no longer move this bar.
        if (this.mViewPager != null) {
            this.mViewPager.removeOnPageChangeListener(this);
        }
        this.mViewPager = mViewPager;
        this.mViewPager.addOnPageChangeListener(this);
        // Starts at the pager's current page with no offset, so the bar is placed correctly before
        // any scroll event arrives.
        mCurrentItem = this.mViewPager.getCurrentItem();
        mScrollOffsetPercent = 0;
        invalidate();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 绘制当前的slider
     *
     * @param canvas    画布
     * @param item      当前页
     * @param offsetPer 偏移百分比
     */
    public abstract void drawCurrentSlider(Canvas canvas, int item, float offsetPer);


}
