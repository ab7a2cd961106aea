/*
 * Makes a DrawerLayout that can take over sideways drags from its children and can reserve a strip
 * at its right edge against the system back gesture. With the intercept flag on,
 * onInterceptTouchEvent keeps the ACTION_DOWN point in mLastMotionX/Y and claims a later move once
 * it is long and flat enough; otherwise DrawerLayout decides. updateSystemGestureExclusionRects
 * and cleanSystemGestureExclusionRects both edit the same exclusionRect and pass the one-element
 * exclusionRects list to GestureExclusionUtils.
 */
package com.template.util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import framework.base.util.DensityUtils;
import framework.base.util.GestureExclusionUtils;

import java.util.ArrayList;
import java.util.List;

import framework.base.util.log.Logger;

public class InterceptDrawerLayout extends DrawerLayout {
    private static String TAG = "InterceptDrawerLayout";
    /**
     * 系统边缘手势排除区域控制，仅在androidQ及以上版本生效
     */
    private static boolean sEdgeSizeUsingSystemGestureInsets = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /**
     * Stays false until setDrawerLayoutOpenFlag(true); while false, interception is left entirely
     * to DrawerLayout.
     */
    private boolean mInterceptOpenFlag = false;
    private Rect exclusionRect = new Rect();
    /**
     * Holds exclusionRect as its only element, which the constructor adds, so changing that rect
     * and passing this list is enough to change the excluded area.
     */
    private List<Rect> exclusionRects = new ArrayList<>();
    /**
     * Distance in pixels (10dp) that a horizontal move must go beyond before it can be
     * intercepted.
     */
    private int minValidDistinct;

    public InterceptDrawerLayout(@NonNull Context context) {
        this(context,null);
    }

    /**
     * Zeroes the shared rect so the exclusion list covers no area. Unlike the update method, it
     * has no API-level check.
     */
    public void cleanSystemGestureExclusionRects() {
        exclusionRect.set(0,0,0,0);
        GestureExclusionUtils.setExclusionRects(InterceptDrawerLayout.this,exclusionRects);
        Logger.log("InteceptDrawlayout", "clear Gesture Exclusion Rects");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public InterceptDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptDrawerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        exclusionRects.add(exclusionRect);
        minValidDistinct = DensityUtils.dp2px(10f);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Point of the last ACTION_DOWN, in view coordinates. Set back to 0 on ACTION_UP and
     * ACTION_CANCEL.
     */
    public float mLastMotionX;
    public float mLastMotionY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Flag off: behaves exactly like a plain DrawerLayout.
        if (!mInterceptOpenFlag) {
            return super.onInterceptTouchEvent(ev);
        } else {
            boolean isIntercept = false;
            try {
                float x = ev.getX();
                float y = ev.getY();
                int action = ev.getAction();
                float xDiff;
                float yDiff;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Only records the start point. DOWN still goes to super so DrawerLayout's
                        // own drag tracking starts as usual.
                        mLastMotionX = x;
                        mLastMotionY = y;
                        isIntercept = false;
                        return (isIntercept || super.onInterceptTouchEvent(ev));
                    case MotionEvent.ACTION_MOVE:
                        xDiff = Math.abs(x - mLastMotionX);
                        yDiff = Math.abs(y - mLastMotionY);
                        isIntercept = false;
                        // Intercepts when xDiff > 10dp and xDiff >= yDiff·√3, meaning the drag is
                        // within 30° of horizontal. For example, xDiff 40 and yDiff 20 gives
                        // 20·1.732 = 34.6, so it intercepts; with yDiff 30 the limit is 52, so it
                        // does not.
                        if (xDiff > minValidDistinct) {
                            if (xDiff >= yDiff * Math.sqrt(3)) {
                                isIntercept = true;
                            }
                        }
                        Logger.log(TAG, "onInterceptTouchEvent xDiff=" + xDiff + "，yDiff=" + yDiff + "，isIntercept=" + isIntercept);
                        return (isIntercept || super.onInterceptTouchEvent(ev));
                    case MotionEvent.ACTION_UP:
                        mLastMotionX = 0;
                        mLastMotionY = 0;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mLastMotionX = 0;
                        mLastMotionY = 0;
                        break;
                }
                return (isIntercept || super.onInterceptTouchEvent(ev));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public void setDrawerLayoutOpenFlag(boolean isIntercept) {
        mInterceptOpenFlag = isIntercept;
    }

    public void updateSystemGestureExclusionRects() {
        // Skips the update until the view has been laid out with a positive width.
        if (getRight() > getLeft()) {
            updateSystemGestureExclusionRects(0, getWidth(), getHeight());
        }
    }

    private void updateSystemGestureExclusionRects(int top, int right, int bottom) {
        if(sEdgeSizeUsingSystemGestureInsets) {
            // While the END drawer is open, no area is excluded, so the system edge gesture works
            // again.
            if(isDrawerOpen(Gravity.END)) {
                exclusionRect.set(0,0,0,0);
                GestureExclusionUtils.setExclusionRects(InterceptDrawerLayout.this,exclusionRects);
                Logger.log("InteceptDrawlayout", "clear Gesture Exclusion Rects");
            } else {
                // Covers a 30dp strip along the right edge for the full height. For example, with
                // width 1080, height 1920 and 30dp at 90px, the rect is (990, 0, 1080, 1920).
                exclusionRect.set(right - DensityUtils.dp2px(30f), top, right, bottom);
                GestureExclusionUtils.setExclusionRects(InterceptDrawerLayout.this,exclusionRects);
                Logger.logFormat("InteceptDrawlayout","Set Gesture Exclusion Rects %s ",exclusionRect);
            }
        }
    }

}
