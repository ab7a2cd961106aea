/*
 * ViewPager that also turns a diagonal swipe into a page drag, using the pager's fake-drag API.
 * onInterceptTouchEvent claims the gesture once the horizontal distance from the down point passes
 * two thirds of the paging touch slop and the vertical-to-horizontal ratio lies between 0.5 and
 * 2.5, unless the pager is already being dragged normally. onTouchEvent applies the same test,
 * feeds each move's horizontal delta, scaled by 1.5, to fakeDragBy, and ends the fake drag on up
 * or cancel. The page-change listener keeps userDragging in step with the pager's own scroll
 * state.
 */
package com.template.push;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.ViewPager;

import tv.athena.klog.api.KLog;

public class CustomTouchViewPager extends ViewPager {

    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING; during a normal drag the diagonal
     * handling is switched off.
     */
    boolean userDragging;
    float downX;
    float downY;
    float lastRawX;
    /**
     * Once set, it stays true until up or cancel in onTouchEvent, so the rest of the gesture is
     * handled as a fake drag.
     */
    boolean fakeDragActive;

    private int minValidDistinct;


    public CustomTouchViewPager(Context context) {
        super(context);
        init(context);
    }

    public CustomTouchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.minValidDistinct = ViewConfiguration.get(context).getScaledPagingTouchSlop();

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    userDragging = true;
                } else {
                    userDragging = false;
                }
            }

        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                lastRawX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                lastRawX = ev.getRawX();
                if (!fakeDragActive && dx != 0) {
                    // The slop term uses integer arithmetic: with a slop of 16 px, 1*16*2/3 = 10,
                    // so dx must exceed 10 px. A 45-degree swipe (ratio 1) passes, while a purely
                    // horizontal one (ratio 0) fails and is left to normal ViewPager logic. The dx
                    // != 0 check guards the division.
                    fakeDragActive = Math.abs(dx) > (1 * minValidDistinct * 2 / 3) && Math.abs(dy / dx) < 2.5
                            && Math.abs(dy / dx) >= 0.5 && !userDragging;
                    Log.i("CustomViewPager", "move :" + dx + " xy: " + Math.abs(dy / dx));
                }
                if (fakeDragActive) {
                    KLog.info("CustomViewPager", "onInterceptTouchEvent: " + minValidDistinct);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                lastRawX = ev.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // moveX is the change since the previous event, not since down, because fakeDragBy
                // takes incremental offsets.
                float moveX = ev.getRawX() - lastRawX;
                lastRawX = ev.getRawX();
                if (!fakeDragActive && dx != 0) {
                    fakeDragActive = Math.abs(dx) > (1 * minValidDistinct * 2 / 3) && Math.abs(dy / dx) < 2.5
                            && Math.abs(dy / dx) > 0.5 && !userDragging;
                }
                if (fakeDragActive) {
                    if (!isFakeDragging()) {
                        beginFakeDrag();
                    }
                    if (isFakeDragging()) {
                        // Scaling by 1.5 moves the page faster than the finger; a 20 px move
                        // scrolls 30 px.
                        fakeDragBy(moveX * 1.5f);
                        Log.i("CustomViewPager", "fake drag");
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ending the fake drag lets the pager settle on a page, and returning true keeps
                // this up from reaching the superclass's drag handling.
                if (isFakeDragging()) {
                    endFakeDrag();
                    fakeDragActive = false;
                    return true;
                }
                fakeDragActive = false;
                break;
        }
        return super.onTouchEvent(ev);
    }
}
