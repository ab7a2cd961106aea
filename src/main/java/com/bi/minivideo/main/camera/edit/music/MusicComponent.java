/*
 * Shows a bottom-anchored popup for mixing a clip's recorded audio with background music, and a
 * button that opens a music picker. The dialog window is set up in onCreateDialog, and initViews
 * wires the two seek bars and the button. It then sets each bar's enabled state, thumb and
 * progress from CameraModel's audio mix config and from musicManager's EditPrivate. Dragging
 * either bar sends both volumes, each in 0..1, to volumeListener. musicManager and audioPlayer
 * must be assigned before the view is created whenever a mix config exists, because initViews
 * reads them. Each onResume calls onViewLaidOut once, after the next layout pass.
 */
package com.bi.minivideo.main.camera.edit.music;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bi.baseui.component.BasePopupComponent;
import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.model.CameraModel;
import com.bi.minivideo.opt.EditPrivate;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;

import app.media.audio.AudioMixConfig;
import app.sdk.api.util.ConvertUtils;
import app.sdk.main.camera.edit.effect.holder.EffectHolder;
import app.sdk.main.camera.edit.effect.music.MusicEditManager;
import app.sdk.main.camera.edit.stat.GameStatistics;
import app.sdk.main.nav.MusicPickerLauncher;
import app.sdk.ui.view.SingleClickListener;

/**
 * 音乐选择编辑窗口.
 */
public class MusicComponent extends BasePopupComponent {

    public SeekBar musicVolumeBar;
    public SeekBar videoVolumeBar;
    public TextView addMusicButton;
    public TextView musicNameText;
    public MusicEditManager musicManager;
    public EffectHolder audioPlayer;
    public EditPrivate musicInfo;
    /**
     * Set true on the first release of the music bar. The statistic is reported only from the
     * second release onwards; videoTouched does the same for the video bar.
     */
    public boolean musicTouched = false;
    public boolean videoTouched = false;

    /**
     * Receives (videoVolume, musicVolume) from either bar. When it is null, drags are only logged.
     */
    public VolumeChangeListener volumeListener;

    /**
     * Hook run once per onResume after the first global layout. It does nothing here.
     */
    public void onViewLaidOut() {

    }

    @Override
    public void onCreate(Bundle savedInstance) {
        // The style is set before super.onCreate so that the dialog built in onCreateDialog uses
        // it.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar);
        super.onCreate(savedInstance);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 设置点击空白处关闭
        dialog.setCanceledOnTouchOutside(true);
        // 设置无标题栏
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The window spans the full width, is 165 dp tall and sits at the bottom, with no dimming
        // and a transparent background.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
        (int)ResolutionUtils.convertDpToPixel(165,getContext()));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the window layout set in onCreateDialog decides the size.
        View root = inflater.inflate(R.layout.fragment_music_layout, null);
        initViews(root);
        return root;
    }

    public final void initViews(View rootView) {

        musicVolumeBar = (SeekBar) rootView.findViewById(R.id.video_sound_effect_progress);
        musicVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    // Progress is scaled by 100, so progress 40 gives a volume of 0.4.
                    float volume = progress / 100.0f;
                    MLog.info("MusicComponent", " setMusicVolume = " + volume);
                    if (volumeListener != null) {
                        // The other bar's current progress is read so the listener always gets
                        // both volumes together.
                        volumeListener.onVolumeChanged(videoVolumeBar.getProgress() / 100.0f,
                                volume);
                    }

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Skipped on the first release, when the flag is still false.
                if(musicTouched) {
                    GameStatistics.onMusicVolumeAdjusted();
                }
                musicTouched = true;
            }
        });

        videoVolumeBar = (SeekBar) rootView.findViewById(R.id.video_org_sound_effect_progress);
        videoVolumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                if (fromUser) {
                    float volume = progress / 100.0f;
                    MLog.info("MusicComponent", " setVideoVolume = " + volume);
                    if (volumeListener != null) {
                        volumeListener.onVolumeChanged(volume,
                                musicVolumeBar.getProgress() / 100.0f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(videoTouched) {
                    GameStatistics.onVideoVolumeAdjusted();
                }
                videoTouched = true;
            }
        });

        addMusicButton = rootView.findViewById(R.id.video_edit_music_add_btn);
        addMusicButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onFastClick() {

            }

            @Override
            public void onSingleClick(View view) {

                // audioPlayer's duration is divided by 1000 with integer division, so 12500
                // becomes 12. Without a player, 15 is used.
                int duration = audioPlayer != null ? audioPlayer.getDuration() / 1000 : 15;

                MusicPickerLauncher.launch(context, 5,
                        duration,
                        "music_from_edit");

            }
        });

        musicNameText = (TextView) rootView.findViewById(R.id.music_name);

        // Without a mix config, the method returns and leaves the bars at their layout defaults
        // and musicInfo unset.
        AudioMixConfig audioMixConfig = CameraModel.getInstance().getAudioMixConfig();
        if (audioMixConfig == null) {
            return;
        }
        musicInfo = musicManager.getEditPrivate();
        if (!ConvertUtils.isEmpty(audioMixConfig.getMusicPath())) { //已经选择过音乐
            // With music chosen, the video bar is enabled only when the recording has mic audio,
            // and its thumb drawable mirrors that state.
            videoVolumeBar.setEnabled(audioPlayer.haveMicAudio());
            videoVolumeBar.setThumb(getResources().getDrawable(
                    videoVolumeBar.isEnabled() ? R.drawable.icon_beauty_seekbar : R.drawable.icon_beauty_seekbar_unable));
            musicVolumeBar.setEnabled(true);
            musicVolumeBar.setThumb(getResources().getDrawable(R.drawable.icon_beauty_seekbar));
            addMusicButton.setText(R.string.ui_change_music);

            // The stored rates are in 0..1 and are truncated when scaled, so 0.756 becomes 75.
            videoVolumeBar.setProgress((int) (musicInfo.mVideoRate * 100));
            musicVolumeBar.setProgress((int) (musicInfo.mMusicRate * 100));
            // A blank music name falls back to a fixed default label.
            musicNameText.setText(ConvertUtils.isBlank(musicInfo.musicName) ? "背景音乐"
                    : musicInfo.musicName);
        } else {
            videoVolumeBar.setEnabled(true);
            videoVolumeBar.setThumb(getResources().getDrawable(R.drawable.icon_beauty_seekbar));
            // With no music yet, the music bar is disabled but still shows the stored music rate.
            musicVolumeBar.setEnabled(false);
            musicVolumeBar.setThumb(getResources().getDrawable(R.drawable.icon_beauty_seekbar_unable));
            addMusicButton.setText(R.string.ui_add_music);

            videoVolumeBar.setProgress((int) (musicInfo.mVideoRate * 100));
            musicVolumeBar.setProgress((int) (musicInfo.mMusicRate * 100));
        }

    }

    @Override
    public void onDestroy() {
        this.musicVolumeBar = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The listener removes itself after its first callback, so onViewLaidOut runs once per
        // resume; each resume registers a new one.
        musicVolumeBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onViewLaidOut();
                musicVolumeBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    public interface VolumeChangeListener {

        /**
         * Video volume comes first and music volume second, both in 0..1.
         */
        void onVolumeChanged(float videoVolume, float musicVolume);
    }
}
