/*
 * A TextureView that shows a SkyMediaPlayer's output and exposes its playback controls. It
 * registers itself as its own SurfaceTextureListener. It wraps each new SurfaceTexture in a
 * Surface that it owns, hands that Surface to the player, and releases it when the texture is
 * destroyed. Player events arrive through one inner listener, which forwards them to the three
 * public listener fields and maps the player's play state onto SkyPlayerListener's. The host must
 * relay onPause and onResume so playback stops in the background and restarts only if it was
 * playing before.
 */
package com.yy.skymedia;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;

/**
 * 时间线视频播放器，支持视频进度获取等功能. 使用Texture
 */
public class SkyEditPlayerTextureView extends TextureView
        implements TextureView.SurfaceTextureListener, SkyAppStateListener {
    private static final String TAG = SkyEditPlayerTextureView.class.getSimpleName();

    /** 进度回调 */
    public SkyPlayerListener.OnProgressListener onProgressListener = null;
    /** 播放状态回调 */
    public SkyPlayerListener.OnPlayStateListener onPlayStateListener = null;
    /**
     * 播放完成的回调
     */
    public SkyPlayerListener.OnCompletionListener onCompletionListener = null;

    /**
     * Created with the view, so attachTimeline and the controls can be called before any surface
     * exists; destroy sets it to null.
     */
    private SkyMediaPlayer mPlayer = new SkyMediaPlayer();
    /**
     * True only when onPause stopped playback that was running. Because onResume restarts playback
     * only in that case, a pause made by the user stays paused.
     */
    private boolean mIsPausedForBackground = false;
    /** The Surface most recently handed to the player in onSurfaceTextureAvailable. */
    private Surface mSurface = null;

    public SkyEditPlayerTextureView(Context context) {
        this(context, null);
    }

    public SkyEditPlayerTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkyEditPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own texture, so surface events reach the player without any
        // wiring by the caller.
        setSurfaceTextureListener(this);
    }

    public SkyEditPlayerTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setSurfaceTextureListener(this);
    }

    /**
     * 绑定时间线
     * @param timeline 时间线
     */
    public void attachTimeline(@NonNull SkyTimeline timeline) {
        // Hands over mOnPlayerListener, the only route by which player events reach the public
        // listener fields.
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
        // Clearing the flag after play means a second onResume, with no pause in between, does
        // nothing.
        if (mPlayer != null && mIsPausedForBackground) {
            mPlayer.play();
            mIsPausedForBackground = false;
        }
    }

    // SurfaceTextureListener

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        SkyLog.info(TAG, "onSurfaceTextureAvailable");
        if (surface != null) {
            // A new Surface is made for each available texture and kept in mSurface, so later size
            // changes reuse it and onSurfaceTextureDestroyed can release it.
            Surface skySurface = new Surface(surface);
            mSurface = skySurface;
            if (mPlayer != null) {
                mPlayer.surfaceChanged(skySurface, width, height);
            }
        }
    }

    /**
     * Size changes are passed on to the player with the Surface it got in
     * onSurfaceTextureAvailable.
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mPlayer != null && mSurface != null) {
            mPlayer.surfaceChanged(mSurface, width, height);
        }
    }

    /**
     * The player lets go of its Surface first; returning true means TextureView then releases the
     * SurfaceTexture itself.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mPlayer != null) {
            mPlayer.surfaceDestroyed();
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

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
     * @param timeValue 指定位置, 单位s
     */
    public void seek(double timeValue) {
        // Uses realTime true, the mode with more timely refresh according to the overload's doc.
        seek(timeValue, true);
    }

    /**
     * 跳转到指定位置
     * @param timeValue 指定位置, 单位s
     * @param realTime 实时刷新，关闭后刷新不太及时
     */
    public void seek(double timeValue, boolean realTime) {
        mPlayer.seek(timeValue, realTime);
    }

    /**
     * 设置循环次数, 设置为SkyTimeline.NumberOfLoopsInfinity表示无限循环
     * @param numberOfLoops 循环次数
     */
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

    /**
     * Each callback checks its public listener for null at call time, so listeners can be set or
     * cleared at any point, even after attachTimeline.
     */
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
                // Reports this view rather than the SkyMediaPlayer, so listeners get the object
                // they registered on.
                onCompletionListener.onCompletion(SkyEditPlayerTextureView.this);
            }
        }

        @Override
        public void onPlayStateChanged(SkyMediaPlayer player, SkyMediaPlayer.PlayState state) {
            if (onPlayStateListener != null) {
                // Pause is the default, so a player state outside the two cases is reported as
                // Pause rather than dropped.
                SkyPlayerListener.PlayState new_state = SkyPlayerListener.PlayState.Pause;
                switch (state){
                    case Pause:
                        new_state = SkyPlayerListener.PlayState.Pause;
                        break;
                    case Playback:
                        new_state = SkyPlayerListener.PlayState.Playback;
                        break;
                }
                onPlayStateListener.onPlayStateChanged(SkyEditPlayerTextureView.this, new_state);
            }
        }

    };
}
