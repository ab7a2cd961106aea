/*
 * Stand-in for the video engine's preview view (the engine is not rebuilt): it keeps the video
 * path, the play state and position, the player's filter session and the settings that it is
 * given, and reports to its listeners; it decodes and renders no frame.
 */
package com.ycloud.api.common;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ycloud.svplayer.MediaPlayer;

import app.media.audio.AudioMixConfig;
import shared.media.player.filter.FilterSession;

public class BaseVideoView extends FrameLayout {

    public interface MediaPlayerListener {
        void notify(Message msg);
    }

    public interface OnRenderStartListener {
        void onRenderStart(MediaPlayer player);
    }

    public interface FaceMeshAvatarCallBack {
        void onFaceMeshAvatarReady();
    }

    private final FilterSession filterSession = new FilterSession();
    private MediaPlayerListener mediaPlayerListener;
    private OnRenderStartListener renderStartListener;
    private String videoPath;
    private int duration;
    private int position;
    private long startedAt = -1;

    public BaseVideoView(Context context) {
        super(context);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        position = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            duration = value == null ? 0 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            duration = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public void setMediaPlayerListener(MediaPlayerListener listener) {
        mediaPlayerListener = listener;
    }

    public void setOnRenderStartListener(OnRenderStartListener listener) {
        renderStartListener = listener;
    }

    public void setFaceMeshAvatarCallBack(FaceMeshAvatarCallBack callBack) {
    }

    public void start() {
        if (videoPath == null || startedAt >= 0) {
            return;
        }
        startedAt = SystemClock.uptimeMillis();
        send(7);
        if (renderStartListener != null) {
            renderStartListener.onRenderStart(new MediaPlayer());
        }
    }

    public void pause() {
        position = getCurrentVideoPostion();
        startedAt = -1;
    }

    public void seekTo(int ms) {
        position = Math.max(0, duration > 0 ? Math.min(ms, duration) : ms);
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        send(6);
    }

    public void stopPlayback() {
        startedAt = -1;
        position = 0;
    }

    public int getCurrentVideoPostion() {
        if (startedAt < 0) {
            return position;
        }
        int now = position + (int) (SystemClock.uptimeMillis() - startedAt);
        return duration > 0 ? now % duration : now;
    }

    public int getDuration() {
        return duration;
    }

    public FilterSession getPlayerFilterSessionWrapper() {
        return filterSession;
    }

    public void setBackGroundColor(int color) {
        setBackgroundColor(color);
    }

    public void enableRotate(boolean enabled) {
    }

    public void setRotateDirection(boolean clockwise) {
    }

    public void setLayoutMode(int mode) {
    }

    public void setAVSyncBehavior(int mode) {
    }

    public void setOFModelPath(String path) {
    }

    public void renderLastFrame() {
    }

    public void setVFilters(AudioMixConfig config) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setBackgroundMusicVolume(float volume) {
    }

    public void enableAudioFrequencyCalculate(boolean enabled) {
    }

    /**
     * No audio is decoded, so the spectrum is silence.
     */
    public int audioFrequencyData(float[] data, int num) {
        for (int i = 0; i < Math.min(num, data.length); i++) {
            data[i] = 0f;
        }
        return 0;
    }

    private void send(int what) {
        if (mediaPlayerListener != null) {
            Message msg = Message.obtain();
            msg.what = what;
            mediaPlayerListener.notify(msg);
        }
    }
}
