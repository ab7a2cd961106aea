/*
 * Frame layout that shrinks slightly while pressed, springs back on release, and delivers clicks
 * itself instead of through View's own click handling. onTouchEvent records the down position and
 * treats a drag of more than 10 px as not a click. On up it calls the listener stored by
 * setOnClickListener. Animator starts are posted to the main thread, and each one first ends the
 * opposite animator so a press and a release never run together. With animation disabled, touches
 * go to FrameLayout's default handling.
 */
package com.template.push;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.template.util.taskexecutor.YYTaskExecutor;

import tv.athena.klog.api.KLog;

public class ClickAnimFrameLayout extends FrameLayout {

    /**
     * When false, onTouchEvent skips both the scale animation and the custom click logic and
     * defers to the superclass.
     */
    private boolean animationEnabled;
    private Animator pressAnimator;
    private Animator releaseAnimator;
    private float downRawX;
    private float downRawY;
    private View.OnClickListener clickListener;
    /**
     * Set true on each down and cleared once the finger moves more than 10 px on either axis, so a
     * drag that ends on the view does not count as a click.
     */
    private boolean clickValid;

    public ClickAnimFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ClickAnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        animationEnabled = true;
        initAnimators();
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnabled = animationEnable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!animationEnabled) {
            KLog.info("ClickAnimFrameLayout", "animation enable false");
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                KLog.info("ClickAnimFrameLayout", "animation action down");
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                clickValid = true;
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        releaseAnimator.end();
                        pressAnimator.start();

                    }
                });
                break;
            case MotionEvent.ACTION_MOVE:
                KLog.info("ClickAnimFrameLayout", "animation action move");
                // Raw screen coordinates are compared, so the view's own scaling does not shift
                // the threshold; a down at x=100 and a move to x=111 gives 11 > 10 and cancels the
                // click.
                if (Math.abs(event.getRawX() - downRawX) > 10
                        || Math.abs(event.getRawY() - downRawY) > 10) {
                    clickValid = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                KLog.info("ClickAnimFrameLayout", "animation action up");

                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pressAnimator.end();
                        releaseAnimator.start();
                    }
                });
                // The click fires synchronously on up, before the posted release animation has
                // started.
                if (clickListener != null && clickValid) {
                    clickListener.onClick(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                KLog.info("ClickAnimFrameLayout", "animation action cancel");
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        pressAnimator.end();
                        releaseAnimator.start();
                    }
                });
                break;
        }
        // Returning true for every action keeps this view receiving the rest of the gesture,
        // including the move and up events.
        return true;
    }

    /**
     * The listener is kept here rather than handed to View, so it is called only from the up
     * branch of onTouchEvent, and only while animation is enabled.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    private void initAnimators() {
        // Both animators run 100 ms linearly between full size and 98%, mirroring each other so a
        // release starts from exactly the pressed scale.
        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.980f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.980f));
        pressAnimator.setDuration(100);
        pressAnimator.setInterpolator(new LinearInterpolator());

        releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 0.980f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.980f, 1.0f));
        releaseAnimator.setDuration(100);
        releaseAnimator.setInterpolator(new LinearInterpolator());
    }
}
