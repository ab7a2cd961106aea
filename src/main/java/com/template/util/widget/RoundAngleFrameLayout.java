/*
 * A FrameLayout whose children are clipped to rounded corners, each with its own radius.
 * dispatchDraw draws the children into an offscreen layer. Each corner with a radius above 0 then
 * paints a wedge over it: the corner square minus its quarter circle, filled with a DST_OUT paint
 * that erases what lies beneath. Restoring the layer then composites the result with those corners
 * see-through.
 */
package com.template.util.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.template.util.R;

public class RoundAngleFrameLayout extends FrameLayout {

    // 各个角的圆角大小
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    /**
     * 这个画笔用来绘制  白  这个像素点是不显示的   PorterDuff.Mode.DST_OUT（用上层图像与底层重叠部分形状抠出来）
     */
    private Paint roundPaint;
    private Paint imagePaint;


    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
       this(context,attrs, 0);
    }

    /**
     * Radii are read only when attrs is non-null. roundRadius is the default for any corner not
     * set on its own. With no attributes, every radius stays 0 and no corner is cut.
     */
    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.RoundAngleFrameLayout);
            float radiusValue = ta.getDimension(R.styleable.RoundAngleFrameLayout_roundRadius, 0);
            topLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topLeftRadius, radiusValue);
            topRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_topRightRadius,
                    radiusValue);
            bottomLeftRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomLeftRadius,
                    radiusValue);
            bottomRightRadius = ta.getDimension(R.styleable.RoundAngleFrameLayout_bottomRightRadius,
                    radiusValue);
            ta.recycle();
        }
        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);// 抗锯齿
        roundPaint.setStyle(Paint.Style.FILL); // 填充
        // DST_OUT keeps the existing pixels only where this paint is absent. The white colour
        // matters only through its alpha.
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }

    /**
     * 左上角
     */
    public final void drawTopLeftCorner(Canvas canvas) {
        // For a radius r, the path goes (0,r) → (0,0) → (r,0). It then follows the arc of the
        // circle centred at (r,r) back to (0,r), so the filled wedge is the part of the corner
        // square outside the circle. With r = 20, the point (0,0) is erased and (20,20) is kept.
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0); // 到达 左上角

            path.lineTo(topLeftRadius, 0);

            RectF rect = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);

            path.arcTo(rect, -90, -90);

            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 右上角
     */
    public final void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            float width = getWidth();

            Path path = new Path();
            path.moveTo(width-topRightRadius, 0);

            path.lineTo(width, 0); // 到达 右上角
            path.lineTo(width, topRightRadius);

            // The arc starts at 0° on the right side of its oval, which is the current point
            // (width, r). It sweeps back 90° to (width−r, 0).
            RectF rect = new RectF(width- topRightRadius * 2, 0, width,
                    topRightRadius * 2);

            path.arcTo(rect, 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 左下角
     */
    public final void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            float height = getHeight();
            Path path = new Path();
            path.moveTo(0, height- bottomLeftRadius);

            path.lineTo(0, height); // 到达 左下角

            path.lineTo(bottomLeftRadius, height);

            RectF rect = new RectF(0, height - bottomLeftRadius * 2,
                    bottomLeftRadius * 2, height);

            // Runs from the bottom of the oval (r, height) through 90° to its left side (0,
            // height−r).
            path.arcTo(rect, 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    /**
     * 右下角
     */
    public final void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            float height = getHeight();
            float width = getWidth();
            Path path = new Path();
            path.moveTo(width- bottomRightRadius, height);

            path.lineTo(width, height); // 到达 右下角

            path.lineTo(width, height- bottomRightRadius);

            RectF rect = new RectF(width - bottomRightRadius * 2,
                    height - bottomRightRadius * 2, width, height);

            // 0, 90
            path.arcTo(rect, 0, 90);

            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The offscreen layer confines the DST_OUT erasing to the children's pixels. Without it,
        // the corners would be punched through whatever was drawn under this view.
        canvas.saveLayer(new RectF(0, 0, width, height), imagePaint, Canvas.ALL_SAVE_FLAG); // 保存图层

        super.dispatchDraw(canvas);

        // The corners must be drawn after the children and before restore; otherwise nothing is
        // there to erase, or the erasing misses the layer.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore(); // 混合图层 还原图层
    }
}
