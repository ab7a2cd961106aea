package com.ai.fly.video.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ai.fly.video.VideoPlayerViewCallBack;
import com.dralavo.vod.ui.StandardVodView;

/**
 * The player view of a moment page: a playback error goes to the page's callback first.
 */
public class PreviewVodView extends StandardVodView {
    private VideoPlayerViewCallBack callBack;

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

    @Override
    public boolean onErrorAutoRetry(String url, int errorCode, int extra) {
        return callBack != null ? callBack.onPlayError(url, errorCode, extra) : super.onErrorAutoRetry(url, errorCode, extra);
    }
}
