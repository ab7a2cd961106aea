/*
 * Shows a bottom dialog where the user scrolls a waveform to choose a window of mRecordDuration
 * seconds within a track, and plays the track through the IMusicStoreCore service while they
 * choose. Instances must come from newInstance or create, because onCreateView, onStart and the
 * Done handler read the argument Bundle. onCreateView reads the track length, wires the wave
 * layout and loads beat data, which starts playback; wave layout callbacks keep startPosition and
 * the time labels current. Done either reports the start to the OnMusicActionListener at once or
 * first crops the file with MusicClipper; a finished download of the same track reloads it.
 */
package com.template.list.music.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.module.music.store.beat.MusicBeatConfigRepo;
import app.module.music.store.clip.ClipMediaListener;
import app.module.music.store.clip.OnMusicScrollListener;
import app.module.music.store.event.PlayMusicRefreshMessage;
import app.module.music.store.listener.OnClipDismissListener;
import app.module.music.store.listener.OnMusicActionListener;
import app.module.music.store.listener.OnMusicStartListener;
import app.module.music.store.media.MusicClipper;
import app.module.music.store.util.MusicCacheFiles;
import app.module.music.store.util.OnNoDoubleClickListener;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import platform.core.log.api.Logger;
import base.framework.util.DimensUtils;

import com.template.edit.videoeditor.component.BasePopupComponent;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicBeatConfig;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.BasicConfig;
import com.template.util.FileUtil;
import com.template.util.log.MLog;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.dialog.ProgressLoadingDialog;

