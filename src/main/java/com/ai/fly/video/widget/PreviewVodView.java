/*
 * The page sets two hooks on this player view. The error callback, once set, replaces the base
 * view's auto-retry. The like listener, once set, switches on the gesture detector for touches.
 * The Function0 overload wraps a Kotlin lambda into an error callback.
 */
package com.ai.fly.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ai.fly.video.VideoPlayerViewCallBack;
import com.dralavo.vod.ui.StandardVodView;

/**
 * The player view of a moment page: a playback error goes to the page's callback first, and its
 * taps (a double tap likes) go to the like listener that is set.
 */
public class PreviewVodView extends StandardVodView {
    private VideoPlayerViewCallBack callBack;
    private LikeGestureMonitorLayout.OnGestureListener likeListener;
    /**
     * The detector's callbacks call likeListener directly; onTouchEvent feeds it events only while
     * a listener is set.
     */
    private final GestureDetector likeDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets onTouchEvent consume the down event, so the view keeps
            // receiving that gesture's later events.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            likeListener.onSingleClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            likeListener.onDoubleClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            likeListener.onLongPress();
        }
    });

    public PreviewVodView(Context context) {
        this(context, null);
    }

    public PreviewVodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewVodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVideoPlayerViewCallBack(VideoPlayerViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * A playback error runs onError, which plays the moment again, and counts as handled.
     */
    public void setVideoPlayerViewCallBack(kotlin.jvm.functions.Function0<kotlin.Unit> onError) {
        this.callBack = (url, what, extra) -> {
            onError.invoke();
            return true;
        };
    }

    public void setLickClickListener(LikeGestureMonitorLayout.OnGestureListener listener) {
        this.likeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes an event, the base view's touch handling is skipped; with no
        // listener set, every event goes to the base view.
        return likeListener != null && likeDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onErrorAutoRetry(String url, int errorCode, int extra) {
        // A set callback's answer decides whether the error counts as handled; only without a
        // callback does the base view's retry run.
        return callBack != null ? callBack.onPlayError(url, errorCode, extra) : super.onErrorAutoRetry(url, errorCode, extra);
    }
}
