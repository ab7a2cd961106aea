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
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图层对象父类
 */
@Metadata(d1 = "\0^\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u0007\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0012\n\u0002\u0010\b\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0019\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\b&\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\\\u001a\u00020Y\u00a2\u0006\u0004\b]\u0010^J\u001f\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0006\u0010\u0007J\u0017\u0010\u000b\u001a\u00020\n2\u0006\u0010\t\u001a\u00020\bH\u0016\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u000e\u001a\u00020\n2\u0006\u0010\r\u001a\u00020\bH\u0016\u00a2\u0006\u0004\b\u000e\u0010\fJ\u0017\u0010\u0011\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u000fH&\u00a2\u0006\u0004\b\u0011\u0010\u0012J\u0017\u0010\u0015\u001a\u00020\u00052\u0006\u0010\u0014\u001a\u00020\u0013H&\u00a2\u0006\u0004\b\u0015\u0010\u0016J'\u0010\u0019\u001a\u00020\n2\u0006\u0010\u0014\u001a\u00020\u00132\u0006\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0018\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0019\u0010\u001aJ\u0017\u0010\u001b\u001a\u00020\n2\u0006\u0010\u0014\u001a\u00020\u0013H\u0016\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u0017\u0010\u001d\u001a\u00020\n2\u0006\u0010\u0014\u001a\u00020\u0013H\u0016\u00a2\u0006\u0004\b\u001d\u0010\u001cJ\u0019\u0010\u001f\u001a\u00020\n2\b\u0010\u001e\u001a\u0004\u0018\u00010\0H\u0016\u00a2\u0006\u0004\b\u001f\u0010 J\u000f\u0010!\u001a\u00020\0H\u0016\u00a2\u0006\u0004\b!\u0010\"J\u0017\u0010#\u001a\u00020\n2\u0006\u0010\u0010\u001a\u00020\u000fH\0\u00a2\u0006\u0004\b#\u0010\u0012J\r\u0010$\u001a\u00020\b\u00a2\u0006\u0004\b$\u0010%R\u0016\u0010)\u001a\u00020&8V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\b'\u0010(R\"\u00100\u001a\u00020\u00058\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b*\u0010+\u001a\u0004\b,\u0010-\"\u0004\b.\u0010/R\"\u00103\u001a\u00020\u00058\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b$\u0010+\u001a\u0004\b1\u0010-\"\u0004\b2\u0010/R$\u0010:\u001a\u0004\u0018\u0001048\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b5\u00106\u001a\u0004\b5\u00107\"\u0004\b8\u00109R\u0019\u0010>\u001a\u00020\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0015\u0010;\u001a\u0004\b<\u0010=R\"\u0010\u0019\u001a\u00020\u00028\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b?\u0010;\u001a\u0004\b@\u0010=\"\u0004\bA\u0010BR\u0019\u0010E\u001a\u00020&8\u0006@\u0006\u00a2\u0006\f\n\u0004\b!\u0010C\u001a\u0004\bD\u0010(R\u0016\u0010G\u001a\u00020&8V@\u0016X\u0096\u0004\u00a2\u0006\u0006\u001a\u0004\bF\u0010(R\u0016\u0010I\u001a\u00020\b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\bF\u0010HR\"\u0010M\u001a\u00020\u00028\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\bJ\u0010;\u001a\u0004\bK\u0010=\"\u0004\bL\u0010BR\"\u0010S\u001a\u00020N8\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b<\u0010O\u001a\u0004\b*\u0010P\"\u0004\bQ\u0010RR$\u0010X\u001a\u0004\u0018\u00010T8\u0016@\u0016X\u0096\u000e\u00a2\u0006\u0012\n\u0004\b#\u0010U\u001a\u0004\b?\u0010V\"\u0004\bM\u0010WR\u0019\u0010\\\u001a\u00020Y8\u0006@\u0006\u00a2\u0006\f\n\u0004\b'\u0010Z\u001a\u0004\bJ\u0010[\u00a8\u0006_", d2 = {"Lg/r/g/n/d/a;",
        "", "", "touchX", "touchY", "", "q", "(FF)Z", "Landroid/os/Bundle;", "outState", "Lm/w1;", "w",
        "(Landroid/os/Bundle;)V", "savedInstanceState", "v", "Landroid/graphics/Canvas;", "canvas", "u",
        "(Landroid/graphics/Canvas;)V", "Landroid/view/MotionEvent;", "event", "a", "(Landroid/view/MotionEvent;)Z",
        "originalX", "originalY", "x", "(Landroid/view/MotionEvent;FF)V", "p", "(Landroid/view/MotionEvent;)V", "o",
        "layer", "t", "(Lg/r/g/n/d/a;)V", "b", "()Lg/r/g/n/d/a;", "c", "g", "()Landroid/os/Bundle;", "", "k", "()I",
        "realWidth", "h", "Z", "s", "()Z", "B", "(Z)V", "isVisible", "r", "A", "isSelected", "Lg/r/g/n/d/n/b;", "i",
        "Lg/r/g/n/d/n/b;", "()Lg/r/g/n/d/n/b;", "z", "(Lg/r/g/n/d/n/b;)V", "onLayerOperateListener", "F", "f", "()F",
        "dp", "d", "m", "C", "(F)V", "I", "l", "screenWidth", "j", "realHeight", "Landroid/os/Bundle;", "extras", "e",
        "n", "D", "y", "Landroid/graphics/Matrix;", "Landroid/graphics/Matrix;", "()Landroid/graphics/Matrix;",
        "setMatrix", "(Landroid/graphics/Matrix;)V", "matrix", "Landroid/graphics/Bitmap;", "Landroid/graphics/Bitmap;",
        "()Landroid/graphics/Bitmap;", "(Landroid/graphics/Bitmap;)V", "bitmap", "Landroid/content/Context;",
        "Landroid/content/Context;", "()Landroid/content/Context;", "context", "<init>", "(Landroid/content/Context;)V",
        "module-davincieditor_release"}, mv = {1, 4, 0})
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
        this.dp = TypedValue.applyDimension(1, 1, this.context.getResources().getDisplayMetrics());
        Resources resources = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources, "context.resources");
        this.screenWidth = resources.getDisplayMetrics().widthPixels;
        Resources resources1 = this.context.getResources();
        Intrinsics.checkNotNullExpressionValue(resources1, "context.resources");
        // 当前设备的屏幕高度，读取后未被使用
        int screenHeight = resources1.getDisplayMetrics().heightPixels;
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

    public boolean containsPoint(float touchX, float touchY) {
        return false;
    }

    /**
     * 在当前布局可见度为 true 的前提下，进行绘制
     */
    public final void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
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

    @NotNull
    public Layer copy() {
        try {
            throw new Exception("This Layer is not support clone yet.");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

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
        throw (T) thrown;
    }

}
