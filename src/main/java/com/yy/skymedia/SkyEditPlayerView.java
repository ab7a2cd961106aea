/*
 * A SurfaceView version of the player view: it drives a SkyMediaPlayer, feeds it the holder's
 * Surface, and forwards player events to its own listener types. SurfaceHolder events come in the
 * order created, changed, destroyed. surfaceCreated only stores the holder, so the player is given
 * the Surface only in surfaceChanged. Every surface callback is also relayed to an optional
 * onSurfaceHolderCallback after the player has been updated. The host must relay onPause and
 * onResume so a pause made for the background is undone on return.
 */
package com.yy.skymedia;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

/**
 * 时间线播放器,支持视频进度获取等功能. 使用View
 */
public class SkyEditPlayerView extends SurfaceView implements SurfaceHolder.Callback, SkyAppStateListener{
    private static final String TAG = SkyEditPlayerView.class.getSimpleName();

    static {
        // Loads "skycore" when the class initializes, before any player is created. A failed load
        // is logged.
        NativeLibraryLoader.load("skycore");
    }

    /**
     * Public fields read at callback time; while one is null, that event is dropped.
     */
    public OnProgressListener onProgressListener = null;
    public OnPlayStateListener onPlayStateListener = null;
    public OnCompletionListener onCompletionListener = null;
    public OnSurfaceHolderCallback onSurfaceHolderCallback = null;

    /**
     * Built with the view; destroy replaces it with null, and the lifecycle and surface callbacks
     * test for null before using it.
     */
    private SkyMediaPlayer mPlayer = new SkyMediaPlayer();
    /**
     * Set in surfaceCreated and cleared in surfaceDestroyed. surfaceChanged fetches the Surface
     * from this field, not from its own holder argument, so a change with no earlier create sends
     * nothing to the player.
     */
    private SurfaceHolder mSurfaceHolder = null;
    /**
     * Set only when onPause actually stopped running playback, so onResume restarts only what
     * going to the background paused.
     */
    private boolean mIsPausedForBackground = false;

    /**
     * 播放状态
     */
    public enum PlayState {
        /**
         * 暂停
         */
        Pause,
        /**
         * 正在播放
         */
        Playback
    }

    public interface OnProgressListener {
        void onProgress(double current, double total);
    }

    public interface OnPlayStateListener {
        void onPlayStateChanged(SkyEditPlayerView playerView, SkyEditPlayerView.PlayState state);
    }

    /**
     * 播放器播放完成的回调
     */
    public interface OnCompletionListener {
        void onCompletion(SkyEditPlayerView player);
    }

    /**
     * Lets a caller observe the same SurfaceHolder events the view uses, each delivered after the
     * player has been updated.
     */
    public interface OnSurfaceHolderCallback {
        void surfaceChanged(SurfaceHolder holder, int format, int width, int height);
        void surfaceCreated(SurfaceHolder holder);
        void surfaceDestroyed(SurfaceHolder holder);
    }

    public SkyEditPlayerView(Context context) {
        this(context, null);
    }

