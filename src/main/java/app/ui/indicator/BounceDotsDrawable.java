/*
 * Draws three dots in a row centred in the bounds, each scaled by its entry in scales. Three
 * staggered animators pulse those scales between 1.0 and 0.3 forever and trigger a redraw on every
 * frame.
 */
package app.ui.indicator;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

public class BounceDotsDrawable extends AnimatedIndicatorDrawable {
    public float[] scales = {1.0f, 1.0f, 1.0f};

    @Override
    public void drawIndicator(Canvas canvas, Paint paint) {
        // The dot radius fits three dots and two 4 px gaps in the shorter side; e.g. 100×60 bounds
        // give radius 8.67 and centres at x 28.67, 50 and 71.33, with y 30.
        float min = (Math.min(getBoundsWidth(), getBoundsHeight()) - 8.0f) / 6.0f;
        float boundsWidth = (getBoundsWidth() / 2) - ((2 * min) + 4);
        float boundsHeight = getBoundsHeight() / 2;
        for (int i = 0; i < 3; i++) {
            canvas.save();
            canvas.translate(boundsWidth + (i * 2 * min) + (i * 4), boundsHeight);
            canvas.scale(this.scales[i], this.scales[i]);
            canvas.drawCircle(0.0f, 0.0f, min, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> createAnimators() {
        ArrayList<ValueAnimator> arrayList = new ArrayList<>();
        int[] delays = {120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.3f, 1.0f);
            animator.setDuration(750L);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // Start delays of 120, 240 and 360 ms offset each 750 ms cycle so the dots pulse in
            // turn.
            animator.setStartDelay(delays[i]);
            super.putUpdateListener(animator, new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    BounceDotsDrawable.this.scales[index] = (Float) valueAnimator.getAnimatedValue();
                    BounceDotsDrawable.this.refresh();
                }
            });
            arrayList.add(animator);
        }
        return arrayList;
    }
}
