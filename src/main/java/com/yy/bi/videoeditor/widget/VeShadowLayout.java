package com.yy.bi.videoeditor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that draws a rounded shadow under its child, offset down by dy; a transparent colour or a
 * zero radius draws none.
 */
public class VeShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float dy;
    private float cornerRadius;
    private float shadowRadius;
    private int shadowColor = Color.TRANSPARENT;
    /**
     * When set, a change of size redraws the shadow; the setters never redraw by themselves, so
     * call invalidateShadow after changing them.
     */
    private boolean invalidateShadowOnSizeChanged;

    public VeShadowLayout(Context context) {
        this(context, null);
    }

    public VeShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips its own onDraw by default, and the shadow is drawn there.
        setWillNotDraw(false);
        // setShadowLayer on shapes other than text is drawn only in software on older hardware
        // renderers.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setDy(float dy) {
        this.dy = dy;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidate) {
        this.invalidateShadowOnSizeChanged = invalidate;
    }

    public void invalidateShadow() {
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (invalidateShadowOnSizeChanged) {
            invalidateShadow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no blur or a fully transparent colour, nothing is drawn.
        if (shadowRadius <= 0 || Color.alpha(shadowColor) == 0) {
            return;
        }
        // A white rounded rectangle casts the shadow; onDraw runs before the children are drawn,
        // so it sits under them.
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadowRadius, 0, dy, shadowColor);
        // The rectangle is inset by the blur radius, and its bottom also by dy, so the offset blur
        // stays inside the view. For 200x100 with radius 10 and dy 5, it is 10,10,190,85, and the
        // shadow reaches 85+5+10=100.
        rect.set(shadowRadius, shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius - dy);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
    }
}
