/*
 * Draws the record button and turns its clicks into start and stop calls on a PressListener. The
 * owner pushes the state in through setRecording, setRecordFinish, setTakeVideo and setProgress.
 * Those fields decide both what a click does and what onDraw paints, so the owner must keep them
 * in step with the recording.
 */
package com.yy.bi.videoeditor.record.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a ring that fills with the progress while recording. A click starts a
 * recording, and a click while a video records stops it.
 */
public class EffectRecordButton extends View {

    public interface PressListener {
        void onRecordStart();

        void onRecordStop();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private PressListener pressListener;
    private float max = 1000f;
    /** The share of the ring that is filled, 0 to 1. */
    private float progress;
    private boolean recording;
    private boolean recordFinish;
    private boolean takeVideo = true;

    public EffectRecordButton(Context context) {
        this(context, null);
    }

    public EffectRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp converted to pixels (12px at density 3); onDraw reuses the same width as the ring's
        // inset.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.WHITE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.RED);
        innerPaint.setColor(Color.RED);
        setOnClickListener(v -> {
            // A finished step ignores clicks until setRecordFinish(false) is called, and a click
            // with no listener is dropped.
            if (pressListener == null || recordFinish) {
                return;
            }
            if (!recording) {
                pressListener.onRecordStart();
            } else if (takeVideo) {
                pressListener.onRecordStop();
            }
        });
    }

    public void setPressListener(PressListener pressListener) {
        this.pressListener = pressListener;
    }

    public void setMax(float max) {
        this.max = max;
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        // Clamped so the arc never sweeps backwards or past a full circle: 1.4 becomes 1, and -0.2
        // becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setRecording(boolean recording) {
        if (this.recording != recording) {
            this.recording = recording;
            // Only a change into recording empties the ring, so a repeated setRecording(true)
            // keeps the progress already reached.
            if (recording) {
                progress = 0f;
            }
            invalidate();
        }
    }

    public void setRecordFinish(boolean recordFinish) {
        this.recordFinish = recordFinish;
        if (recordFinish) {
            // Finishing draws a full ring even if progress stopped short. It also clears
            // recording, so onPause won't stop the step again.
            recording = false;
            progress = 1f;
        }
        invalidate();
    }

    public void setTakeVideo(boolean takeVideo) {
        this.takeVideo = takeVideo;
    }

    /** A video that is recording when the screen pauses stops there. */
    public void onPause() {
        if (recording && takeVideo && pressListener != null) {
            pressListener.onRecordStop();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = ringPaint.getStrokeWidth();
        // Inset by the stroke width so the stroke's outer half stays inside the view.
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawOval(ring, ringPaint);
        if (recording || recordFinish) {
            // The arc starts at the top (-90°) and sweeps clockwise; progress 0.25 draws a 90° arc
            // ending at the right.
            canvas.drawArc(ring, -90f, 360f * progress, false, progressPaint);
        } else {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f - 3 * inset, innerPaint);
        }
    }
}
