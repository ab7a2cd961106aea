/*
 * Hosts a video preview view and keeps a list of playback listeners informed of play and pause
 * changes, progress, preparation, first render and face-mesh readiness. The view is taken from the
 * layout in onViewCreated and set up in onActivityCreated, so the player calls need the view to
 * exist first. Playing state sits in one atomic flag, set through setPlayingState, which notifies
 * listeners and starts a 30 ms progress loop on the main-thread handler. That loop re-posts itself
 * only while the flag is true, and player messages, lifecycle pauses and resumes feed the same
 * flag.
 */
package com.dralavo.templatemaker.ui.editpanel.preview;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ai.fly.biz.base.BizBaseFragment;
import com.dralavo.templatemaker.R;
import com.ycloud.api.common.BaseVideoView;
import com.ycloud.svplayer.MediaPlayer;

import shared.media.player.filter.FilterSession;
import app.media.audio.AudioMixConfig;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class TmVideoPlayerFragment extends BizBaseFragment {

    public interface PlaybackListener {
        void onPlay();

        void onPause2();

        void onProgress(long currentMs, long totalMs);

        void onPrepared();

        void onRenderStart();

        void onFaceMeshReady();
    }

    public FrameLayout rootLayout;
    public BaseVideoView videoView;
    public boolean loopPlay;
    /**
     * Stays at -1 unless set elsewhere, which keeps the loop-end check in progressRunnable off
     * because it needs a value above zero.
     */
    public long loopEndPosition = -1L;

    /**
     * Set by onPause only when the video was playing, and cleared by onResume after it resumes
     * playback, so a video the user paused stays paused.
     */
    public boolean pausedByLifecycle;

    public AtomicBoolean playing = new AtomicBoolean(false);
    /**
     * Playing true notifies onPlay and restarts the progress loop; false notifies onPause2 and
     * lets the loop end on its next tick, since it re-posts only while playing.
     */
    public final void setPlayingState(boolean play) {
        playing.set(play);

        if (play) {
            for (PlaybackListener listener : listeners) {
                listener.onPlay();
            }

            startProgressUpdates();
        } else {
            for (PlaybackListener listener : listeners) {
                listener.onPause2();
            }
        }
    }

    public boolean isPlaying() {
        return playing.get();
    }


    public String videoPath = "";
    public List<PlaybackListener> listeners = new LinkedList<>();
    public boolean rotateEnabled = true;

    public Handler handler = new Handler(Looper.getMainLooper());
    // Reports playback progress every 30 ms while playing and restarts at the loop end position.
    public Runnable progressRunnable = new Runnable() {
        // One pass reads position and duration, reports them, and re-posts itself. For example,
        // with loopEndPosition 5000 and position 5010 it pauses, seeks to 0 and starts again,
        // while the playing flag stays true.
        @Override
        public void run() {
            if (TmVideoPlayerFragment.this.isPlaying()) {
                final int position = TmVideoPlayerFragment.this.videoView.getCurrentVideoPostion();
                final int duration = TmVideoPlayerFragment.this.videoView.getDuration();
                for (PlaybackListener listener : TmVideoPlayerFragment.this.listeners) {
                    listener.onProgress(position, duration);
                }

                if (loopPlay && loopEndPosition > 0L && position >= loopEndPosition) {
                    videoView.pause();
                    videoView.seekTo(0);
                    videoView.start();
                }

                handler.postDelayed(this, 30L);
            } else {
                Log.i("BaseVideoPreview", "onProgress but not playing");
            }
        }
    };

    /**
     * Consumed once by forceResume: when true, the next resume skips playback and the flag is then
     * reset.
     */
    public boolean skipResume = false;

    public void setRotateEnabled(boolean enabled) {
        Log.i("BaseVideoPreview", "setRotateEnabled:" + enabled);
        this.rotateEnabled = enabled;
        if (this.videoView != null) {
            this.videoView.enableRotate(enabled);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so videoView is already bound here; calling these setters
        // before then would fail on a null view.
        setLayoutMode(1);

        this.setAvSyncMode(1);

        // Turns rotation off again after onViewCreated enabled it through the default
        // rotateEnabled of true.
        this.setRotateEnabled(false);

        this.setLoopPlay(true);

        videoView.setBackGroundColor(0xFF000);

        videoView.setFaceMeshAvatarCallBack(() -> {
            dispatchFaceMeshReady();
        });
    }

    private void dispatchFaceMeshReady() {
        for (PlaybackListener listener : listeners) {
            listener.onFaceMeshReady();
        }
    }

    public void forceResume() {
        Log.i("BaseVideoPreview", "forceResume");
        // skipResume is reset only if start and setPlayingState return without throwing.
        try {
            if (!skipResume) {
                videoView.start();
                setPlayingState(true);
            }

            skipResume = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike forceResume, this ignores skipResume and always rewinds to 0 first.
     */
    public void restartPlayback() {
        Log.i("BaseVideoPreview", "forceStart");
        videoView.seekTo(0);
        videoView.start();
        setPlayingState(true);
    }

    public FilterSession getFilterSession() {
        return videoView.getPlayerFilterSessionWrapper();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentVideoPostion();
    }

    public String getVideoPath() {
        return videoPath;
    }

    public BaseVideoView getVideoView() {
        return videoView;
    }

    public int getDuration() {
        Log.i("BaseVideoPreview", "getDuration");
        return videoView.getDuration();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_tm_video_player;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        rootLayout = (FrameLayout) view;
        // Binding the view here is what every method that touches videoView depends on.
        videoView = (BaseVideoView) view.findViewById(R.id.preview_video);

        if (rotateEnabled) {
            videoView.enableRotate(rotateEnabled);
            videoView.setRotateDirection(true);
        }
    }

    /**
     * Dropping the last listener cancels any pending progress tick even if playback continues.
     * Adding a listener later restarts the loop.
     */
    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            handler.removeCallbacks(progressRunnable);
        }
    }

    /**
     * A null listener is ignored. The loop starts only on the empty-to-one transition, and it
     * stops at its first tick if nothing is playing.
     */
    public void addListener(PlaybackListener listener) {
        if (listener == null) {
            return;
        }

        final boolean wasEmpty = listeners.isEmpty();

        listeners.add(listener);
        if (wasEmpty) {
            startProgressUpdates();
        }
    }

    public void setAvSyncMode(int mode) {
        Log.i("BaseVideoPreview", "setAVSyncBehavior");
        videoView.setAVSyncBehavior(mode);
    }

    public void setLayoutMode(int mode) {
        videoView.setLayoutMode(mode);
    }

    public void pause() {
        Log.i("BaseVideoPreview", "pause");
        videoView.pause();
        setPlayingState(false);
    }

    /**
     * Empty or null paths are logged and ignored, leaving the previous path and listeners in
     * place.
     */
    public void setVideoPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            Log.e("BaseVideoPreview", "setVideoPath videoPath is empty");
            return;
        }

        // Looks for a model folder next to the video: "/a/b/clip.mp4" gives "/a/b/model/of_face",
        // passed to the view only if it exists.
        File file = new File(new File(videoPath).getParent() + File.separator + "model" + File.separator + "of_face");
        if (file.exists()) {
            videoView.setOFModelPath(file.getPath());
        }

        videoView.setVideoPath(videoPath);


        this.videoPath = videoPath;

        // Player and render listeners are attached on every path change and cleared in onDestroy.
        videoView.setMediaPlayerListener(this::handleMediaMessage);
        videoView.setOnRenderStartListener(this::onRenderStartInternal);
    }

    public void renderLastFrame() {
        videoView.renderLastFrame();
    }

    public void seekTo(long time) {
        Log.i("BaseVideoPreview", "seekTo time:" + time);
        // The long time is narrowed to int for the view.
        videoView.seekTo((int) time);
    }

    public void setVideoFilter(AudioMixConfig config) {
        videoView.setVFilters(config);
    }

    public void setVolume(float video, float music) {
        videoView.setVideoVolume(video);
        videoView.setBackgroundMusicVolume(music);
    }

    public void setLoopPlay(boolean loop) {
        Log.i("BaseVideoPreview", "setLoopPlay loop:" + loop);
        this.loopPlay = loop;
    }

    /**
     * Removing before posting keeps at most one pending progress tick, however often this is
     * called.
     */
    public final void startProgressUpdates() {
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 30L);
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.i("BaseVideoPreview", "onPause");

        if (isPlaying()) {
            pausedByLifecycle = true;
            pause();
        }

        // Clears every pending post, including the progress loop and any markStopped, after pause
        // has already notified listeners.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("BaseVideoPreview", "onResume");

        // forceResume calls setPlayingState(true), which restarts the progress loop cleared in
        // onPause.
        if (pausedByLifecycle) {
            forceResume();
            pausedByLifecycle = false;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("BaseVideoPreview", "onDestroy");

        if (progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }

        // Guards against a destroy before onViewCreated bound the view.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.setOnRenderStartListener(null);
            videoView.setMediaPlayerListener(null);
        }

        handler.removeCallbacksAndMessages(null);
    }

    public int getAudioFrequencyData(float[] data, int num) {
        // Integer.MIN_VALUE marks that no view exists, which separates it from any count the view
        // returns.
        return videoView != null ? videoView.audioFrequencyData(data, num) : Integer.MIN_VALUE;
    }

    public void setAudioFrequencyEnabled(boolean enabled) {
        if (videoView != null) {
            videoView.enableAudioFrequencyCalculate(enabled);
        }
    }

    private void markStopped() {
        setPlayingState(false);
    }

    // Message codes of the player's MediaPlayerListener, as named in the log lines.
    private void handleMediaMessage(Message msg) {
        // Only completion, error and prepared change state or notify listeners; the other codes
        // are logged only.
        switch (msg.what) {
            case 1:
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_BUFFERING_START");
                break;
            case 2:
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_BUFFERING_END");
                break;
            case 5:
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_BUFFERING_UPDATE");
                break;
            case 4: {
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_COMPLETED");
                // The loop is restarted first, so a looping video keeps reporting progress after
                // it restarts.
                startProgressUpdates();
                if (playing.get()) {
                    // A completed video starts again only if it was playing and looping; otherwise
                    // listeners get onPause2.
                    if (loopPlay) {
                        videoView.start();
                    } else {
                        setPlayingState(false);
                    }
                }

                break;
            }
            case -1: {
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_ERROR");

                if (playing.get()) {
                    // The flag is cleared at once so a progress tick already queued stops
                    // re-posting. The listener notification is then posted to the main looper
                    // through markStopped.
                    playing.set(false);
                }

                handler.post(this::markStopped);
                break;
            }
            case 7:
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_PLAYING");
                break;
            case 3: {
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_PREPARED");
                for (PlaybackListener listener : listeners) {
                    listener.onPrepared();
                }
                break;
            }
            case 6:
                Log.i("BaseVideoPreview", "MediaPlayerListener.MSG_PLAY_SEEK_COMPLETED");
                break;
            default:
                break;
        }
    }

    private void onRenderStartInternal(MediaPlayer player) {
        Log.i("BaseVideoPreview", "onRenderStart");
        for (PlaybackListener listener : listeners) {
            listener.onRenderStart();
        }
    }

}
