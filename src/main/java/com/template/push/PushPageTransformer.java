package com.template.push;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Shrinks and fades the cards beside the centred one, so the centred card stands out.
 */
public class PushPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    public PushPageTransformer(Context context) {
    }

    /**
     * With the pager's side padding, position counts from the padded start, so it is shifted by
     * the padding's share of the card before the distance from the centre is taken.
     */
    @Override
    public void transformPage(@NonNull View page, float position) {
        ViewPager pager = (ViewPager) page.getParent();
        int width = page.getWidth();
        float offset = width == 0 ? 0 : (float) pager.getPaddingLeft() / width;
        float distance = Math.min(1f, Math.abs(position - offset));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}
