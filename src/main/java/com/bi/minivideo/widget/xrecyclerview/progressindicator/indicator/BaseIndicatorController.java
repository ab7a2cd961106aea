/*
 * Base for animated progress indicators drawn into a host View. A subclass builds its animators in
 * createAnimators and paints each frame in draw, and this class holds the View and the animator
 * list they share. applyAnimStatus and cancelAnimators return early while the list is null, so
 * initAnimators must run first. release detaches the View and then cancels and drops every
 * animator, so animating again needs another initAnimators.
 */
package com.bi.minivideo.widget.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public abstract class BaseIndicatorController {

    public enum AnimStatus {
        START, END, CANCEL
    }

    //all value animators
    public List<Animator> animators;

    public View view;

    public abstract void draw(Canvas canvas, Paint paint);

    /**
     * Reports 0 while no View is attached, so draw code sizing shapes from it gets zero sizes
     * instead of failing.
     */
    public int getViewHeight() {
        if (view == null) {
            return 0;
        }
        return view.getHeight();
    }

    public View getView() {
        return view;
    }

    public int getViewWidth() {
        if (view == null) {
            return 0;
        }
        return view.getWidth();
    }

    public void initAnimators() {
        animators = createAnimators();
    }


    /**
     * postInvalidate lets animator callbacks ask for a redraw from off the UI thread; with no View
     * attached this does nothing.
     */
    public void invalidate() {
        if(view!= null) {
            view.postInvalidate();
        }
    }

    /**
     * please start your animator in this method and return them,
     * they are stored in field animators
     *
     * @return value animator list
     */
    public abstract List<Animator> createAnimators();

    /**
     * cancel runs before removeAllListeners so the registered listeners still receive the cancel
     * callbacks before they are detached; the list is then emptied and set to null.
     */
    public final void cancelAnimators() {
        if(null == animators){
            return;
        }
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            animator.cancel();
            animator.removeAllListeners();
        }
        animators.clear();
        animators = null;
    }

    /**
     * Each animator is tested with isRunning, so START only starts animators that are not running
     * and CANCEL or END only touch running ones; with a null list every status is a no-op.
     */
    public void applyAnimStatus(AnimStatus animStatus) {
        if(animators == null){
            return;
        }
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            boolean isStarted = animator.isRunning();
            switch (animStatus) {
                case START:
                    if (!isStarted) {
                        animator.start();
                    }
                    break;
                case CANCEL:
                    if (isStarted) {
                        animator.cancel();
                    }
                    break;
                case END:
                    if (isStarted) {
                        animator.end();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void release() {
        // The View is cleared before the animators are cancelled, so any invalidate reached from
        // here on does nothing.
        view = null;
        cancelAnimators();
        animators = null;
    }

    public void setView(View view) {
        this.view = view;
    }

}
