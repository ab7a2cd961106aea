package com.template.util.image.drawable;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.SystemClock;

/**
 * Layers that fade in or out over the transition duration: the image service lays a loaded image
 * over its placeholder and fades the image in.
 */
public class FadeDrawable extends LayerDrawable {
    private final boolean[] isLayerOn;
    private final int[] startAlphas;
    private final int[] alphas;
    private int durationMs;
    private long startTimeMs;

    /**
     * With allLayersVisible false only the first layer shows at the start.
     */
    public FadeDrawable(Drawable[] layers, boolean allLayersVisible) {
        super(layers);
        int count = layers.length;
        isLayerOn = new boolean[count];
        startAlphas = new int[count];
        alphas = new int[count];
        for (int i = 0; i < count; i++) {
            isLayerOn[i] = allLayersVisible || i == 0;
            alphas[i] = isLayerOn[i] ? 255 : 0;
        }
    }

    public void setTransitionDuration(int durationMs) {
        this.durationMs = durationMs;
    }

    /**
     * Fades the layer in; the other layers keep their state.
     */
    public void fadeInLayer(int index) {
        isLayerOn[index] = true;
        startTransition();
    }

    /**
     * Fades the layer in and every other layer out.
     */
    public void fadeToLayer(int index) {
        for (int i = 0; i < isLayerOn.length; i++) {
            isLayerOn[i] = i == index;
        }
        startTransition();
    }

    private void startTransition() {
        System.arraycopy(alphas, 0, startAlphas, 0, alphas.length);
        startTimeMs = SystemClock.uptimeMillis();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        float ratio = durationMs <= 0 ? 1f
                : Math.min(1f, (SystemClock.uptimeMillis() - startTimeMs) / (float) durationMs);
        for (int i = 0; i < alphas.length; i++) {
            int target = isLayerOn[i] ? 255 : 0;
            alphas[i] = (int) (startAlphas[i] + (target - startAlphas[i]) * ratio);
            Drawable layer = getDrawable(i);
            if (layer != null && alphas[i] > 0) {
                layer.setAlpha(alphas[i]);
                layer.draw(canvas);
            }
        }
        if (ratio < 1f) {
            invalidateSelf();
        }
    }
}
