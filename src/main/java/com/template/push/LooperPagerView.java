/*
 * Wraps a ViewPager in a FrameLayout and, while playing, turns it one page forward every playDelay
 * milliseconds through a runnable on a main-thread handler. resume starts that runnable, the
 * runnable posts itself again after each run, and pause or leaving the window removes it.
 * setAdapter jumps a PushGalleryAdapter to its start position so pages can be swiped both ways.
 * setAnimationDurtion swaps the pager's scroller through reflection so page turns take the set
 * duration.
 */
package com.template.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A pager that turns to the next page by itself every play delay, with page turns of the given
 * animation duration; pausing stops the turning until resume.
 */
public class LooperPagerView extends FrameLayout {
    private final CustomTouchViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int playDelay = 3000;
    private int animationDuration = -1;
    private boolean playing;

    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps to the first page after the last one: with 4 pages and page 3 shown, (3 +
                // 1) % 4 gives 0.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Posts again even when no page was turned (no adapter, or one page), so an adapter
            // set later starts turning without another resume.
            handler.postDelayed(this, playDelay);
        }
    };

    public LooperPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new CustomTouchViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof PushGalleryAdapter) {
            // Not animated; for 5 items the start is 5 * 1000 = 5000, the middle of the 10000
            // positions, leaving room to swipe backwards.
            viewPager.setCurrentItem(((PushGalleryAdapter) adapter).getStartPosition(), false);
        }
    }

    public void setPlayDelay(int playDelay) {
        // A turn already posted keeps its old delay; the new one applies from the next post.
        this.playDelay = playDelay;
    }

    /**
     * ViewPager has no setting for the page-turn time, so its scroller is swapped for one that
     * always takes the given duration.
     */
    public void setAnimationDurtion(final int duration) {
        // The scroller reads this field on every turn, so the value in effect is the latest one
        // set.
        animationDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    // ViewPager's own duration is dropped; the -1 default is never used, because
                    // this scroller exists only once a duration has been set.
                    super.startScroll(startX, startY, dx, dy, animationDuration);
                }
            });
        } catch (Exception e) {
            // On failure the pager keeps its own scroller and its default turn timing.
            tv.athena.klog.api.KLog.info("LooperPagerView", "page turn duration not set: " + e);
        }
    }

    public void pause() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    public void resume() {
        // Without this check a second resume would post a second runnable and pages would turn
        // twice as often.
        if (!playing) {
            playing = true;
            handler.postDelayed(playTask, playDelay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the posting loop, so the handler no longer keeps running this view's task after it
        // leaves the window.
        pause();
        super.onDetachedFromWindow();
    }
}
