/*
 * Plays the template video in a VideoView under a cover picture, and reports to three listeners:
 * PreviewListener hears prepared, start, stop and completion, EditCallback hears the first
 * rendered frame, and PlayStateListener hears play and pause. The host sets the paths and flags,
 * then calls start(), which loads the video and shows the cover; play() hides the cover and starts
 * the player. Sounds given to addAudio only get an id and a volume in a map, getAudioFilePath
 * gives null, and the spectrum is all zeros. The filter session, the video filter and the sample
 * listener are only held for callers.
 */
package com.yy.bi.videoeditor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.ycloud.api.videorecord.MediaSampleListener;
import com.ycloud.gpuimagefilter.filter.PlayerFilterSession;
import com.ycloud.mediaprocess.VideoFilter;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.callback.EditCallback;
import com.yy.bi.videoeditor.interfaces.PreviewListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The edit page's preview: the template video played by the platform's player, its cover, a tap to
 * pause or play, and the watermark button. The effects' filter session, the audio mix and the
 * sampling are the video engine's, which is not rebuilt: they are kept for the export, and only
 * the video itself plays.
 */
public class VideoPreviewFragment extends VEBaseFragment {

    /** Hears the player start and pause. */
    public interface PlayStateListener {
        /**
         * True after play(), false after a pause() that stopped a playing video.
         */
        void onPlayStateChanged(boolean playing);
    }

    private VideoView videoView;
    private ImageView coverView;
    private Button watermarkButton;

    private final PlayerFilterSession filterSession = new PlayerFilterSession();
    private VideoFilter videoFilter;
    /**
     * Maps each id from addAudio to its volume in insertion order; a removed id leaves a gap
     * because ids are not reused.
     */
    private final Map<Integer, Float> audioVolumes = new LinkedHashMap<>();
    /**
     * Counts up from 0 and is not reset, not even by resetAudio, so an id handed out before a
     * reset is not handed out again.
     */
    private int nextAudioId = 0;

    private PreviewListener previewListener;
    private EditCallback editCallback;
    private PlayStateListener playStateListener;
    private MediaSampleListener sampleListener;

