/*
 * Hosts the player fragment that is looked up by tag in this fragment's child fragment manager.
 * Nearly every playback, audio, filter, cover and layout call is forwarded either to that fragment
 * or to its BaseVideoView. mVideoFragment is assigned only in onViewCreated. audioFrequencyData,
 * enableAudioFrequencyCalculate, setOnErrorListener and setRotateEnabled check it for null; the
 * other forwarding methods need onViewCreated to have found the child first. In debug mode, with
 * the panel preference on, it also places a new VideoPreviewDebugFragment in the debug container.
 * onDestroy stops playback after the base class has cancelled requests and any pending delayed
 * dialog.
 */
package com.template.edit.videoeditor;

import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.template.edit.R;
import com.ycloud.api.common.BaseVideoView;
import com.ycloud.svplayer.MediaPlayer;

import shared.module.editor.player.preview.VideoPreviewListener;
import shared.module.editor.player.preview.VideoPlaybackCallback;
import shared.module.editor.player.media.VideoSize;
import shared.module.common.AppContextHolder;
import shared.module.common.log.Logger;
import shared.sdk.media.info.MediaInfoRequireListener;
import shared.sdk.player.filter.PlayerFilterSessionWrapper;
import shared.sdk.effect.MusicVideoFilter;
import shared.support.storage.prefs.SpHelper;

/**
 * {@link BaseVideoView} 组装视频组件，并关联播放器容器生命周期
 */
public class VideoPreviewFragment extends VEBaseFragment implements VideoPreviewListener {
    private static final String TAG = "VideoPreviewFragment";
    /**
     * Stays null until onViewCreated, and remains null if no child fragment carries the expected
     * tag.
     */
    private BaseVideoPreviewFragment mVideoFragment;

    public int addAudioFileToPlay(String filePath, long insertPos, long startTimeMs,
                                  boolean isLoop, long duration) {
        return mVideoFragment.addAudioFileToPlay(filePath, insertPos, startTimeMs, isLoop, duration);
    }

    public int addEffectAudioToPlay(int audioType, String[] audioPath) {
        return mVideoFragment.addEffectAudioToPlay(audioType, audioPath);
    }

    public int addErasureAudioToPlay(int duration) {
        return mVideoFragment.addErasureAudioToPlay(duration);
    }

    public int addMagicAudioToPlay(int duration, String[] audioPath) {
        return mVideoFragment.addMagicAudioToPlay(duration, audioPath);
    }

    public void addVideoListener(VideoPlaybackCallback callback) {
        mVideoFragment.addVideoListener(callback);
    }

    public int audioFrequencyData(float[]frequency,int len) {
        // With no player attached this returns Integer.MIN_VALUE instead of throwing, so it can be
        // polled before the view exists.
        if(mVideoFragment!=null){
            return mVideoFragment.audioFrequencyData(frequency,len);
        }else {
            return Integer.MIN_VALUE;
        }
    }

    public void disableMagicAudioCache() {
        mVideoFragment.disableMagicAudioCache();
    }

    public void enableAudioFrequencyCalculate(boolean enable) {
        // Ignored, rather than failing, when called before the player fragment is found.
        if(mVideoFragment!=null){
            mVideoFragment.enableAudioFrequencyCalculate(enable);
        }
    }

    public void forceResume() {
        mVideoFragment.forceResume();
    }

    public void forceStart() {
        mVideoFragment.forceStart();
    }

    public String getAudioFilePath() {
        return mVideoFragment.getAudioFilePath();
    }

    public int getCurrentVideoPosition() {
        // The position is read from the BaseVideoView itself rather than through the player
        // fragment's own methods.
        return mVideoFragment.getVideoView().getCurrentVideoPostion();
    }

    public RectF getCurrentVideoRect() {
        return mVideoFragment.getCurrentVideoRect();
    }

    public int getDuration() {
        return mVideoFragment.getDuration();
    }

    public MusicVideoFilter getVideoFilter() {
        return mVideoFragment.getVideoFilter();
    }

    public PlayerFilterSessionWrapper getVideoFilterWrapper() {
        return mVideoFragment.getVideoFilterWrapper();
    }

    public Point getVideoPosition() {
        // getLeft and getTop are relative to the video view's parent, so this is the view's
        // top-left corner in parent coordinates, not on the screen.
        return new Point(mVideoFragment.getVideoView().getLeft(), mVideoFragment.getVideoView().getTop());
    }

    public Pair<VideoSize, VideoSize> getVideoSize() {
        return mVideoFragment.getVideoSize();
    }

    public BaseVideoView getVideoView() {
        return mVideoFragment.getVideoView();
    }

    public boolean haveMicAudio() {
        return mVideoFragment.haveMicAudio();
    }

