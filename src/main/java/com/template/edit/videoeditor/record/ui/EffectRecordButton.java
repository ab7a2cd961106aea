package com.template.edit.videoeditor.record.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.util3.DensityUtils;

import com.template.edit.R;

import java.util.Arrays;
import java.util.Locale;

import m.d0;
import m.n2.h_2;

import t.f.a.c_2;
import t.f.a.d_2;

/**
 * 特效录制的录制按钮自定义view
 */
@d0(d1 = "\0d\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u0007\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0018\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0016\u0018\u00002\u00020\u0001:\u0001cB'\b\u0007\u0012\u0006\u0010]\u001a\u00020\\\u0012\n\b\u0002\u0010_\u001a\u0004\u0018\u00010^\u0012\b\b\u0002\u0010`\u001a\u00020\u000b\u00a2\u0006\u0004\ba\u0010bJ\u000f\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0019\u0010\b\u001a\u00020\u00072\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0016\u00a2\u0006\u0004\b\b\u0010\tJ\r\u0010\n\u001a\u00020\u0002\u00a2\u0006\u0004\b\n\u0010\u0004J/\u0010\u0010\u001a\u00020\u00022\u0006\u0010\f\u001a\u00020\u000b2\u0006\u0010\r\u001a\u00020\u000b2\u0006\u0010\u000e\u001a\u00020\u000b2\u0006\u0010\u000f\u001a\u00020\u000bH\u0014\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u0019\u0010\u0014\u001a\u00020\u00022\b\u0010\u0013\u001a\u0004\u0018\u00010\u0012H\u0014\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0015\u0010\u0017\u001a\u00020\u00022\u0006\u0010\u0016\u001a\u00020\u000b\u00a2\u0006\u0004\b\u0017\u0010\u0018J\u000f\u0010\u0019\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0019\u0010\u0004J\u000f\u0010\u001a\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u0004R\u001c\u0010\u001c\u001a\u00020\u001b8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\b\u001c\u0010\u001d\u001a\u0004\b\u001e\u0010\u001fR\u001c\u0010!\u001a\u00020 8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\b!\u0010\"\u001a\u0004\b#\u0010$R$\u0010&\u001a\u0004\u0018\u00010%8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b&\u0010'\u001a\u0004\b(\u0010)\"\u0004\b*\u0010+R\"\u0010,\u001a\u00020\u001b8\u0004@\u0004X\u0084\u000e\u00a2\u0006\u0012\n\u0004\b,\u0010\u001d\u001a\u0004\b-\u0010\u001f\"\u0004\b.\u0010/R\"\u00100\u001a\u00020\u00078\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b0\u00101\u001a\u0004\b2\u00103\"\u0004\b4\u00105R*\u0010\u001a\u001a\u00020\u00072\u0006\u00106\u001a\u00020\u00078\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\b\u001a\u00101\u001a\u0004\b7\u00103\"\u0004\b8\u00105R*\u00109\u001a\u00020\u00072\u0006\u00106\u001a\u00020\u00078\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\b9\u00101\u001a\u0004\b:\u00103\"\u0004\b;\u00105R*\u0010<\u001a\u00020\u00072\u0006\u00106\u001a\u00020\u00078\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\b<\u00101\u001a\u0004\b<\u00103\"\u0004\b=\u00105R\u001c\u0010?\u001a\u00020>8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\b?\u0010@\u001a\u0004\bA\u0010BR\u001c\u0010C\u001a\u00020>8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\bC\u0010@\u001a\u0004\bD\u0010BR\u001c\u0010E\u001a\u00020>8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\bE\u0010@\u001a\u0004\bF\u0010BR\u001c\u0010G\u001a\u00020>8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\bG\u0010@\u001a\u0004\bH\u0010BR\u001c\u0010J\u001a\u00020I8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\bJ\u0010K\u001a\u0004\bL\u0010MR\"\u0010N\u001a\u00020\u001b8\u0004@\u0004X\u0084\u000e\u00a2\u0006\u0012\n\u0004\bN\u0010\u001d\u001a\u0004\bO\u0010\u001f\"\u0004\bP\u0010/R*\u0010Q\u001a\u00020\u00072\u0006\u00106\u001a\u00020\u00078\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\bQ\u00101\u001a\u0004\bR\u00103\"\u0004\bS\u00105R*\u0010T\u001a\u00020\u001b2\u0006\u00106\u001a\u00020\u001b8\u0006@FX\u0086\u000e\u00a2\u0006\u0012\n\u0004\bT\u0010\u001d\u001a\u0004\bU\u0010\u001f\"\u0004\bV\u0010/R\u001c\u0010W\u001a\u00020\u001b8\u0004@\u0004X\u0084\u0004\u00a2\u0006\f\n\u0004\bW\u0010\u001d\u001a\u0004\bX\u0010\u001fR\"\u0010Y\u001a\u00020\u001b8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\bY\u0010\u001d\u001a\u0004\bZ\u0010\u001f\"\u0004\b[\u0010/\u00a8\u0006d", d2 = {"Lcom/template/edit/videoeditor/record/ui/EffectRecordButton;",
        "Landroid/view/View;", "Lm/w1;", "a", "()V", "Landroid/view/MotionEvent;", "event", "", "dispatchTouchEvent",
        "(Landroid/view/MotionEvent;)Z", "onPause", "", "w", "h", "oldw", "oldh", "onSizeChanged", "(IIII)V",
        "Landroid/graphics/Canvas;", "canvas", "onDraw", "(Landroid/graphics/Canvas;)V", "color", "setTextColor",
        "(I)V", "recordStart", "recordFinish", "", "radius", "F", "getRadius", "()F", "Landroid/graphics/Rect;",
        "textBounds", "Landroid/graphics/Rect;", "getTextBounds", "()Landroid/graphics/Rect;",
        "Lcom/template/edit/videoeditor/record/ui/EffectRecordButton$b;", "pressListener",
        "Lcom/template/edit/videoeditor/record/ui/EffectRecordButton$b;", "getPressListener",
        "()Lcom/template/edit/videoeditor/record/ui/EffectRecordButton$b;", "setPressListener",
        "(Lcom/template/edit/videoeditor/record/ui/EffectRecordButton$b;)V", "width", "getWidth", "setWidth", "(F)V",
        "takeVideo", "Z", "getTakeVideo", "()Z", "setTakeVideo", "(Z)V", "value", "getRecordFinish", "setRecordFinish",
        "recording", "getRecording", "setRecording", "isCameraComponent", "setCameraComponent",
        "Landroid/graphics/Paint;", "innerCirclePaint", "Landroid/graphics/Paint;", "getInnerCirclePaint",
        "()Landroid/graphics/Paint;", "outerGrayPaint", "getOuterGrayPaint", "outerCirclePaint", "getOuterCirclePaint",
        "textPaint", "getTextPaint", "Landroid/graphics/RectF;", "drawRect", "Landroid/graphics/RectF;", "getDrawRect",
        "()Landroid/graphics/RectF;", "height", "getHeight", "setHeight", "drawInner", "getDrawInner", "setDrawInner",
        "progress", "getProgress", "setProgress", "outerWidth", "getOuterWidth", "max", "getMax", "setMax",
        "Landroid/content/Context;", "context", "Landroid/util/AttributeSet;", "attrs", "defStyleAttr", "<init>",
        "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "b", "template_edit_biugoRelease"}, mv = {1, 4, 2})
public class EffectRecordButton extends View {

    private final Paint outerCirclePaint;

    private final Paint outerGrayPaint;

    private final Paint innerCirclePaint;

    private final Paint textPaint;

    private final RectF drawRect;

    private final float outerWidth;

    private float height;

    private final float radius;

    private float width;

    private float progress;

    private boolean recordFinish;

    private float max;

    private boolean isCameraComponent;

    private final Rect textBounds;

    private PressListener pressListener;

    private boolean recording;

    private boolean takeVideo;

    private boolean drawInner;

    @h_2
    public EffectRecordButton(@c_2 Context context) {
        this(context, null, 0);
    }

    /**
     * This constructor used when created by layout XML file.
     */
    @h_2
    public EffectRecordButton(@c_2 Context context, @d_2 AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    @h_2
    public EffectRecordButton(@c_2 Context context, @d_2 AttributeSet attributeset, int styleId) {
        super(context, attributeset, styleId);
        this.max = 1000.0F;
        this.outerCirclePaint = new Paint(1);
        this.outerGrayPaint = new Paint(1);
        this.innerCirclePaint = new Paint(1);
        this.textPaint = new Paint(1);
        this.drawRect = new RectF();
        this.outerWidth = DensityUtils.dipToPx(4.0F);
        this.radius = DensityUtils.dipToPx(11.0F);
        this.textBounds = new Rect();
        this.takeVideo = true;
        this.drawInner = true;
        this.outerCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.btn_color));
        this.outerCirclePaint.setStyle(Paint.Style.STROKE);
        this.outerCirclePaint.setStrokeWidth(this.outerWidth);
        this.outerGrayPaint.setColor(Color.parseColor("#33ffffff"));
        this.outerGrayPaint.setStyle(Paint.Style.STROKE);
        this.outerGrayPaint.setStrokeWidth(this.outerWidth);
        this.innerCirclePaint.setColor(ContextCompat.getColor(getContext(), R.color.btn_color));
        this.innerCirclePaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(-1);
        this.textPaint.setTextSize(DensityUtils.dipToPx(24.0F));
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(@d_2 View view) {
                // 未在录制且未完成时才响应点击
                if (!EffectRecordButton.this.getRecording() && !EffectRecordButton.this.getRecordFinish()) {
                    PressListener pressListener = EffectRecordButton.this.getPressListener();
                    if (pressListener != null) {
                        pressListener.onClick();
                    }
                }
            }
        });
    }

    public final void fillProgress() {
        this.setProgress(1.0F);
    }

    @Override
    public boolean dispatchTouchEvent(@d_2 MotionEvent motionevent) {
        return !this.isCameraComponent && super.dispatchTouchEvent(motionevent);
    }

    public final boolean getDrawInner() {
        return this.drawInner;
    }

    @c_2
    public final RectF getDrawRect() {
        return this.drawRect;
    }

    public final float getHeightValue() {
        return this.height;
    }

    @c_2
    public final Paint getInnerCirclePaint() {
        return this.innerCirclePaint;
    }

    public final float getMax() {
        return this.max;
    }

    @c_2
    public final Paint getOuterCirclePaint() {
        return this.outerCirclePaint;
    }

    @c_2
    public final Paint getOuterGrayPaint() {
        return this.outerGrayPaint;
    }

    public final float getOuterWidth() {
        return this.outerWidth;
    }

    @d_2
    public final PressListener getPressListener() {
        return this.pressListener;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final float getRadius() {
        return this.radius;
    }

    public final boolean getRecordFinish() {
        return this.recordFinish;
    }

    public final boolean getRecording() {
        return this.recording;
    }

    public final boolean getTakeVideo() {
        return this.takeVideo;
    }

    @c_2
    public final Rect getTextBounds() {
        return this.textBounds;
    }

    @c_2
    public final Paint getTextPaint() {
        return this.textPaint;
    }

    public final float getWidthValue() {
        return this.width;
    }

    public final boolean isCameraComponent() {
        return this.isCameraComponent;
    }

    @Override
    public void onDraw(@d_2 Canvas canvas) {
        super.onDraw(canvas);
        if (canvas != null) {
            canvas.save();
        }
        if (this.recording) {
            this.drawRect.set(this.outerWidth, this.outerWidth, this.width - this.outerWidth, this.height - this.outerWidth);
            float outWidth = this.progress * 360;
            if (canvas != null) {
                canvas.drawArc(this.drawRect, 0.0F, 360.0F, false, this.outerGrayPaint);
            }
            if (canvas != null) {
                canvas.drawArc(this.drawRect, -90.0F, outWidth, false, this.outerCirclePaint);
            }
            if (this.takeVideo) {
                String format = String.format(Locale.US, "%.1f", Arrays.copyOf(new Object[]{(1.0F - this.progress) * this.max / 1000}, 1));
                String rt = format.equals("0.0") ? "0.1" : format;
                this.textPaint.getTextBounds(rt, 0, rt.length(), this.textBounds);
                Paint.FontMetricsInt fm = this.textPaint.getFontMetricsInt();
                // 文字基线垂直居中
                float l3 = ((this.height - (float) fm.bottom) + (float) fm.top) / (float) 2 - (float) fm.top;
                if (canvas != null) {
                    canvas.drawText(rt, (this.width / (float) 2) - this.textBounds.width() / 2, l3, this.textPaint);
                }
            }
        } else {
            if (canvas != null) {
                canvas.drawCircle(this.width / (float) 2, this.height / (float) 2, (1 * this.width) / (float) 2 - this.outerWidth, this.outerCirclePaint);
            }
            if (this.drawInner && canvas != null) {
                canvas.drawCircle(this.width / (float) 2, this.height / (float) 2, (1 * this.width) / (float) 2 - this.radius, this.innerCirclePaint);
            }
        }
        if (canvas != null) {
            canvas.restore();
        }
    }

    public final void onPause() {
        if (this.recording) {
            fillProgress();
            if (!this.recordFinish) {
                PressListener pressListener = this.pressListener;
                if (pressListener != null) {
                    pressListener.onRecordCancel();
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = (float) w;
        this.height = (float) h;
    }

    public void recordFinish() {
    }

    public void recordStart() {
    }

    public final void setCameraComponent(boolean flag) {
        this.isCameraComponent = flag;
        this.invalidate();
    }

    public final void setDrawInner(boolean flag) {
        this.drawInner = flag;
        this.invalidate();
    }

    public final void setHeight(float f) {
        this.height = f;
    }

    public final void setMax(float f) {
        this.max = f;
    }

    public final void setPressListener(@d_2 PressListener pressListener) {
        this.pressListener = pressListener;
    }

    public final void setProgress(float f) {
        this.progress = f;
        this.invalidate();
    }

    public final void setRecordFinish(boolean flag) {
        this.recordFinish = flag;
        if (flag) {
            this.setRecording(false);
            this.fillProgress();
            this.recordFinish();
        }
        this.invalidate();
    }

    public final void setRecording(boolean flag) {
        if (this.recording != flag) {
            this.recording = flag;
            this.setProgress(0.0F);
            if (flag) {
                this.recordStart();
            }
            this.invalidate();
        }
    }

    public final void setTakeVideo(boolean flag) {
        this.takeVideo = flag;
    }

    public final void setTextColor(int i) {
        this.textPaint.setColor(i);
    }

    public final void setWidth(float f) {
        this.width = f;
    }


    /**
     * 录制和退出交互事件监听
     */
    @d0(d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u000f\u0010\u0005\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0004\u00a8\u0006\u0006", d2 = {"com/template/edit/videoeditor/record/ui/EffectRecordButton$b",
            "", "Lm/w1;", "a", "()V", "onClick", "template_edit_biugoRelease"}, mv = {1, 4, 2})
    public interface PressListener {
        void onClick();

        void onRecordCancel();
    }
}
