/*
 * Preview player built on StandardVodView that forwards playback events to an optional
 * VideoPlayerViewCallBack and ProgressListener, both set after construction. At creation it shows
 * the loading view and hides the buffering view; a pause shows the start button again. Clicks on
 * the start button, error image or video area go to the view action in place of the base click
 * handling.
 */
package com.template.share.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dralavo.vod.ui.StandardVodView;

import app.core.share.callback.VideoPlayerViewCallBack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MaterialPreviewPlayerView extends StandardVodView {

    private VideoPlayerViewCallBack videoPlayerViewCallBack;

    public MaterialPreviewPlayerView(@NotNull Context context) {
        // Both shorter constructors end in the three-argument one, with null attributes and style
        // 0 where not given.
        this(context, null);
    }

    public MaterialPreviewPlayerView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialPreviewPlayerView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (getPbLoadingView() != null) {
            getPbLoadingView().setVisibility(View.VISIBLE);
        }
        if (null != getBufferLoadingView()) {
            getBufferLoadingView().setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onErrorAutoRetry(@NotNull String url, int what, int extra) {
        // With a callback set, the callback alone decides whether to retry; the base logic runs
        // only when none is set.
        return videoPlayerViewCallBack == null ? super.onErrorAutoRetry(url, what, extra) : videoPlayerViewCallBack.onErrorAutoRetry(url, what, extra);
    }

    @Override
    public void onFirstFrameShow(long firstTime, long currentTime) {
        // Base handling runs first, then the callback is told.
        super.onFirstFrameShow(firstTime, currentTime);
        if (null != videoPlayerViewCallBack) {
            videoPlayerViewCallBack.onFirstFrameShow();
        }
    }

    @Override
    public void onVideoPause() {
        super.onVideoPause();
        //暂停以后显示开始按钮
        if(null!=getStartView()){
            getStartView().setVisibility(View.VISIBLE);
        }
    }

    public void setVideoPlayerViewCallBack(VideoPlayerViewCallBack videoPlayerViewCallBack) {
        this.videoPlayerViewCallBack = videoPlayerViewCallBack;
    }

    private ProgressListener progressListener;

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        // The listener gets the same progress and total as the base class, after the base has
        // handled them.
        super.onProgressUpdate(progress, total);
        if (null != progressListener) {
            progressListener.onProgressUpdate(progress, total);
        }
    }


    public interface ProgressListener {
        void onProgressUpdate(int progress, int total);
    }


    @Override
    public void onClick(@Nullable View v) {
        // The base onClick is not called, so only these three views react; clicks on any other
        // view are ignored.
        if (v == getStartView()) {
            if (getViewAction() != null) {
                getViewAction().onStartClick(getStartView());
            }
        } else if (v == getErrorImageView()) {
            if (getViewAction() != null) {
                getViewAction().onErrorImageClick(getErrorImageView());
            }
        } else if (v == getTextureParent()) {
            // A tap on the video area counts as a start tap, then also notifies
            // onTextureParentClick, in that order.
            if (getViewAction() != null) {
                getViewAction().onStartClick(getStartView());
            }

            if (getViewAction() != null) {
                getViewAction().onTextureParentClick(getTextureParent());
            }
        }
    }
}
