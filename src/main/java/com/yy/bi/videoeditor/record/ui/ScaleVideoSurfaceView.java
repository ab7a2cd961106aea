/*
 * Turns touches on the preview into zoom, tap and double-tap callbacks on one VideoViewListener.
 * onTouchEvent feeds each event to the scale detector first, and to the tap detector only while no
 * pinch is in progress, so a pinch's fingers aren't also reported as taps. The zoom ratio carries
 * over between gestures: each pinch continues from the last ratio until resetZoom is called.
 */
package com.yy.bi.videoeditor.record.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

/**
 * The camera preview: a pinch reports a zoom ratio from 0 (none) to 1 (the camera's most), a tap
 * and a double tap are reported as they come.
 */
public class ScaleVideoSurfaceView extends SurfaceView {

    public interface VideoViewListener {
        void onZoom(float ratio);

        void onSingleTapConfirmed(MotionEvent e);

        void onDoubleTap(MotionEvent e);
    }

    private VideoViewListener listener;
    private float zoom;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleVideoSurfaceView(Context context) {
        this(context, null);
    }

    public ScaleVideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Adds this frame's scale change to the ratio, then clamps it. At zoom 0.5, a
                // factor of 1.1 gives 0.6, and a factor of 0.3 gives 0 rather than -0.2.
                zoom = Math.max(0f, Math.min(1f, zoom + detector.getScaleFactor() - 1f));
                if (listener != null) {
                    listener.onZoom(zoom);
                }
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTapConfirmed(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap(e);
                }
                return true;
            }
        });
    }

    public void setVideoViewListener(VideoViewListener listener) {
        this.listener = listener;
    }

    /** Back to no zoom, for a new camera step. */
    public void resetZoom() {
        zoom = 0f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every event is consumed, so the view keeps receiving the rest of each gesture.
        return true;
    }
}
