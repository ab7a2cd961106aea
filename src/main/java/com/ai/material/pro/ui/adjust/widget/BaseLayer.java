package com.ai.material.pro.ui.adjust.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One layer of the adjust view that LayerManager holds: it knows its place, draws itself, takes
 * the touches that fall on it and tells its listener what changed.
 */
public abstract class BaseLayer {
    @NotNull
    private final Context context;
    @Nullable
    private OnLayerChangedListener onLayerChangedListener;

    public BaseLayer(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    @Nullable
    public final OnLayerChangedListener getOnLayerChangedListener() {
        return onLayerChangedListener;
    }

    public final void setOnLayerChangedListener(@Nullable OnLayerChangedListener listener) {
        onLayerChangedListener = listener;
    }

    public final void draw(@NotNull Canvas canvas) {
        onDraw(canvas);
    }

    /**
     * Every layer hears which one is selected now; only that one stays selected.
     */
    public void notifyCurrSelectLayer(@Nullable BaseLayer curr) {
        setSelected(curr == this);
    }

    // Touches that the view gets while another layer handles them; a layer may follow them.
    public void handleViewTouchMoveEvent(@NotNull MotionEvent event) {
    }

    public void handleViewTouchUpEvent(@NotNull MotionEvent event) {
    }

    // A layer whose state outlives its view keeps it here.
    public void onSaveInstanceState(@NotNull Bundle bundle) {
    }

    public void onRestoreInstanceState(@NotNull Bundle bundle) {
    }

    public abstract void onDraw(@NotNull Canvas canvas);

    @NotNull
    public abstract RectF getRect();

    public abstract boolean canHandleTouchEvent(@NotNull MotionEvent event);

    public abstract void onTouchEvent(@NotNull MotionEvent event);

    public abstract boolean isSelected();

    public abstract void setSelected(boolean isSelected);

    public abstract float getX();

    public abstract void setX(float x);

    public abstract float getY();

    public abstract void setY(float y);

    public abstract float getRealWidth();

    public abstract void setRealWidth(float w);

    public abstract float getRealHeight();

    public abstract void setRealHeight(float h);

    /**
     * The op buttons the layer shows, as a sum of OpBtnLayer's button flags.
     */
    public abstract int supportOp();

    public abstract void onOpBtnClick(int opType);
}
