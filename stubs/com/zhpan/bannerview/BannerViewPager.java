/*
 * Stand-in for the BannerViewPager library (JitPack only): a ViewPager2 of banner pages with a row
 * of indicator dots drawn over it, the selected page's dot in the checked colour. It neither loops
 * nor turns pages by itself; the app turns both off.
 */
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends RelativeLayout {
    private final ViewPager2 viewPager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T> adapter;
    private int normalColor = 0x80FFFFFF;
    private int checkedColor = 0xFFFFFFFF;
    private int marginBottom;
    private int gravity = 0;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    /**
     * Ignored in this stub, unlike the library, which by default wraps around from the last page
     * to the first.
     */
    public BannerViewPager<T> setCanLoop(boolean canLoop) {
        return this;
    }

    /**
     * Ignored here; the library turns pages by itself on a timer when auto play is on, and this
     * stub never does.
     */
    public BannerViewPager<T> setAutoPlay(boolean autoPlay) {
        return this;
    }

    public BannerViewPager<T> setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
        return this;
    }

    // The dot moves at once whatever the slide mode.
    public BannerViewPager<T> setIndicatorSlideMode(int slideMode) {
        return this;
    }

    /**
     * Only the bottom margin is kept, while the library applies all four margins to the indicator.
     */
    public BannerViewPager<T> setIndicatorMargin(int left, int top, int right, int bottom) {
        marginBottom = bottom;
        return this;
    }

    // 0 centres the dots, any other value puts them at the end.
    public BannerViewPager<T> setIndicatorGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        this.adapter = adapter;
        return this;
    }

    public BannerViewPager<T> registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        viewPager.registerOnPageChangeCallback(callback);
        return this;
    }

    public void create() {
        viewPager.setAdapter(adapter);
    }

    public BannerViewPager<T> setOffScreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public void refreshData(List<T> list) {
        adapter.setData(list);
        invalidate();
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count < 2) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        float rowWidth = step * (count - 1);
        float startX = gravity == Gravity.NO_GRAVITY ? (getWidth() - rowWidth) / 2 : getWidth() - rowWidth - step;
        float y = getHeight() - marginBottom - radius * 2;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == viewPager.getCurrentItem() ? checkedColor : normalColor);
            canvas.drawCircle(startX + step * i, y, radius, dotPaint);
        }
    }
}