    public SkyEditPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyEditPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The holder callback is registered on the view itself, so the surface handling below runs
        // without caller wiring; the four-argument constructor does the same because it does not
        // chain to this one.
        this.getHolder().addCallback(this);
    }

    public SkyEditPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.getHolder().addCallback(this);
    }

    /**
     * 绑定时间线
     * @param timeline 时间线
     */
    public void attachTimeline(@NonNull SkyTimeline timeline) {
        mPlayer.attachTimeline(timeline, mOnPlayerListener);
    }

    /**
     * 播放器销毁, 销毁后， 播放器不再可用
     */
    public void destroy() {
        mPlayer.destroy();
        mPlayer = null;
    }

    /**
     * 取消绑定的时间线
     */
    public void detachTimeline() {
        mPlayer.detachTimeline();
    }

    /**
     * 获取当前时间进度
     */
    public double getCurrentTime() {
        return mPlayer.getCurrentTime();
    }

    /**
     * 播放器是否正在播放
     */
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * 生命周期回调，由所在的{@link androidx.fragment.app.Fragment}，{@link android.app.Activity}
     * 需要执行
     */
    @Override
    public void onDestroy() {

    }

    /**
     * 生命周期回调，由所在的{@link androidx.fragment.app.Fragment}，{@link android.app.Activity}
     * 需要执行
     */
    @Override
    public void onPause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mIsPausedForBackground = true;
        }
    }

    /**
     * 生命周期回调，由所在的{@link androidx.fragment.app.Fragment}，{@link android.app.Activity}
     * 需要执行
     */
    @Override
    public void onResume() {
        if (mPlayer != null && mIsPausedForBackground) {
            mPlayer.play();
            mIsPausedForBackground = false;
        }
    }

    // SurfaceHolder.Callback

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SkyLog.info(TAG, "surfaceChanged");
        if (mSurfaceHolder != null) {
            Surface surface = mSurfaceHolder.getSurface();
            if (mPlayer != null) {
                // Width and height are sent with the Surface on every change, so a resize reaches
                // the player as another surfaceChanged with the same Surface.
                mPlayer.surfaceChanged(surface, width, height);
            }
        }
        if (onSurfaceHolderCallback != null) {
            onSurfaceHolderCallback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SkyLog.info(TAG, "surfaceCreated");
        mSurfaceHolder = holder;
        if (onSurfaceHolderCallback != null) {
            onSurfaceHolderCallback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SkyLog.info(TAG, "surfaceDestroyed");
        // The player drops the Surface before the caller's callback runs and before the holder
        // reference is cleared, since the Surface is no longer valid once this method returns.
        if (mPlayer != null) {
            mPlayer.surfaceDestroyed();
        }
        if (onSurfaceHolderCallback != null) {
            onSurfaceHolderCallback.surfaceDestroyed(holder);
        }
        mSurfaceHolder = null;
    }

    /**
     * 暂停播放
     */
    public void pause() {
        mPlayer.pause();
    }

    /**
     * 开始播放
     */
    public void play() {
        mPlayer.play();
    }

    /**
     * 重置
     */
    public void reset() {
        mPlayer.reset();
    }

    /**
     * 跳转到指定位置
     * @param timeValue 指定位置，单位s
     */
    public void seek(double timeValue) {
        // Uses realTime true, the mode with the higher refresh rate according to the doc below.
        seek(timeValue, true);
    }

    /**
     * 跳转到指定位置
     * @param timeValue 指定位置，单位s
     * @param realTime 实时刷新，关闭后，刷新帧率较低
     */
    public void seek(double timeValue, boolean realTime) {
        mPlayer.seek(timeValue, realTime);
    }

    /**
     * 设置循环次数, 设置为SkyTimeline.NumberOfLoopsInfinity表示无限循环
     * @param numberOfLoops 循环次数
     */
    public int getNumberOfLoops() {
        return mPlayer.getNumberOfLoops();
    }

    public void setNumberOfLoops(int numberOfLoops) {
        mPlayer.setNumberOfLoops(numberOfLoops);
    }

    /**
     * 播放区间，不设置播放时默认播放整个时间线，设置后只会播放指定区间
     * @param playRange 播放区间
     */
    public void setPlayRange(@NonNull SkyTimeRange playRange) {
        mPlayer.setPlayRange(playRange);
    }

    private SkyMediaPlayer.OnPlayerListener mOnPlayerListener = new SkyMediaPlayer.OnPlayerListener() {
        @Override
        public void onProgress(double current, double total) {
            if (onProgressListener != null) {
                onProgressListener.onProgress(current, total);
            }
        }

        @Override
        public void onCompletion(SkyMediaPlayer player) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(SkyEditPlayerView.this);
            }
        }

        @Override
        public void onPlayStateChanged(SkyMediaPlayer player, SkyMediaPlayer.PlayState state) {
            if (onPlayStateListener != null) {
                // Defaults to Pause, so any unmapped player state reaches the listener as Pause.
                PlayState new_state = PlayState.Pause;
                switch (state){
                    case Pause:
                        new_state = PlayState.Pause;
                        break;
                    case Playback:
                        new_state = PlayState.Playback;
                        break;
                }
                // The view, not the player, is passed, so listeners get the object they hold.
                onPlayStateListener.onPlayStateChanged(SkyEditPlayerView.this, new_state);
            }
        }
    };
}
