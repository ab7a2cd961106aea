/*
 * Keeps a ViewPager2 and an optional indicator in step with a BannerAdapter whose list is longer
 * than its real data. The page-change callback registered in the constructor maps pager positions
 * to real indexes for the indicator and the listener. When scrolling stops, it also moves the
 * pager off the padding copies. setAdapter must come before setDatas, which does nothing without
 * an adapter. start and stop post and remove one shared looping Runnable on this view.
 */
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.Indicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.List;

/**
 * A looping picture carousel: a ViewPager2 over a BannerAdapter (whose list is padded with a copy
 * of the last item in front and of the first at the end), an indicator at the bottom, and an
 * autoplay that turns a page every delayTime ms while started.
 */
public class Banner extends FrameLayout {
    private final ViewPager2 viewPager;
    private BannerAdapter adapter;
    private Indicator indicator;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    private long delayTime = 3000L;
    private OnBannerListener bannerListener;
    /**
     * Turns one page per run and reposts itself with the current delayTime, so a changed delay
     * applies from the next turn. With three real items the padded count is 5: from position 3 it
     * moves to 4, and the idle jump then sets 1. When the count is 1 or less it does not repost,
     * and the loop ends until start is called again.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, delayTime);
            }
        }
    };

    public Banner(@NonNull Context context) {
        this(context, null);
    }

    public Banner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager2(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) {
                    indicator.onPageScrolled(BannerUtils.getPreviousIndex(position, getRealCount()),
                            positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = BannerUtils.getPreviousIndex(position, getRealCount());
                if (indicator != null) {
                    indicator.onPageSelected(realPosition);
                }
                // The listener hears only when the adapter has items, while the indicator is told
                // either way.
                if (bannerListener != null && getItemCount() > 0) {
                    bannerListener.onBannerSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The padding copies stand for the other end: once the pager rests on one, it
                // jumps without animation to the real item.
                int count = getItemCount();
                // Example with count 5: resting on 0 jumps to 3, and resting on 4 jumps to 1.
                if (count > 1 && state == ViewPager2.SCROLL_STATE_IDLE) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        viewPager.setCurrentItem(count - 2, false);
                    } else if (current == count - 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (indicator != null) {
                    indicator.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * The padded count that the pager pages through, while getRealCount gives the count the
     * indicator sees; both are 0 without an adapter.
     */
    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private int getRealCount() {
        return adapter == null ? 0 : adapter.getRealCount();
    }

    public BannerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Needs a non-null adapter. The pager gets the adapter before onDataChanged, so the position
     * set there applies to the new list.
     */
    public Banner setAdapter(BannerAdapter adapter) {
        this.adapter = adapter;
        adapter.setBannerListener(bannerListener);
        viewPager.setAdapter(adapter);
        onDataChanged();
        return this;
    }

    public Banner setDatas(List datas) {
        if (adapter != null) {
            adapter.setDatas(datas);
            onDataChanged();
        }
        return this;
    }

    private void onDataChanged() {
        // Position 1 is the first real item when the padded count is above 1; otherwise the pager
        // stays at 0.
        viewPager.setCurrentItem(getItemCount() > 1 ? 1 : 0, false);
        if (indicator != null) {
            indicator.onPageChanged(getRealCount(), 0);
        }
    }

    public Banner setIndicator(Indicator indicator) {
        // Only one indicator view is kept: the old one is removed before the new one is added at
        // the bottom.
        if (this.indicator != null) {
            removeView(this.indicator.getIndicatorView());
        }
        this.indicator = indicator;
        addView(indicator.getIndicatorView(), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | indicatorGravity));
        if (adapter != null) {
            indicator.onPageChanged(getRealCount(),
                    BannerUtils.getPreviousIndex(viewPager.getCurrentItem(), getRealCount()));
        }
        return this;
    }

    public Banner setIndicatorGravity(int gravity) {
        indicatorGravity = gravity;
        if (indicator != null) {
            ((LayoutParams) indicator.getIndicatorView().getLayoutParams()).gravity = Gravity.BOTTOM | gravity;
            indicator.getIndicatorView().requestLayout();
        }
        return this;
    }

    public Banner setIndicatorSelectedColor(@ColorInt int color) {
        // Colors go to the current indicator's config, so calling this before setIndicator has no
        // effect.
        if (indicator != null) {
            indicator.getIndicatorConfig().setSelectedColor(color);
        }
        return this;
    }

    public Banner setIndicatorNormalColor(@ColorInt int color) {
        if (indicator != null) {
            indicator.getIndicatorConfig().setNormalColor(color);
        }
        return this;
    }

    public Banner setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        bannerListener = listener;
        if (adapter != null) {
            adapter.setBannerListener(listener);
        }
        return this;
    }

    public Banner start() {
        // Removing any pending run first keeps at most one loopTask queued, so repeated start
        // calls do not speed up paging.
        stop();
        postDelayed(loopTask, delayTime);
        return this;
    }

    public Banner stop() {
        removeCallbacks(loopTask);
        return this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loop so that no run stays queued after the view leaves the window.
        stop();
        super.onDetachedFromWindow();
    }
}
