package com.midaza.push.lockscreen;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Shows the lock-screen push's cards as a deck: the card in front at full size, its neighbours
 * smaller and dimmed.
 */
public final class CardTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - 0.5f * offset);
    }
}
