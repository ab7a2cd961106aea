/*
 * Rounds its corners by clipping the view to a rounded-rectangle outline rather than reshaping the
 * bitmap.
 */
package com.template.util.image;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

/**
 * An image view drawn with rounded corners.
 */
public class XuanCornerImageView extends ImageView {
    private static final float CORNER_DP = 4f;

    public XuanCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted from dp to pixels once, at construction. On a density of 3 the radius is 12
        // px.
        final float radius = CORNER_DP * getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is built from the view's current size, so it follows the view when
                // it is resized.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without clipping, the outline would only shape the shadow and the image corners would
        // stay square.
        setClipToOutline(true);
    }
}