    private String videoPath;
    private String coverPath;
    /**
     * -1 means no duration was set, so getDuration falls back to the video's own length; any value
     * from 0 up wins.
     */
    private long duration = -1;
    private boolean loopPlay;
    private boolean autoPlay;
    private boolean controlsDisabled;
    private boolean frequencyEnabled;
    /**
     * Cleared by stopRepeatRender so that the next completion is reported instead of looping;
     * play() sets it again.
     */
    private boolean repeatRender = true;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoView = new VideoView(inflater.getContext());
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        coverView = new ImageView(inflater.getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Added after the video so it lies on top and hides the video until play() sets it to
        // GONE.
        root.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        watermarkButton = new Button(inflater.getContext());
        watermarkButton.setText(R.string.video_editor_watermark);
        watermarkButton.setVisibility(View.GONE);
        root.addView(watermarkButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        videoView.setOnPreparedListener(mp -> {
            if (previewListener != null) {
                previewListener.onPrepared();
            }
        });
        videoView.setOnInfoListener((mp, what, extra) -> {
            // the first frame shows once the effect has loaded
            if (what == android.media.MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && editCallback != null) {
                editCallback.onLoadingComplete();
            }
            // Returning false lets the VideoView handle the info as well.
            return false;
        });
        videoView.setOnCompletionListener(mp -> {
            // With both flags set the video restarts from 0 and the listener hears no completion;
            // otherwise it hears one each time the video ends.
            if (loopPlay && repeatRender) {
                videoView.seekTo(0);
                videoView.start();
            } else if (previewListener != null) {
                previewListener.onPlayComplete();
            }
        });
        // A tap anywhere on the preview toggles pause and play unless the controls were disabled.
        root.setOnClickListener(v -> {
            if (controlsDisabled) {
                return;
            }
            if (isPlaying()) {
                pause();
            } else {
                resume();
            }
        });
        return root;
    }

    public void setControlButtonsDisabled(Boolean disabled) {
        // Boolean.TRUE.equals turns null into false, so passing null enables the tap.
        controlsDisabled = Boolean.TRUE.equals(disabled);
    }

    public void setWatermarkBtnVisible(boolean visible, View.OnClickListener listener) {
        // Before onCreateView there is no button, and the call is dropped rather than remembered.
        if (watermarkButton != null) {
            watermarkButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            watermarkButton.setOnClickListener(listener);
        }
    }

    public void setPreviewListener(PreviewListener listener) {
        previewListener = listener;
    }

    public void setEditCallback(EditCallback callback) {
        editCallback = callback;
    }

    public void setPlayStateListener(PlayStateListener listener) {
        playStateListener = listener;
    }

    public void setLoopPlay(boolean loop) {
        loopPlay = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCoverPath(String path) {
        coverPath = path;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // Before the view exists only the path is stored; start() loads it later.
        if (videoView != null) {
            videoView.setVideoPath(path);
        }
    }

    /** Loads the video and its cover, and plays when autoplay is set. */
    public void start() {
        showCover();
        if (videoView != null && videoPath != null) {
            videoView.setVideoPath(videoPath);
            // Without autoplay the cover stays up and the video waits until play() is called.
            if (autoPlay) {
                play();
            }
        }
    }

    public View getVideoView() {
        return videoView;
    }

    /** The preview's length in ms: the one set, else the video's. */
    public int getDuration() {
        // For example, setDuration(15000) gives 15000 whatever the file's length; otherwise the
        // player's length is used, and a negative one, while it is not yet known, gives 0.
        if (duration >= 0) {
            return (int) duration;
        }
        return videoView != null ? Math.max(videoView.getDuration(), 0) : 0;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public PlayerFilterSession getFilterSession() {
        return filterSession;
    }

    public VideoFilter getVideoFilter() {
        return videoFilter;
    }

    public void setVideoFilter(VideoFilter filter) {
        videoFilter = filter;
    }

    /** Adds a sound to the mix; its id lets it be set or removed. */
    public int addAudio(String path, long start, long length, boolean loop, long delay) {
        // Post-increment: the first call gets 0, the next 1; each sound starts at volume 1.
        int id = nextAudioId++;
        audioVolumes.put(id, 1f);
        return id;
    }

    public void removeAudio(int id, boolean isMusic) {
        audioVolumes.remove(id);
    }

    public void resetAudio() {
        audioVolumes.clear();
    }

    public void setAudioVolume(int id, float volume) {
        // A volume for an unknown or removed id is ignored rather than added.
        if (audioVolumes.containsKey(id)) {
            audioVolumes.put(id, volume);
        }
    }

    /** The file of the mixed effect sounds: the engine makes none. */
    @Nullable
    public String getAudioFilePath() {
        return null;
    }

    public void stopRepeatRender() {
        repeatRender = false;
    }

    public void setFrequencyEnabled(boolean enabled) {
        frequencyEnabled = enabled;
    }

    public void setSampleListener(MediaSampleListener listener) {
        sampleListener = listener;
    }

    /** The position of the last sample, in ms. */
    public long getSampleDeltaMs() {
        // The player's current position, and 0 before the view exists.
        return videoView != null ? videoView.getCurrentPosition() : 0;
    }

    /** The music's spectrum at the position: without the engine's analysis, silence. */
    public int getFrequencyData(float[] data, int size) {
        // n is bounded by the array, so a size larger than data.length cannot overrun it; size 64
        // with 32 slots zeros 32 and returns 32 when frequency is on, else 0.
        int n = Math.min(size, data.length);
        for (int i = 0; i < n; i++) {
            data[i] = 0f;
        }
        return frequencyEnabled ? n : 0;
    }

    public void play() {
        if (videoView != null) {
            // Turns looping back on after stopRepeatRender switched it off.
            repeatRender = true;
            hideCover();
            videoView.start();
            onPlayState(true);
            if (previewListener != null) {
                previewListener.onPlayStart();
            }
        }
    }

    public void continuePlay() {
        play();
    }

    public void resume() {
        play();
    }

    public void pause() {
        // Only a playing video pauses, so pausing while already paused tells no listener.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            onPlayState(false);
            if (previewListener != null) {
                previewListener.onPlayStop();
            }
        }
    }

    public boolean isPlaying() {
        return videoView != null && videoView.isPlaying();
    }

    public void seekTo(int position) {
        if (videoView != null) {
            videoView.seekTo(position);
        }
    }

    public void showCover() {
        if (coverView == null) {
            return;
        }
        coverView.setVisibility(View.VISIBLE);
        // Without a cover path nothing new is loaded, and the view keeps whatever image it held.
        if (coverPath != null) {
            Glide.with(this).load(coverPath).into(coverView);
        }
    }

    private void hideCover() {
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
    }

    private void onPlayState(boolean playing) {
        if (playStateListener != null) {
            playStateListener.onPlayStateChanged(playing);
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            // Stops the player before its view goes away.
            videoView.stopPlayback();
        }
        super.onDestroyView();
    }
}
