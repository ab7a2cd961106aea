/*
 * Forwards the view's lifecycle to ImageLoader: drawable changes, attach and detach. It forwards
 * drawing, drawable invalidation and visibility to GifHandler. Each hook runs after the
 * ImageView's own handling, except in onDraw and invalidateDrawable, where GifHandler runs first.
 */
package com.template.util.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.template.util.imageloader.GifHandler;
import com.template.util.imageloader.ImageLoader;

/**
 * An ImageView whose image ImageLoader drops when it leaves the window and loads again when it
 * comes back; GifHandler pauses and resumes its GIFs.
 */
public class RecycleImageView extends AppCompatImageView {

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The drawable that is set, read without any hook.
     */
    public Drawable getImageDrawableInner() {
        // Calls ImageView's own getDrawable directly, so an override in a subclass is skipped.
        return super.getDrawable();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Runs after super has set the drawable, so ImageLoader sees the new image already in
        // place.
        ImageLoader.onImageDrawableUpdated(this, drawable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The name is used as ImageLoader declares it. It runs after super, once the view is
        // attached.
        ImageLoader.onAttachedFromWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ImageLoader.onDetachedFromWindow(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // GifHandler acts before the frame is drawn, with the drawable currently set.
        GifHandler.onDraw(this, getDrawable());
        super.onDraw(canvas);
    }

    @Override
    public void invalidateDrawable(@NonNull Drawable who) {
        GifHandler.invalidateDrawable(this, who);
        super.invalidateDrawable(who);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // GifHandler gets the visibility after the view has updated its own state.
        GifHandler.onVisibilityChanged(this, visibility);
    }
}
