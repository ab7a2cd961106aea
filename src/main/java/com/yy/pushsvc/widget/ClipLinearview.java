/*
 * Clips everything this LinearLayout draws, its background and children alike, to a rounded
 * rectangle covering the view's current bounds. The path is rebuilt on every draw from getWidth,
 * getHeight and mRadius, which is passed through DensityUtils.dp2px for both corner radii.
 */
package com.yy.pushsvc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.template.util.DensityUtils;

public class ClipLinearview extends LinearLayout {
    private static final int RADIUS = 5; // 圆角半径
    private int mRadius = RADIUS;

    public ClipLinearview(Context context) {
        super(context);
    }

    public ClipLinearview(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipLinearview(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // 创建路径并添加圆角矩形
        // 添加圆角矩形，指定圆角的 x 半径和 y 半径
        Path path = new Path();
        RectF rect = new RectF(0,0, getWidth(), getHeight());
        path.addRoundRect(rect,  DensityUtils.dp2px(mRadius),  DensityUtils.dp2px(mRadius), Path.Direction.CW);

        // 使用 canvas.clipPath(path) 方法设置裁剪路径
        canvas.clipPath(path);

        // 调用 super.draw(canvas) 方法绘制原版控件
        super.draw(canvas);
    }

    /**
     * Takes effect on the next draw only; nothing here calls invalidate, so callers must trigger a
     * redraw themselves.
     */
    public void setRadius(int radius) {
        mRadius = radius;
    }
}