    public boolean isPlaying() {
        return mVideoFragment.isPlaying();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ve_video_preview_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The base class runs first, cancelling HTTP requests and any delayed progress dialog;
        // playback is then stopped through the player fragment.
        mVideoFragment.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup uses the child fragment manager, so it works only if the player fragment was
        // added as a child of this fragment with this exact tag. A fragment of another type under
        // that tag makes the cast throw.
        mVideoFragment = (BaseVideoPreviewFragment) getChildFragmentManager()
                .findFragmentByTag("base_video_preview_fragment");

        if (AppContextHolder.getInstance().isDebugMode()) {
            // The panel preference defaults to true, so in debug mode the panel is shown unless it
            // has been turned off explicitly.
            if (SpHelper.getBoolean("sp_show_debug_panel", true)) {
                // The activity's fragment manager is used, not the child one. Each view creation
                // therefore replaces whatever is in debug_view with a new instance, and
                // getFragmemt directs uiChange to that instance.
                FragmentTransaction transaction = getLifecycleActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.debug_view, VideoPreviewDebugFragment.getFragmemt());
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after the activity has saved its state; the trade-off is that this change can be
                // lost on restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    public void pause() {
        mVideoFragment.pause();
    }

    public void removeAudio(int index) {
        mVideoFragment.removeAudio(index);
    }

    public void removeVideoListener(VideoPlaybackCallback callback) {
        mVideoFragment.removeVideoListener(callback);
    }

    public void renderLastFrame() {
        mVideoFragment.getVideoView().renderLastFrame();
    }

    public void resume() {
        mVideoFragment.resume();
    }

    public void seekTo(long timeMs) {
        // The cast to int keeps only the low 32 bits: 2147483648 ms (2^31) becomes a negative
        // position.
        mVideoFragment.seekTo((int) timeMs);
    }

    public void setAudioVolume(int index, float volume) {
        mVideoFragment.setAudioVolume(index, volume);
    }

    public void setBackgroundMusicVolume(float volume) {
        mVideoFragment.getVideoView().setBackgroundMusicVolume(volume);
    }

    public void setCover(String coverPathOrUrl) {
        mVideoFragment.setCover(coverPathOrUrl);
    }

    public void setLoopDuration(long duration) {
        mVideoFragment.setLoopDuration(duration);
    }

    public void setLoopPlay(boolean isLoop) {
        mVideoFragment.setLoopPlay(isLoop);
    }

    public void setMediaInfoRequireListener(MediaInfoRequireListener listener) {
        mVideoFragment.getVideoView().setMediaInfoRequireListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if(mVideoFragment!=null) {
            mVideoFragment.setOnErrorListener(onErrorListener);
        }
    }

    public void setRotateEnabled(boolean isEnable) {
        if(mVideoFragment!=null) {
            mVideoFragment.setRotateEnabled(isEnable);
        }
    }

    public void setSpeed(float videoPlaybackSpeed) {
        mVideoFragment.getVideoView().setPlaybackSpeed(videoPlaybackSpeed);
    }

    public void setVideoFilter(MusicVideoFilter videoFilter) {
        mVideoFragment.setVideoFilter(videoFilter);
    }

    public void setVideoLayoutMode(int mode) {
        mVideoFragment.getVideoView().setLayoutMode(mode);
    }

    public void setVideoPath(String path) {
        // A null or empty path is logged and ignored, so whatever video was set before stays
        // loaded.
        if (TextUtils.isEmpty(path)) {
            Logger.i(TAG, "videoPath is empty");
            return;
        }
        Logger.debug(TAG, "videoPath : " + path);
        mVideoFragment.setVideoPath(path);
    }

    public void setVideoSize(Pair<VideoSize, VideoSize> videoSize) {
        mVideoFragment.setVideoSize(videoSize);
    }

    public void setVideoVolume(float volume) {
        mVideoFragment.getVideoView().setVideoVolume(volume);
    }

    public void setVolume(float videoVolume, float backgroundMusicVolume) {
        // Setting both volumes in one call avoids a window where only one has changed.
        mVideoFragment.getVideoView().setVideoVolume(videoVolume);
        mVideoFragment.getVideoView().setBackgroundMusicVolume(backgroundMusicVolume);
    }

    public void start() {
        mVideoFragment.start();
    }

    public void startRepeatRender() {
        mVideoFragment.startRepeatRender();
    }

    public void stop() {
        mVideoFragment.stop();
    }

    public void stopPlayAudio(int startTimeMs, int endTimeMs) {
        mVideoFragment.stopPlayAudio(startTimeMs, endTimeMs);
    }

    public void stopRepeatRender() {
        mVideoFragment.stopRepeatRender();
    }

    public void removeAudio(int index, boolean removeAll) {
        // removeAll is passed through unchanged; its meaning is decided by the player fragment.
        mVideoFragment.removeAudio(index, removeAll);
    }

    public void setCover(Drawable coverDrawable) {
        // Unlike the String overload, which takes a file path or URL, this sets the cover from a
        // Drawable that is already loaded.
        mVideoFragment.setCover(coverDrawable);
    }

}
