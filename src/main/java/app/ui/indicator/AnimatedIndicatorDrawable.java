/*
 * Base class for indicator drawables animated by a list of ValueAnimators, which a subclass builds
 * in createAnimators and draws in drawIndicator. Subclasses register per-animator update listeners
 * with putUpdateListener while building that list. start creates the list once, attaches those
 * listeners and starts every animator, and stop removes the listeners and ends the started
 * animators. Bounds from onBoundsChange are copied into the bounds field that the size getters
 * read.
 */
package app.ui.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AnimatedIndicatorDrawable extends Drawable implements Animatable {
    public static final Rect EMPTY_BOUNDS = new Rect();
    public ArrayList<ValueAnimator> animators;
    public boolean animatorsInitialized;
    /**
     * Shares the static empty rect until bounds are set, so getBoundsWidth and getBoundsHeight
     * return 0 before the first onBoundsChange.
     */
    public Rect bounds = EMPTY_BOUNDS;
    public Paint paint;
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> updateListeners = new HashMap<>();
    public int alpha = 255;

    public abstract ArrayList<ValueAnimator> createAnimators();

    public abstract void drawIndicator(Canvas canvas, Paint paint2);

    @Override
    public int getOpacity() {
        // -1 is PixelFormat.OPAQUE.
        return PixelFormat.OPAQUE;
    }

    public AnimatedIndicatorDrawable() {
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only records the value for getAlpha; nothing in this class applies it to the paint.
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    public void setBoundsRect(int left, int top, int right, int bottom) {
        this.bounds = new Rect(left, top, right, bottom);
    }

    public void setBoundsFromRect(Rect rect) {
        setBoundsRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public int getAlpha() {
        return this.alpha;
    }

    public int getBoundsWidth() {
        return this.bounds.width();
    }

    public int getBoundsHeight() {
        return this.bounds.height();
    }

    public void setPaintColor(int color) {
        this.paint.setColor(color);
    }

    public void putUpdateListener(ValueAnimator valueAnimator, ValueAnimator.AnimatorUpdateListener animatorUpdateListener) {
        this.updateListeners.put(valueAnimator, animatorUpdateListener);
    }

    @Override
    public void draw(Canvas canvas) {
        drawIndicator(canvas, this.paint);
    }

    @Override
    public void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        setBoundsFromRect(rect);
    }

    public final void initAnimators() {
        if (!this.animatorsInitialized) {
            this.animators = createAnimators();
            this.animatorsInitialized = true;
        }
    }

    /**
     * Only the first animator is checked, and animators must be non-null here, which start ensures
     * before calling.
     */
    public final boolean isAnimatorStarted() {
        Iterator it = this.animators.iterator();
        if (it.hasNext()) {
            return ((ValueAnimator) it.next()).isStarted();
        }
        return false;
    }

    public final void startAnimators() {
        // Listeners are added again on every start; stopAnimators removes all of them, which keeps
        // a restart from registering duplicates.
        for (int i = 0; i < this.animators.size(); i++) {
            ValueAnimator valueAnimator = this.animators.get(i);
            ValueAnimator.AnimatorUpdateListener animatorUpdateListener = this.updateListeners.get(valueAnimator);
            if (animatorUpdateListener != null) {
                valueAnimator.addUpdateListener(animatorUpdateListener);
            }
            valueAnimator.start();
        }
    }

    public final void stopAnimators() {
        if (this.animators != null) {
            Iterator it = this.animators.iterator();
            while (it.hasNext()) {
                ValueAnimator valueAnimator = (ValueAnimator) it.next();
                if (valueAnimator != null && valueAnimator.isStarted()) {
                    valueAnimator.removeAllUpdateListeners();
                    // end jumps each animator to its final value rather than leaving it mid-cycle.
                    valueAnimator.end();
                }
            }
        }
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void start() {
        initAnimators();
        if (this.animators != null && !isAnimatorStarted()) {
            startAnimators();
            // Invalidates so the first frame is drawn right away; an already started set is left
            // untouched.
            invalidateSelf();
        }
    }

    @Override
    public boolean isRunning() {
        // animators stays null until the first start, so the drawable reports not running before
        // then.
        if (this.animators == null) {
            return false;
        }
        Iterator it = this.animators.iterator();
        if (it.hasNext()) {
            return ((ValueAnimator) it.next()).isRunning();
        }
        return false;
    }

    @Override
    public void stop() {
        stopAnimators();
    }
}
