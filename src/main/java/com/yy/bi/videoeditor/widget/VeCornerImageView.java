/*
 * Clips the image to an outline with rounded corners of 8 dp.
 */
package com.yy.bi.videoeditor.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image with rounded corners, 8dp.
 */
public class VeCornerImageView extends AppCompatImageView {

    public VeCornerImageView(Context context) {
        this(context, null);
    }

    public VeCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 24 px at a density of 3.
        final float radius = 8 * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline takes the view's size at the time it is asked for, not at
                // construction, when the size is still zero.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
