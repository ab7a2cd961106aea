/*
 * Abstract base for editor layers that holds position, visibility, selection, a bitmap, a
 * transform matrix and an extras bundle, and reads display density and width from the context once
 * in the constructor. Callers draw through draw, which runs the subclass onDraw only while
 * isVisible is true. Touch handling is split into onTouchDown, onTouchEvent, onMove and onTouchUp,
 * and subclasses must implement only the middle two. The hooks for hit testing, attaching, copying
 * and saving state default to doing nothing, returning false or throwing, so subclasses override
 * only what they support.
 */
package app.editor.layer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;

import app.main.editor.ui.layer.listener.OnLayerOperateListener;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图层对象父类
 */
public abstract class Layer {
    public boolean visible = true;
    public float x;
    public float y;
    public boolean selected;
    @Nullable
    public Bitmap bitmap;

    /**
     * 当前的矩阵对象
     */
    @NotNull
    public Matrix matrix;

    /**
     * 图层操作监听
     */
    @Nullable
    public OnLayerOperateListener onLayerOperateListener;

    @NotNull
    public final Context context;

    /**
     * 当前设备的像素像素密度比例
     */
    public final float dp;

    /**
     * 当前设备的屏幕宽度
     */
    public final int screenWidth;


    /**
     * 附加数据
     */
    public final @NotNull Bundle extras;


    public Layer(@NotNull Context context) {
        super();
        this.context = context;
        // Pixels per density-independent pixel, e.g. 2.0 on a display whose density is 2.0, so a
        // 10dp size becomes 10 * 2.0 = 20 pixels.
        this.dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, this.context.getResources().getDisplayMetrics());
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        Resources resources1 = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources1, "context.resources");
        // 当前设备的屏幕高度，读取后未被使用
        int screenHeight = resources1.getDisplayMetrics().heightPixels;
        // Starts as the identity matrix, and callers change it in place through getMatrix.
        this.matrix = new Matrix();
        this.visible = true;
        this.extras = new Bundle();
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getY() {
        return this.y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getX() {
        return this.x;
    }

    public void setX(float x) {
        this.x = x;
    }




    @Nullable
    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Nullable
    public final OnLayerOperateListener getOnLayerOperateListener() {
        return this.onLayerOperateListener;
    }

    public final void setOnLayerOperateListener(@Nullable OnLayerOperateListener onLayerOperateListener) {
        this.onLayerOperateListener = onLayerOperateListener;
    }

    /**
     * The base hit test answers false for every point, so a layer cannot be hit unless a subclass
     * overrides this.
     */
    public boolean containsPoint(float touchX, float touchY) {
        return false;
    }

    /**
     * 在当前布局可见度为 true 的前提下，进行绘制
     */
    public final void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        // Goes through isVisible rather than the field, so a subclass override of isVisible also
        // controls drawing.
        if (isVisible()) {
            onDraw(canvas);
        }
    }

    public abstract void onDraw(@NotNull Canvas canvas);

    public void onTouchDown(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    public abstract boolean onTouchEvent(@NotNull MotionEvent event);

    public void onTouchUp(@NotNull MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
    }

    public abstract void onMove(@NotNull MotionEvent event, float originalX, float originalY);

    public void onAttached(@Nullable Layer layer) {
    }

    /**
     * The default copy always throws an unchecked exception, so subclasses that can be duplicated
     * must override it.
     */
    @NotNull
    public Layer copy() {
        try {
            throw new Exception("This Layer is not support clone yet.");
        } catch (Throwable thrown) {
            // rethrow never returns, and this throw only tells the compiler that this path ends.
            throw rethrow(thrown);
        }
    }

    /**
     * Does nothing here, and subclasses that keep state override it together with onRestoreState.
     */
    public void onSaveState(@NotNull Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
    }

    public void onRestoreState(@NotNull Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @NotNull
    public final Bundle getExtras() {
        return extras;
    }

    public final float getDp() {
        return dp;
    }

    public final int getScreenWidth() {
        return screenWidth;
    }

    /**
     * Pixel height of the bitmap, or 0 when no bitmap is set, with no matrix scaling applied.
     */
    public int getRealHeight() {
        Bitmap b = getBitmap();
        return b != null ? b.getHeight() : 0;
    }

    public int getRealWidth() {
        Bitmap b = getBitmap();
        return b != null ? b.getWidth() : 0;
    }

    @NotNull
    public Matrix getMatrix() {
        return this.matrix;
    }

    /**
     * 不声明受检异常而直接抛出
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged
        // whatever its type.
        throw (T) thrown;
    }

}
