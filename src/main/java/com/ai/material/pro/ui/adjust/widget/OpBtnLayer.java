package com.ai.material.pro.ui.adjust.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;

/**
 * A layer with op buttons on its frame: delete (1) at the top left, copy (4) at the top middle,
 * move (8) at the top right, replace (32) at the bottom left and scale/rotate (16) at the bottom
 * right. supportOp() says which of them the layer shows.
 */
public abstract class OpBtnLayer extends BaseLayer {
    private static final int[] OP_BUTTONS = {1, 4, 8, 16, 32};
    // the colour of each button, in the order of OP_BUTTONS
    private static final int[] OP_COLORS = {Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW, Color.MAGENTA};

    private final float opBtnSize;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint btnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public OpBtnLayer(@NotNull Context context) {
        super(context);
        opBtnSize = 24 * context.getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(opBtnSize / 12);
    }

    public final float getOpBtnSize() {
        return opBtnSize;
    }

    private float[] center(int opType, RectF rect) {
        switch (opType) {
            case 1:
                return new float[]{rect.left, rect.top};
            case 4:
                return new float[]{rect.centerX(), rect.top};
            case 8:
                return new float[]{rect.right, rect.top};
            case 16:
                return new float[]{rect.right, rect.bottom};
            default:
                return new float[]{rect.left, rect.bottom};
        }
    }

    public final void drawOpBtn(@NotNull Canvas canvas, @NotNull RectF rect) {
        canvas.drawRect(rect, framePaint);
        for (int i = 0; i < OP_BUTTONS.length; i++) {
            if ((supportOp() & OP_BUTTONS[i]) != 0) {
                float[] c = center(OP_BUTTONS[i], rect);
                btnPaint.setColor(OP_COLORS[i]);
                canvas.drawCircle(c[0], c[1], opBtnSize / 2, btnPaint);
            }
        }
    }

    /**
     * The shown button whose circle holds the point, in the layer's unrotated coordinates; 0 when
     * none does.
     */
    public final int getTouchOpBtn(float x, float y) {
        RectF rect = getRect();
        for (int opType : OP_BUTTONS) {
            if ((supportOp() & opType) != 0) {
                float[] c = center(opType, rect);
                if (MotionUtils.Companion.calcDistance(c[0], c[1], x, y) <= opBtnSize / 2) {
                    return opType;
                }
            }
        }
        return 0;
    }

    public final void dispatchOpBtnClickEvent(int opType) {
        onOpBtnClick(opType);
    }
}
