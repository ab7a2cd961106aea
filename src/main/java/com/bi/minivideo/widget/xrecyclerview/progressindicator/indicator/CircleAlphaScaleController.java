/*
 * Draws eight dots spaced evenly around a ring, each shrinking and fading, then recovering, on a
 * repeating one-second cycle. Start delays make the pulse travel around the ring. createAnimators
 * creates and starts two animators per dot, and their update listeners write into scales and
 * alphas at that dot's index and request a redraw. draw reads both arrays on every frame, so index
 * i in each array belongs to the dot at angle i × 45°.
 */
package com.bi.minivideo.widget.xrecyclerview.progressindicator.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class CircleAlphaScaleController extends BaseIndicatorController {

    // animation fraction, control cell size different scale value
    public float[] scales = new float[]{1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f, 1.f};

    // animation fraction, control cell size different alpha range value
    public int[] alphas = new int[]{255, 255, 255, 255, 255, 255, 255, 255};

    @Override
    public List<Animator> createAnimators() {
        List<Animator> animators = new ArrayList<>();
        // Dot i waits delays[i] ms before its first cycle, for example 360 ms for dot 3, which
        // staggers the pulse around the ring.
        int[] delays = new int[]{0, 120, 240, 360, 480, 600, 720, 780, 840};
        for (int i = 0; i < 8; i++) {
            final int position = i;
            // Scale goes 1 → 0.4 → 1 within each 1000 ms cycle and repeats forever; start is
            // called here, so the returned list is already running.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.4f, 1);
            scaleAnim.setDuration(1000);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scales[position] = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            scaleAnim.start();
            // Alpha goes 255 → 77 → 255 with the same duration and delay as the scale animator, so
            // size and fade stay in phase for each dot.
            final ValueAnimator alphaAnim = ValueAnimator.ofInt(255, 77, 255);
            alphaAnim.setDuration(1000);
            alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
            //set delay
            alphaAnim.setStartDelay(delays[i]);
            alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    //update alpha
                    alphas[position] = (Integer) animation.getAnimatedValue();
                    //invalidate
                    invalidate();
                }
            });
            alphaAnim.start();
            animators.add(scaleAnim);
            animators.add(alphaAnim);
        }
        return animators;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // For a 100 × 100 view, radius is 100/10 = 10 (integer division) and dots sit 50 − 10 = 40
        // px from the centre. Dot 0 at angle 0 lands at (90, 50) and at full scale just reaches
        // the right edge.
        float radius = getViewWidth() / 10;
        for (int i = 0; i < 8; i++) {
            // save, translate, scale and restore around each dot make the scale shrink the dot
            // about its own centre, and keep one dot's transform from carrying into the next.
            canvas.save();
            // calculate every point of circle
            CirclePoint point = calculatePoint(getViewWidth(), getViewHeight(), -radius + getViewWidth() / 2, Math.PI / 4 * i);
            canvas.translate(point.x, point.y);
            canvas.scale(scales[i], scales[i]);
            paint.setAlpha(alphas[i]);
            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    /**
     * get every point of circle
     *
     * @param width          width of control view
     * @param height         height of control view
     * @param radius         radius of circle
     * @param angleInRadians angle in radians
     * @return point
     */
    public CirclePoint calculatePoint(int width, int height, float radius, double angleInRadians) {
        // Offsets from the view centre by radius along the angle; for example, width 100, radius
        // 40 and angle π/2 give (50, 90).
        float x = (float) (width / 2 + radius * Math.cos(angleInRadians));
        float y = (float) (height / 2 + radius * Math.sin(angleInRadians));
        return new CirclePoint(x, y);
    }

    public final class CirclePoint {
        public float x;
        public float y;

        public CirclePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }
}