import java.io.File;
import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MusicClipCompoent extends BasePopupComponent implements OnMusicScrollListener {
    private static final String TAG = "MusicClipCompoent";

    public TextView startTimeView;
    public TextView endTimeView;
    public ImageView actionButton;
    public TextView tipText;
    public MusicWaveLayout waveLayout;
    public TextView nameText;
    public ImageView cancelButton;

    /**
     * Chosen start in milliseconds, set by onPositionChanged or setStartPosition. A value above
     * zero when the view is built makes startPlayback scroll the waveform instead of calling
     * playMusic directly.
     */
    public int startPosition;
    public MusicStoreInfoData mMusicInfo;
    public String musicPath;
    public String durationFormat;
    public OnMusicActionListener clipListener;
    /**
     * Track length in milliseconds from the file's metadata. It stays at its previous value, 0 at
     * first, if extraction fails, and it is divided by 1000 before being given to the listener.
     */
    public int musicDuration;
    public Disposable subscription;
    /**
     * Clip length in seconds. It is multiplied by 1000 wherever it is compared with or added to
     * millisecond values.
     */
    public int mRecordDuration;
    /**
     * Makes sure playMusic is called only once, whether it is reached through startPlayback or
     * through onMusicStartPosition.
     */
    public boolean musicStarted;
    public ProgressLoadingDialog loadingDialog;
    public MusicClipper clipManager;
    public Disposable disposable;

    public OnClipDismissListener dismissListener;
    public OnMusicStartListener musicStartListener;

    /**
     * Same as the five-argument newInstance, so no from_path argument is stored.
     */
    public static MusicClipCompoent create(MusicStoreInfoData musicInfo, int recordDuration, OnMusicActionListener musicActionListener, boolean needBg, int tabId) {
        return newInstance(musicInfo, recordDuration, musicActionListener, needBg, tabId);
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    /**
     * The listener lives only in a field, not in the Bundle, so a fragment that the system
     * recreates from its arguments has no clipListener.
     */
    public static MusicClipCompoent newInstance(MusicStoreInfoData musicInfo, int recordDuration, OnMusicActionListener musicActionListener, boolean needBg, int tabId) {
        Bundle args = new Bundle();
        args.putSerializable("constant_music_info", musicInfo);
        args.putInt("record_duration", recordDuration);
        args.putBoolean("need_bg", needBg);
        args.putInt("tab_id", tabId);
        MusicClipCompoent fragment = new MusicClipCompoent();
        fragment.setArguments(args);
        fragment.setClipListener(musicActionListener);
        return fragment;
    }

    public static MusicClipCompoent newInstance(MusicStoreInfoData musicInfo, int recordDuration, OnMusicActionListener musicActionListener, boolean needBg, int tabId,String fromPath) {
        Bundle args = new Bundle();
        args.putSerializable("constant_music_info", musicInfo);
        args.putInt("record_duration", recordDuration);
        args.putBoolean("need_bg", needBg);
        args.putInt("tab_id", tabId);
        args.putString("from_path",fromPath);
        MusicClipCompoent fragment = new MusicClipCompoent();
        fragment.setArguments(args);
        fragment.setClipListener(musicActionListener);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling the dialog, which cannot happen by touching outside it, stops playback of the
        // current path.
        Axis.Companion.getService(IMusicStoreCore.class).stopMuicByPath(musicPath);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window is anchored to the bottom, spans the full width, is 172dp tall and dims what
        // is behind it. It starts as not focusable, and onStart clears that flag.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) DimensUtils.dip2px(172, getContext()));
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        refreshWindow();
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getArguments() is non-null only for instances made by newInstance. A null music info
        // leaves musicPath null.
        mMusicInfo = (MusicStoreInfoData) getArguments().getSerializable("constant_music_info");
        mRecordDuration = getArguments().getInt("record_duration");
        getArguments().getString("from_path","");
        if(null != mMusicInfo) {
            musicPath = mMusicInfo.musicPath;
            MLog.info(TAG, "mMusicInfo [" + mMusicInfo.toString() + "], mRecordDuration [" + mRecordDuration + "]");
        }

        View view = inflater.inflate(R.layout.layout_music_clip_dialog, container, false);
        startTimeView = (TextView) view.findViewById(R.id.music_clip_start_time);
        endTimeView = (TextView) view.findViewById(R.id.music_clip_end_time);
        actionButton = (ImageView) view.findViewById(R.id.music_clip_action);
        tipText = (TextView) view.findViewById(R.id.music_clip_text);
        nameText = (TextView) view.findViewById(R.id.music_clip_name);
        cancelButton = (ImageView) view.findViewById(R.id.music_clip_cancel);

        waveLayout = (MusicWaveLayout) view.findViewById(R.id.music_wave_layout);
        waveLayout.setOnMusicScrollListener(this);
        // The wave layout receives the clip length in seconds and treats one screen width as one
        // page.
        waveLayout.setCutMusicDuring(mRecordDuration);
        waveLayout.setOnePageWidth(DimensUtils.getScreenWidth(getContext()));

        View rootView = view.findViewById(R.id.root_view);
        actionButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if(null != clipListener) {
                    MLog.info(TAG, "MusicClipComponent Done click %s", mMusicInfo);
                    // Local copy in seconds that shadows the millisecond field, e.g. 215000
                    // becomes 215.
                    int musicDuration = MusicClipCompoent.this.musicDuration / 1000;
                    // Playback stops before either branch, so the preview does not keep playing
                    // while the clip is cropped or handed over.
                    Axis.Companion.getService(IMusicStoreCore.class).stopMuicByPath(musicPath);
                    boolean isNeedRealClip = Axis.Companion.getService(IMusicStoreCore.class).isNeedRealClip();
                    // In the real-clip branch the listener is called only from cropMusic's
                    // completion handler, after the trimmed file has been written.
                    if(isNeedRealClip) {
                        MusicClipCompoent.this.cropMusic(musicPath, startPosition, mRecordDuration);
                    } else {
                        int tabId = getArguments().getInt("tab_id", 0);
                        clipListener.onClipDone(mMusicInfo, startPosition, musicDuration, tabId);

                        // hide() runs only while the fragment is attached.
                        if(isAdded()) {
                            hide();
                        }
                        // Dropping the listener means that each dialog reports Done or Cancel at
                        // most once.
                        MusicClipCompoent.this.clearClipListener();
                    }
                }
            }

            @Override
            public void onDoubleClick() {

            }
        });
        cancelButton.setOnClickListener(new OnNoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                MLog.info(TAG, "MusicClipComponent cancel click %s", mMusicInfo);
                Axis.Companion.getService(IMusicStoreCore.class).stopMuicByPath(musicPath);
                hide();
                if(null != clipListener) {
                    // Cancel also reports the track length in seconds, computed inline from the
                    // millisecond field.
                    clipListener.onClipCancel(mMusicInfo, musicDuration / 1000);
                }

                MusicClipCompoent.this.clearClipListener();
            }

            @Override
            public void onDoubleClick() {

            }
        });

        // true skips stopping the wave layout, since nothing has been started yet at this point.
        initMusicUI(true);

        Axis.Companion.getService(IMusicStoreCore.class).checkBeatConfig(mMusicInfo);

        // Reads beat data from MusicBeatConfigRepo right away and then starts playback.
        this.loadBeatData();
        return view;
    }

    @Override
    public void onDestroy() {
        // Disposing the crop subscription stops its progress and completion handlers from touching
        // this fragment after it is destroyed.
        if(null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }

        if(null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        // The wave layout must be released before super.onDestroy, while the view references are
        // still held.
        waveLayout.onDeatroy();
        clearClipListener();
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if(null != dismissListener) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onResume() {
        waveLayout.resume();
        super.onResume();
        refreshWindow();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if(window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // A missing need_bg argument counts as true, which gives a 0.7 dim behind the dialog.
            if(getArguments().getBoolean("need_bg", true)) {
                params.dimAmount = 0.7f;
            } else {
                params.dimAmount = 0f;
            }
            window.setAttributes(params);
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The wave layout is stopped whenever the fragment leaves the started state; onResume
        // resumes it.
        waveLayout.stop(true);
    }

    @MessageBinding
    public void playMusicRefresh(PlayMusicRefreshMessage playMusicRefreshMessage) {
        MusicStoreInfoData refreshMusicInfo = playMusicRefreshMessage.getMusicInfo();

        // Only a finished download of the current track whose file is on disk refreshes it; every
        // other refresh is ignored.
        if(refreshMusicInfo != null && mMusicInfo != null && refreshMusicInfo.id == mMusicInfo.id
                && refreshMusicInfo.state == IMusicStoreClient.DownLoadState.FINISH) {
            // The refresh is applied only if the downloaded file exists at the reported path.
            if(FileUtil.checkIfFileExists(refreshMusicInfo.musicPath)) {
                //更新音乐
                MLog.info(TAG, "playMusicRefresh : " + refreshMusicInfo.toString());
                mMusicInfo = refreshMusicInfo;
                musicPath = refreshMusicInfo.musicPath;

                // false stops the wave layout before the duration and labels are reloaded.
                // Playback is not restarted here.
                initMusicUI(false);
            }
        }
    }

    /**
     * Clears the listener once, so each action is reported at most once.
     */
    public final void clearClipListener() {
        if(null != clipListener) {
            Logger.info(TAG, "onDestory onMusicActionListener");
            clipListener = null;
        }
    }

    /**
     * Puts progress back to 0 and hides the dialog, so a loading dialog reused by a later crop
     * starts empty.
     */
    public final void resetLoadingDialog() {
        if(null != loadingDialog && loadingDialog.isAdded()) {
            loadingDialog.setProgress(0.0f);
            loadingDialog.hide();
        }
    }

    /**
     * Both branches go on to start playback; a track without a beat config simply gets null beat
     * data.
     */
    public final void loadBeatData() {
        if(mMusicInfo == null) {
            return;
        }

        MusicBeatConfig musicBeatConfig = MusicBeatConfigRepo.getInstance().getBeatConfig(mMusicInfo.id);
        if(musicBeatConfig != null) {
            MLog.debug(TAG, "MusicBeatConfig id %s name %s has beat config",mMusicInfo.id, mMusicInfo.name);
            waveLayout.setBeatData(musicBeatConfig.mPcmInfos);
            startPlayback();
        } else {
            MLog.warn(TAG, "MusicBeatConfig id %s name %s no beat config",mMusicInfo.id, mMusicInfo.name);
            waveLayout.setBeatData(null);
            startPlayback();
        }
    }

    /**
     * A start above zero only scrolls the waveform and does not call playMusic.
     * onMusicStartPosition starts the player when musicStarted is still false.
     */
    public final void startPlayback() {
        if(startPosition > 0) {
            waveLayout.scorollToByTime(startPosition);
        } else {
            int startMusicPosition = 0;
            Axis.Companion.getService(IMusicStoreCore.class).playMusic(musicPath, true);
            musicStarted = true;
            waveLayout.start(startMusicPosition);
        }
    }

    /**
     * The dialog is built once and reused. mContext must be a FragmentActivity, or the cast
     * throws.
     */
    public final void showLoadingDialog() {
        if(loadingDialog == null) {
            loadingDialog = new ProgressLoadingDialog.Builder().text(mContext.getString(R.string.loading)).canceledOnTouchOutside(false).build();
        }
        loadingDialog.show((FragmentActivity) mContext,"MusicStore_clip");
    }

    public final void initMusicUI(boolean stopPlayer) {
        if(!stopPlayer) {
            waveLayout.stop(false);
        }

        // Any failure, including parseInt on a null metadata value, is logged, and musicDuration
        // keeps its previous value.
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String duration;
            try {
                retriever.setDataSource(musicPath);
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                retriever.release();
            }
            // The metadata value is in milliseconds, e.g. "215000" becomes 215000.
            musicDuration = Integer.parseInt(duration);
        } catch (Exception e) {
            MLog.error(TAG, "initMusicUI error=" + e.toString());
        }

        startTimeView.setText(formatDuration(0));
        endTimeView.setText(formatDuration(mRecordDuration * 1000));
        // Example: a 15-second clip needs 15000 ms, so a 10000 ms track gets the refused-scroll
        // tip.
        if(musicDuration < mRecordDuration * 1000) {
            tipText.setText(getResources().getString(R.string.string_music_clip_refused_scrolled));
        } else {
            tipText.setText(getResources().getString(R.string.string_music_clip_can_scrolled));
        }

        waveLayout.setMusicDurtion(musicDuration);
    }

    @Override
    public void onPositionChanged(int startPosition) {
        this.startPosition = startPosition;
        startTimeView.setText(formatDuration(startPosition));
        endTimeView.setText(formatDuration(startPosition + mRecordDuration * 1000));
    }

    /**
     * The format string is read once, on the first call made while the fragment is attached, and
     * then cached.
     */
    public final String formatDuration(int duration) {
        if(isAdded() && TextUtils.isEmpty(durationFormat)) {
            durationFormat = getResources().getString(R.string.string_music_duration);
        }

        duration = duration / 1000;
        int min = duration / 60;
        // For min of 1 or more, min*60 ≤ duration < 2*min*60, so the remainder gives the seconds.
        // Example: 125000 ms gives 125 s, min 2, and 125 % 120 = 5. Minutes are not capped at 60.
        int sec = min > 0 ? duration % (min * 60) : duration;
        return String.format(durationFormat, min, sec);
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setClipListener(OnMusicActionListener clipListener) {
        this.clipListener = clipListener;
    }

    public void setDismissListener(OnClipDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setMusicStartListener(OnMusicStartListener musicStartListener) {
        this.musicStartListener = musicStartListener;
    }

    /**
     * startTime is in milliseconds and duration in seconds. The clipper receives the start in
     * seconds, e.g. 30000 becomes 30.0f.
     */
    public final void cropMusic(final String sourcePath, final int startTime, final int duration) {
        showLoadingDialog();
        if(clipManager == null) {
            clipManager = new MusicClipper();
        }

        // Progress values reach the handlers below only through the emitter given to
        // ClipMediaListener. subscribeOn(trampoline) runs create on the calling thread, so the
        // media listener is set before clip() is called.
        subscription = Observable.<Float>create(emitter -> clipManager.setMediaListener(new ClipMediaListener(MusicClipCompoent.this, emitter)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.trampoline())
                .subscribe(aFloat -> {
                    if(null != loadingDialog && loadingDialog.isAdded()) {
                        loadingDialog.setProgress(aFloat);
                    }
                }, throwable -> {
                    ToastUtil.showToast(R.string.crop_music_fail);
                    if(null != loadingDialog && loadingDialog.isAdded()) {
                        loadingDialog.hide();
                    }

                    if(isAdded()) {
                        hide();
                    }

                    clearClipListener();
                }, () -> {
                    resetLoadingDialog();
                    // As in the direct path, the listener gets the start in milliseconds and the
                    // track length in seconds.
                    int tabId = getArguments().getInt("tab_id", 0);
                    int musicDuration = MusicClipCompoent.this.musicDuration / 1000;
                    if(null != clipListener) {
                        clipListener.onClipDone(mMusicInfo, startPosition, musicDuration, tabId);
                    }

                    if(isAdded()) {
                        hide();
                    }

                    clearClipListener();
                });

        final String outputPath = getClipOutputPath(sourcePath, startTime, duration);
        // The output path is stored on the music info before clipping starts, so the listener's
        // copy already points at the cropped file.
        mMusicInfo.musiClipPath = outputPath;
        clipManager.clip(sourcePath, ((float)startTime) / 1000, duration, outputPath);
    }

    public final String getClipOutputPath(String srcPath, int startTime, int duration) {
        String outputPath;
        try {
            // The file name is fixed, so each crop overwrites the last one. If the cache path
            // cannot be obtained, the file falls back to the app's root directory.
            outputPath = MusicCacheFiles.getCacheFilePath("musicstore", "template_clip.wav");
        } catch (IOException e) {
            e.printStackTrace();
            outputPath = new File(BasicConfig.getInstance().getRootDir(), "template_clip.wav").getAbsolutePath();
        }

        return outputPath;
    }

    @Override
    public void onMusicStartPosition(int startMusicPosition, int startPosition) {
        MLog.info(TAG, " onMusicStartPosition startMusicPosition : " + startMusicPosition + ", startPosition : " + startPosition);
        if(!musicStarted) {
            Axis.Companion.getService(IMusicStoreCore.class).playMusic(musicPath, true);
            musicStarted = true;
        }

        Axis.Companion.getService(IMusicStoreCore.class).seekMusic(startMusicPosition);
        waveLayout.start(startPosition);

        if(null != musicStartListener) {
            musicStartListener.onMusicStart();
        }
    }

    public void onClipPathSelected(String clipPath) {

    }

}
