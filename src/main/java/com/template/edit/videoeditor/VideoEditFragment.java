/*
 * Runs the template video editor screen. It reads the template's options from its arguments and,
 * when needed, waits for play info to load. It then wires a preview child fragment, a user-input
 * child fragment and, for camera templates, a record child fragment. Settings from uiinfo.conf and
 * the options are gathered into the shared editBean, which drives the effect chain built in
 * startPreviewEffect, the audio tracks added to the preview and to audioTrackManager, and the
 * export item. initializeEditor reads rootView and previewContainer, so it runs only after the
 * views exist, and its steps run in a fixed order so each step sees what earlier ones filled in.
 * Exporting goes through startExport, which may first show an intro dialog, a quality dialog or a
 * rewarded-ad prompt, and then saveVideoInternal hands the item to the exporter.
 */
package com.template.edit.videoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ad.admob.GpAdIds;
import com.appsflyer.AppsFlyerLib;
import com.google.gson.Gson;
import com.dralavo.ad.GpAdService;
import com.template.edit.R;
import com.template.edit.videoeditor.bean.VideoEditBean;
import com.template.edit.videoeditor.bean.VideoEditOptions;
import com.template.edit.videoeditor.bean.VideoExportBean;
import com.template.edit.videoeditor.bean.VideoTransitionBean;
import com.template.edit.videoeditor.media.VideoEditException;
import com.template.edit.videoeditor.elbedex.OFEventCallBackManager;
import com.template.edit.videoeditor.pojo.InputBean;
import com.template.edit.videoeditor.pojo.InputMultiBean;
import com.template.edit.videoeditor.pojo.MaterialItem;
import com.template.edit.videoeditor.pojo.VideoInputBean;
import com.template.edit.videoeditor.record.EditLayoutProxy;
import com.template.edit.videoeditor.record.EffectRecordFragment;
import com.template.edit.videoeditor.record.EffectRecordModel;
import com.template.edit.videoeditor.util.FaceDetectUtils;
import com.template.edit.videoeditor.util.ElbeDexUtil;
import com.template.edit.videoeditor.widget.ImpoveQualityDialog;
import com.template.util.AppConfigHelper;
import com.template.util.DensityUtils;
import com.template.util.GsonUtil;
import com.template.util.IActivityLifecycleService;
import com.template.util.MaterialMediaPlayerProtocol;
import com.template.util.RuntimeContext;
import com.template.util.StringUtil;
import com.template.util.log.MLog;
import com.template.util.pref.CommonPref;
import com.template.util.pref.SharedPrefUtils;
import com.template.util.statistic.StatisticManager4c;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.ConfirmDialog;
import com.template.util.widget.TranslucentRoundView;
import com.template.util.widget.progress.SafetyLottieView;
import com.ycloud.svplayer.MediaPlayer;
import com.ycloud.ymrmodel.MediaSampleExtraInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import platform.base.annotation.MessageHandler;
import platform.base.core.message.MessageBus;
import platform.base.core.service.ServiceLocator;

import sdk.ad.config.AdIdRegistry;
import sdk.media.audio.BgMusicPlayer;
import sdk.media.effect.control.EffectController;
import sdk.media.effect.param.EffectParams;
import sdk.media.engine.extract.AudioExtractor;
import sdk.media.engine.sample.SampleCallback;
import sdk.media.engine.session.EditorSession;
import sdk.media.face.detect.FaceInfo;
import sdk.service.ad.reward.LoadCallback;
import sdk.service.ad.reward.RewardAdListener;
import sdk.service.ad.reward.RewardAdService;
import sdk.service.stat.report.StatisticsHelper;
import sdk.video.editor.core.AudioTrackManager;
import sdk.video.editor.core.PlayInfoEmitter;
import sdk.video.editor.core.TestFlags;
import sdk.video.editor.core.UserInputCallback;
import sdk.video.editor.core.data.EffectEvent;
import sdk.video.editor.core.data.PlayInfoRequest;
import sdk.video.editor.core.event.RecordEvent;
import sdk.video.editor.core.event.VideoPathEvent;
import sdk.video.editor.core.export.ExportCallback;
import sdk.video.editor.core.export.VideoExporter;
import sdk.video.editor.core.model.MagicAudio;
import sdk.video.editor.core.model.MergedVideoInfo;
import sdk.video.editor.core.model.VideoItem;
import sdk.video.editor.core.player.EditorCallback;
import sdk.video.editor.core.player.PreviewController;
import sdk.video.editor.core.runtime.EditorRuntime;
import sdk.video.editor.core.util.FileUtils;
import sdk.video.editor.core.util.PermissionHelper;
import sdk.video.editor.core.util.SubscriptionParams;
import sdk.video.editor.core.util.UiInfoParser;
import sdk.video.editor.core.util.VersionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mt.service.ad.ADRewardConfig;
import mt.service.billing.BillingIntent;
import mt.service.billing.BillingIntentBuilder;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment serves as its own preview controller, player error listener, editor callback,
 * record callback and material player. The child fragments and the exporter therefore call back
 * into this one instance instead of into separate listener objects.
 */
public class VideoEditFragment extends VEBaseFragment implements PreviewController, MediaPlayer.OnErrorListener, EditorCallback, EffectRecordFragment.RecordCallback, MaterialMediaPlayerProtocol {

    private static final String TAG = "VideoEditFragment";
    private static final String TAG_VIDEO_PREVIEW_FRAGMENT = "video_preview_fragment";
    private static final String TAG_USER_INPUT_FRAGMENT = "user_input_fragment";
    private static final String TAG_VIDEO_RECORD_FRAGMENT = "tag_record_fragment";
    private static final String UIINFO_FILENAME = "uiinfo.conf";
    /**
     * Passed as the end bound for every audio track that resetMagicAudio and initBgMusic add to
     * the preview and to audioTrackManager.
     */
    private static final int MAX_PREVIEW_SEC_TIME = 10000000;
    public VideoPreviewFragment previewFragment = null;
    public UserInputFragment userInputFragment;

    public VideoEditOptions options;

    public EffectRecordFragment effectRecordFragment;

    /**
     * Mutable edit state filled by loadExtendInfo, loadVideoInfo, initPreview and initBgMusic.
     * saveVideoInternal puts this same reference into the export item, so the exporter reads the
     * values current at save time.
     */
    public VideoEditBean editBean = new VideoEditBean();
    //音频合成
    public AudioTrackManager audioTrackManager = new AudioTrackManager();

    /**
     * Created in initPreview and null until then. startExport, onResume, onDestroy and cancelSave
     * all check it before use.
     */
    public VideoExporter exportHandle;
    public PlayInfoRequest playInfoRequest;
    public View previewContainer;
    public SafetyLottieView removeWatermarkButton;
    /**
     * Holds the aspect-ratio subscription started in initPreview; onDestroy disposes it.
     */
    public Disposable subscription;
    public View recordContainer;
    public EditLayoutProxy editLayoutProxy;
    public TranslucentRoundView previewRoundView;
    public MaterialEditModel materialEditModel;
    public EffectRecordModel effectRecordModel;
    public View removeWatermarkLayout;

    public View rootView;
    public ProgressDialog progressDialog;

    /**
     * onPathReady consults this after it posts a camera path; it returns whatever isEnabled
     * reports.
     */
    public static Boolean isCameraAllowed(VideoEditFragment videoEditFragment) {
        return videoEditFragment.isEnabled();
    }

    /**
     * Registered with the preview only by applyFrequencyLimit, and only when the template asks for
     * frequency data. Each sample it receives gets spectrum bytes attached through
     * pushSpectrumData.
     */
    public class SampleInfoListener implements SampleCallback {
        @Override
        public void onSampleDelta(MediaSampleExtraInfo sampleInfo, long deltaMS) {
            MLog.info(TAG, "sample deltaMS " + deltaMS);
            callPushSpectrumData(VideoEditFragment.this, sampleInfo);
        }

        @Override
        public void onSample(MediaSampleExtraInfo sampleInfo) {
            //需要获取播放时间
            long timestamp = getPreviewFragment(VideoEditFragment.this).getCurrentTimestamp();
            onSampleDelta(sampleInfo, timestamp);
        }
    }

    /**
     * Called first in every onPrepared, before the effect chain is rebuilt.
     */
    public FinishCallback readyCallback;

    /**
     * These static helpers forward to instance methods so that listeners and nested classes can
     * reach them by passing the fragment explicitly.
     */
    public static void callLoadExtendInfo(VideoEditFragment videoEditFragment) {
        videoEditFragment.loadExtendInfo();
    }

    public static void callDismissProgress(VideoEditFragment videoEditFragment) {
        videoEditFragment.hideProgressDialog();
    }

    public interface FinishCallback {
        void onDone();
    }

    public final static String KEY_OPTIONS = "KEY_OPTIONS";
    /**
     * Set only in onPrepared. onPause and onResume do nothing with playback until it is true.
     */
    public boolean previewReady = false;

    //是否继续上次进行播放
    public boolean resumeAfterPause = false;
    /**
     * updatePreviewLayout sets this to false when state is being restored without a record
     * fragment. onRecordStart then drops exactly one event and sets it back to true.
     */
    public boolean allowRecordStart = true;
    /**
     * Captures EditorSession.isActive() in onCreate. onDestroy writes it back, which undoes the
     * setActive(true) done by the transition path of startPreviewEffect.
     */
    public boolean sdkFlag = false;
    public SampleInfoListener sampleInfoListener;

    public static VideoEditBean getEditBean(VideoEditFragment videoEditFragment) {
        return videoEditFragment.editBean;
    }

    public static Map<String, String> getEffectResultMap(VideoEditFragment videoEditFragment) {
        return videoEditFragment.effectResultMap;
    }

    public static String callGetSingleTrackPath(VideoEditFragment videoEditFragment) {
        return videoEditFragment.getSingleTrackPath();
    }

    public static void callResetMagicAudio(VideoEditFragment videoEditFragment) {
        videoEditFragment.resetMagicAudio();
    }

    public static void callLoadVideoDuration(VideoEditFragment videoEditFragment) {
        videoEditFragment.loadVideoDuration();
    }

    /**
     * Keyed by texture id written as a decimal string. bindEffectManager clears it for each new
     * effect, and saveVideoInternal passes it to onExportSuccess.
     */
    public Map<String, String> effectResultMap = new HashMap<String, String>();
    public OFEventCallBackManager.EffectListener effectListener = new OFEventCallBackManager.EffectListener() {
        @Override
        public void onEffect(int texture_id, int event, String info) {
            // Only EFFECT_CALLBACK events are kept. A later event for the same texture replaces
            // the earlier info.
            if (event == EffectEvent.EFFECT_CALLBACK) {
                effectResultMap.put("" + texture_id, info);
            }
        }
    };

    /**
     * The options travel as a Serializable argument. onCreate reads them back and throws if the
     * arguments are missing.
     */
    public static VideoEditFragment newInstance(VideoEditOptions options) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_OPTIONS, options);
        VideoEditFragment fragment = new VideoEditFragment();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * The request code that checkUiInfoConf uses and onRequestPermissionsResult matches.
     */
    private static final int PERMISSION_REQUEST_CODE = 12;

    public static View getPreviewContainer(VideoEditFragment videoEditFragment) {
        return videoEditFragment.previewContainer;
    }

    @Override
    public void onRenderStart() {
        Log.d("VideoEditFragment", "onRenderStart: ");
    }

    @Override
    public void onProgress(long i, long i1) {

    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Log.d("VideoEditFragment", "onError: i = " + i + ", i1 = " + i1);
        return false;
    }

    /**
     * The order matters: the callback runs first, then frequency sampling is enabled, the ready
     * flag is set, and the effect chain is rebuilt without autoplay. Playback is started
     * separately below.
     */
    @Override
    public void onPrepared() {
        MLog.info(TAG, "onPrepared");
        if (readyCallback != null) {
            readyCallback.onDone();
        }
        applyFrequencyLimit();
        previewReady = true;
        startPreviewEffect(false);
        //有模型或者是自动预览的情况下，自动播放视频
        if ((editBean.needModeling || options.isAutoPlay) && !options.containCameraType()) {
            triggerPreviewPlay();
        }
    }

    public static void callAutoResumePreview(VideoEditFragment videoEditFragment) {
        videoEditFragment.autoResumePreview();
    }

    public static void callLoadVideoInfo(VideoEditFragment videoEditFragment) {
        videoEditFragment.loadVideoInfo();
    }

    public static VideoPreviewFragment getPreviewFragment(VideoEditFragment videoEditFragment) {
        return videoEditFragment.previewFragment;
    }

    public static void callInitBgMusic(VideoEditFragment videoEditFragment, Context context) {
        videoEditFragment.initBgMusic(context);
    }

    public static void callStartPreviewEffect(VideoEditFragment videoEditFragment, boolean isAutoPlayWithStart) {
        videoEditFragment.startPreviewEffect(isAutoPlayWithStart);
    }

    /**
     * This wrapper and the ones that follow do nothing when the preview fragment is not set yet.
     */
    public void seekPreview(int position) {
        if (previewFragment != null) {
            previewFragment.seek(position);
        }
    }

    public void startPreviewPlayback() {
        if (previewFragment != null) {
            previewFragment.startPlayback();
        }
    }

    public void playPreview() {
        if (previewFragment != null) {
            previewFragment.play();
        }
    }

    @Override
    public void pausePreview() {
        if (previewFragment != null) {
            previewFragment.pause();
        }
    }

    public void triggerPreviewPlay() {
        if (previewFragment != null) {
            previewFragment.prepareAndPlay();
        }
    }

    /**
     * Precondition: previewFragment must be set. The callers reach this only after previewReady is
     * true, or inside autoResumePreview's try block.
     */
    @Override
    public boolean isPlaying() {
        return previewFragment.isPlaying();
    }

    @Override
    public void forceResumePreview() {
        if (previewFragment != null) {
            previewFragment.resumePlayback();
        }
    }

    /**
     * Fills rect with the container's on-screen area and returns false when none of it is visible,
     * following View.getGlobalVisibleRect.
     */
    @Override
    public boolean getVisibleRect(Rect rect) {
        return previewContainer.getGlobalVisibleRect(rect);
    }

    /**
     * The null check comes first so getVisibleRect is never reached with a missing container. A
     * visible rect still counts for nothing while the fragment itself is not visible.
     */
    @Override
    public boolean isScrollVisibleRect(Rect rect) {
        return previewContainer != null && getVisibleRect(rect) && isVisible();
    }

    public final Boolean isEnabled() {
        return true;
    }

    /**
     * Restarts playback only when the preview is on screen and not already playing. Any exception
     * is logged at debug level, so callers such as the export failure callback and cancelSave
     * carry on normally.
     */
    public final void autoResumePreview() {
        if (isScrollVisibleRect(new Rect())) {
            try {
                if (!isPlaying()) {
                    startPreviewPlayback();
                }
            } catch (Exception e) {
                MLog.debug(TAG, e.toString());
            }
        }
    }

    /**
     * Builds the event parameters from the current material: key1 is its id and key2 is 1 or 0 for
     * paid. key4, key6 and key7 are added only when present. key5 is the purchase state, added
     * only when the billing service exists. The event is sent as 0007.
     */
    public final void reportSaveStartEvent() {
        HashMap<String, String> params = new HashMap<>();
        MaterialItem currentMaterialItem = materialEditModel.getCurrentMaterialItem();
        if (currentMaterialItem != null) {
            params.put("key1", currentMaterialItem.biId);
            params.put("key2", currentMaterialItem.needPay() ? "1" : "0");
            if (currentMaterialItem.blStrategy != null) {
                params.put("key4", currentMaterialItem.blStrategy);
            }
            if (currentMaterialItem.dispatchId != null) {
                params.put("key6", currentMaterialItem.dispatchId);
            }
            if (currentMaterialItem.strategy != null) {
                params.put("key7", currentMaterialItem.strategy);
            }
        }

        IBillingService service = (IBillingProxyService) ServiceLocator.INSTANCE.getService(IBillingProxyService.class);
        if (service != null) {
            params.put("key5", service.isPurchased() ? "1" : "0");
        }

        StatisticManager4c.getInstance().onEvent("20000", "0007", params);
    }

    /**
     * Sends the same parameter set as reportSaveStartEvent under event 0008. saveVideoInternal
     * sends it just before export begins.
     */
    public final void reportSaveEndEvent() {
        HashMap<String, String> params = new HashMap<>();
        MaterialItem currentMaterialItem = materialEditModel.getCurrentMaterialItem();
        if (currentMaterialItem != null) {
            params.put("key1", currentMaterialItem.biId);
            params.put("key2", currentMaterialItem.needPay() ? "1" : "0");
            if (currentMaterialItem.blStrategy != null) {
                params.put("key4", currentMaterialItem.blStrategy);
            }
            if (currentMaterialItem.dispatchId != null) {
                params.put("key6", currentMaterialItem.dispatchId);
            }
            if (currentMaterialItem.strategy != null) {
                params.put("key7", currentMaterialItem.strategy);
            }
        }

        IBillingService service = (IBillingProxyService) ServiceLocator.INSTANCE.getService(IBillingProxyService.class);
        if (service != null) {
            params.put("key5", service.isPurchased() ? "1" : "0");
        }

        StatisticManager4c.getInstance().onEvent("20000", "0008", params);
    }

    @MessageHandler
    public void onRecordStart(RecordEvent recordEvent) {
        // An event that arrives while the flag is false is dropped, and the flag is reset so the
        // next event goes through.
        if (!allowRecordStart) {
            allowRecordStart = true;
            return;
        }

        if (!options.containCameraType()) {
            return;
        }
        effectRecordModel.clearState();
        previewFragment.pause();
        // The record fragment is created and added only once. If it is already attached, the
        // existing instance is reused, and only the optional startRecording call below applies.
        if (isAdded()) {
            if (effectRecordFragment == null || !effectRecordFragment.isAdded()) {
                effectRecordFragment = EffectRecordFragment.factory.create(recordEvent.getWidth(), recordEvent.getHeight());
                effectRecordFragment.setMode("3");
                effectRecordFragment.setRecordCallback(this);
                FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.video_record_fragment, effectRecordFragment, TAG_VIDEO_RECORD_FRAGMENT).commitAllowingStateLoss();
            }
        }

        if (recordEvent.shouldStart()) {
            effectRecordFragment.startRecording();
        }
    }

    /**
     * Receives the picked or recorded input path from the user input fragment. It then rebuilds
     * the extend info, video info, background music and magic audio for the new input.
     */
    class UserInputResultListener implements UserInputCallback {

        @Override
        public void onPathReady(@Nullable String path) {

            // For camera templates the path is first posted as a VideoPathEvent, so other
            // subscribers see it even if this method returns early.
            if (options.containCameraType()) {
                MessageBus.INSTANCE.post(new VideoPathEvent(path));
                if (!isCameraAllowed(VideoEditFragment.this)) {
                    return;
                }
            }
            callLoadExtendInfo(VideoEditFragment.this);
            // autoShiled becomes true whenever the preview is given a new source path below. In
            // that case the effect is not restarted at the end, because setting the path reloads
            // the preview.
            boolean autoShiled = false;

            boolean videoInputFileExist;
            // A non-empty path that does not exist on disk shows an error, and the previous source
            // path stays in place.
            if (!TextUtils.isEmpty(path)) {
                String videoPath = options.getResAbsolutePath(path);
                videoInputFileExist = new File(videoPath).exists();
                if (videoInputFileExist) {
                    autoShiled = true;
                    editBean.mSrcVideoPath = videoPath;
                    getPreviewFragment(VideoEditFragment.this).setVideoPath(editBean.mSrcVideoPath);
                } else {
                    EditorRuntime.getInstance().getErrorHandler().showError(getContext(), getString(R.string.video_ex_video_no_find, path));
                }
            }

            // Transition templates always reload the preview with mSrcVideoPath, which
            // loadExtendInfo just pointed at the first configured transition clip.
            if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.TRANSITION_VIDEO) {
                getPreviewFragment(VideoEditFragment.this).setVideoPath(editBean.mSrcVideoPath);
                autoShiled = true;
            }

            // These reloads run in this order: the duration depends on the mapping read by
            // loadExtendInfo, and magic audio extraction walks the video list that loadVideoInfo
            // rebuilds.
            callLoadVideoDuration(VideoEditFragment.this);
            callLoadVideoInfo(VideoEditFragment.this);
            callInitBgMusic(VideoEditFragment.this, previewContainer.getContext());
            callResetMagicAudio(VideoEditFragment.this);
            if (!autoShiled) {
                VideoEditFragment.callStartPreviewEffect(VideoEditFragment.this, true);
            }
        }

        @Override
        public void onCancel() {
            pausePreview();
        }
    }

    /**
     * Observer for the play-info load in onActivityCreated. Values are ignored. Completion and
     * error, including the 60-second timeout, both dismiss the progress dialog and go on to
     * initializeEditor, so the editor opens whatever the load outcome.
     */
    static class MySubscriber implements Observer<Boolean> {

        private final VideoEditFragment _this;
        private final Bundle savedInstanceState;

        public MySubscriber(VideoEditFragment _this, Bundle savedInstanceState) {
            this._this = _this;
            this.savedInstanceState = savedInstanceState;
        }

        @Override
        public void onSubscribe(Disposable d) {

        }

        @Override
        public void onNext(Boolean value) {
        }

        @Override
        public void onError(Throwable e) {
            callDismissProgress(_this);
            callInitializeEditor(_this, savedInstanceState);
        }

        @Override
        public void onComplete() {
            callDismissProgress(_this);
            callInitializeEditor(_this, savedInstanceState);
        }
    }

    public static void callInitializeEditor(VideoEditFragment videoEditFragment, Bundle savedInstanceState) {
        videoEditFragment.initializeEditor(savedInstanceState);
    }

    /**
     * Pushes the report, stat and toast classes and the material identity into EditorRuntime. It
     * then looks up child fragments by tag, which are present only if they were already attached,
     * for example from the layout or from restored state.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EditorRuntime.getInstance().setReportEventClass(options.reportEventClass);
        EditorRuntime.getInstance().setStatSrvClass(options.statSrvClass);
        EditorRuntime.getInstance().setToastSrvClass(options.toastSrvClass);
        EditorRuntime.getInstance().setMaterialId(options.materialId);
        EditorRuntime.getInstance().setMaterialName(options.materialName);
        previewFragment = (VideoPreviewFragment) getChildFragmentManager().findFragmentByTag(TAG_VIDEO_PREVIEW_FRAGMENT);
        userInputFragment = (UserInputFragment) getChildFragmentManager().findFragmentByTag(TAG_USER_INPUT_FRAGMENT);

        effectRecordFragment = (EffectRecordFragment) getChildFragmentManager().findFragmentByTag(TAG_VIDEO_RECORD_FRAGMENT);

        playInfoRequest = new PlayInfoRequest(options.playid, options.memoryId, options.resid, options.inputResourcePath);
        // When play info must be fetched, loading runs on the io scheduler behind a non-cancelable
        // progress dialog, and the editor is initialized only on the main thread afterwards.
        // Otherwise it is initialized at once.
        if (playInfoRequest.needsLoading()) {
            initProgress();
            progressDialog.show();

            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    PlayInfoEmitter subscriber = new PlayInfoEmitter(VideoEditFragment.this, emitter);
                    playInfoRequest.load(VideoEditFragment.this, subscriber);
                }
            })
            .timeout(60, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new MySubscriber(this, savedInstanceState));
        } else {
            initializeEditor(savedInstanceState);
        }
    }

    public static void callSaveVideoWithFlag(VideoEditFragment videoEditFragment, boolean z) {
        videoEditFragment.updateRewardPreferences(z);
    }

    public static void callSaveVideo(VideoEditFragment videoEditFragment, boolean z, ExportCallback<String> callBack) {
        videoEditFragment.saveVideoInternal(z, callBack);
    }

    public static void callPushSpectrumData(VideoEditFragment videoEditFragment, MediaSampleExtraInfo mediaSampleExtraInfo) {
        videoEditFragment.pushSpectrumData(mediaSampleExtraInfo);
    }

    /**
     * Must run before progressDialog.show(), because hideProgressDialog nulls the field after each
     * use.
     */
    private void initProgress() {
        progressDialog = new ProgressDialog(getActivity());
        String resources = getResources().getString(R.string.material_loading_playinfo);
        progressDialog.setMessage(resources);
        progressDialog.setCancelable(false);
    }

    /**
     * Safe to call twice: the field is cleared in finally, so a second call returns at the null
     * check. Any failure while dismissing is only logged.
     */
    public final void hideProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
            MLog.error("VideoEditFragment", "hideProgressDialog", ex);
        } finally {
            progressDialog = null;
        }
    }

    /**
     * 初始化编辑器
     *
     * @param savedInstanceState
     */
    public final void initializeEditor(Bundle savedInstanceState) {
        if (!checkElbeDexVersion()) {
            return;
        }

        if (!handleLicenseCheck()) {
            return;
        }

        setupCameraOrPreview(savedInstanceState);

        copyFontFiles();

        loadVideoInfo();

        initPreview();

        loadMaterialInputs();

        if (!options.isAutoPlay) {
            playPreview();
        }

        loadExtendInfo();

        loadVideoDuration();

        checkUiInfoConf();
    }

    /**
     * For camera templates, every camera input is registered with the record model, camera index 0
     * is selected, and layout updates are bound to the record and screen-height live data. The
     * camera id ends up as the parsed id of the last camera input in the list. For example, inputs
     * with ids 3 and 5 leave 5.
     */
    public final void setupCameraOrPreview(Bundle savedInstanceState) {
        if (options.containCameraType()) {
            recordContainer = rootView.findViewById(R.id.video_record_fragment);
            effectRecordModel.setResourcePath(options.inputResourcePath);
            int id = 0;
            for (InputBean inputBean : options.inputBeanList) {
                if (inputBean.type.equals("camera")) {
                    effectRecordModel.addCamera(inputBean);
                    id = Integer.parseInt(inputBean.id);
                }
            }
            effectRecordModel.setCameraIndex(0);
            effectRecordModel.setCameraId(id);

            //更新预览窗口的位置和大小
            if (previewFragment != null && previewFragment.getView() != null) {
                effectRecordModel.getRecordLiveData().observe(this, observer -> updatePreviewLayout(null));
                materialEditModel.getScreenHeightLiveData().observe(this, observer -> updatePreviewLayout(null));
            }
        } else {
            previewFragment.getView().post(() -> {
                if (previewFragment != null && previewFragment.getView() != null) {
                    int videoWidth = previewFragment.getView().getWidth();
                    int videoHeight = previewFragment.getView().getHeight();
                }
            });
        }
    }

    /**
     * Requests permissions only when uiinfo.conf exists, the fragment has an activity, and the
     * file passes UiInfoParser.isValid.
     */
    public final void checkUiInfoConf() {
        String path = options.getResAbsolutePath(UIINFO_FILENAME);
        boolean exist = path != null && new File(path).exists();
        if (exist && getActivity() != null) {
            // a failing check still goes on to the permission request
            boolean checkSuccess = true;
            try {
                checkSuccess = UiInfoParser.isValid(path);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            if (!checkSuccess) {
                return;
            }

            PermissionHelper.INSTANCE.requestPermissions(getActivity(), PERMISSION_REQUEST_CODE);
        } else {
            MLog.error("VideoEditFragment", "initVideoInfo filepath not exists");
        }

    }

    /**
     * Null or empty results count as not granted. Any entry other than 0 fails the whole set, so
     * [0, 0] gives true and [0, -1] gives false.
     */
    public final boolean allPermissionsGranted(int[] grantResults) {
        if (grantResults != null && grantResults.length != 0) {
            for (int result : grantResults) {
                if (result != 0) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            allPermissionsGranted(grantResults);
        }
    }

    /**
     * Registers for MessageBus events before anything else, reads the options, and builds the
     * layout proxy that onCreateView depends on.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MessageBus.INSTANCE.register(this);
        // Both view models are scoped to the activity, so sibling fragments in the same activity
        // share these instances.
        effectRecordModel = ViewModelProviders.of(getActivity()).get(EffectRecordModel.class);
        materialEditModel = ViewModelProviders.of(getActivity()).get(MaterialEditModel.class);
        Bundle args = this.getArguments();
        if (args != null) {
            options = (VideoEditOptions) args.getSerializable(KEY_OPTIONS);
        } else {
            throw new RuntimeException("onCreate(): get VideoEditOptions from arguments failed. null");
        }
        editLayoutProxy = new EditLayoutProxy(getContext(), options);

        // 保存SDK之前的激活状态
        sdkFlag = EditorSession.isActive();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout id comes from the proxy, so the set of views differs by template. The round
        // view is looked up only when the proxy names one.
        rootView = inflater.inflate(editLayoutProxy.getLayoutId(), container, false);
        if (editLayoutProxy.getRoundViewId() != null) {
            previewRoundView = (TranslucentRoundView) rootView.findViewById(editLayoutProxy.getRoundViewId());
        }
        removeWatermarkLayout = rootView.findViewById(R.id.remove_watermark_layout);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewContainer = view.findViewById(R.id.video_preview_fragment);
        removeWatermarkButton = (SafetyLottieView) rootView.findViewById(R.id.remove_watermark_btn);
    }

    /**
     * For each input whose type ends with "camera" and that has at least one multi-camera entry,
     * resizes the preview to the screen width minus 20dp and sets its height to sceneHeight minus
     * the preview's top minus 130dp. For example, a scene height of 2000px, a top of 300px and
     * 130dp at density 3 give 2000 − 300 − 390 = 1310px.
     */
    public final void updatePreviewLayout(Bundle savedInstanceState) {
        InputBean.CameraInfo info;
        MLog.w(TAG, "update preview  start");
        for (InputBean inputBean : options.inputBeanList) {
            if (inputBean.type.endsWith("camera")) {
                int[] location = new int[2];
                previewFragment.getView().getLocationInWindow(location);
                // Unboxes the screen-height live data value, so that value must already be set
                // when this runs.
                int sceneHeight = materialEditModel.getScreenHeightLiveData().getValue();
                int width = DensityUtils.getWidthPx() - DensityUtils.dip2px(20);
                if (inputBean.multiCameraInfo != null && inputBean.multiCameraInfo.size() >= 1) {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) previewFragment.getView().getLayoutParams();
                    int height = (sceneHeight - location[1]) - DensityUtils.dip2px(130);
                    layoutParams.width = width;
                    layoutParams.height = height;
                    previewFragment.getView().setLayoutParams(layoutParams);
                    info = inputBean.multiCameraInfo.get(0);

                    // The round view takes the first camera's output aspect. For example, a
                    // 720×1280 output gives a ratio of 0.5625.
                    previewRoundView.setSrcRatio(info.outputWidth * 1.0f / info.outputHeight);
                    int padding = DensityUtils.dip2px(inputBean.multiCameraInfo.get(0).previewPadding);
                    previewRoundView.setPadding(padding, padding, padding, padding);
                    // On a restore that has no record fragment, the round view is hidden and the
                    // next record event is dropped. In every other case the preview view is hidden
                    // so that the recorder shows in its place.
                    if (null != savedInstanceState && getChildFragmentManager().findFragmentByTag(TAG_VIDEO_RECORD_FRAGMENT) == null) {
                        previewRoundView.setVisibility(View.INVISIBLE);
                        allowRecordStart = false;
                    } else {
                        previewFragment.getView().setVisibility(View.INVISIBLE);
                    }

                    previewFragment.getView().post(() -> {
                        if (null != previewFragment && previewFragment.getView() != null) {
                            int videoWidth = previewFragment.getView().getWidth();
                            int videoHeight = previewFragment.getView().getHeight();

                        }
                    });
                }
            }
        }
        MLog.w(TAG, "update preview  end");
    }

    /**
     * Reruns the initializeEditor pipeline without the version, license, camera and input steps,
     * after clearing the preview first. It does nothing while the fragment is not attached.
     */
    public void initAfterAttach() {
        if (isAdded()) {
            previewFragment.reset();
            copyFontFiles();
            loadVideoInfo();
            initPreview();
            playPreview();
            loadExtendInfo();
            loadVideoDuration();
            checkUiInfoConf();
        }
    }

    /**
     * 编辑器被锁定时关闭最上层的页面
     */
    public final boolean handleLicenseCheck() {
        new BgMusicPlayer(previewContainer.getContext());
        boolean locked = EditorSession.isLocked();
        if (locked) {
            IActivityLifecycleService alService = (IActivityLifecycleService) ServiceLocator.INSTANCE.
                    getService(IActivityLifecycleService.class);
            // The last activity in the lifecycle service's list is the one finished. Setup stops
            // whether or not an activity was found.
            if ((alService != null) && (alService.getActivities().size() > 0)) {
                Activity activity = (Activity) alService.getActivities().get(alService.getActivities().size() - 1);
                activity.finish();
            }
            return false;
        }
        return true;
    }

    /**
     * 特效版本高于 ElbeDex 版本时提示并关闭页面
     */
    public final boolean checkElbeDexVersion() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        String effectPath = options.getResAbsolutePath(options.videoInputBean.mVideoEffect);
        VersionInfo effectVersion = new VersionInfo(UiInfoParser.getEffectVersion(effectPath));
        // Setup continues when the SDK version compares equal to or above the version stored in
        // the main effect file. Otherwise a dialog is shown whose two buttons both finish the
        // activity.
        if (new VersionInfo(ElbeDexUtil.getSdkVersion(activity)).compareTo(effectVersion) >= 0) {
            return true;
        }
        new VideoEditException(getString(R.string.orange_filter_effect),
                new Exception("orange filter version is low to effect version"));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        builder.setMessage(R.string.orange_filter_version);
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> activity.finish());
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> activity.finish());
        builder.show();
        return false;
    }

    /**
     * Copies each named font from the shared font location into the template's fontPath. Inputs
     * without both a path and a name are skipped, and a missing or failing copy is logged and the
     * loop moves on.
     */
    public final void copyFontFiles() {
        for (InputBean inputBean : options.inputBeanList) {
            if (!TextUtils.isEmpty(inputBean.fontPath) && !TextUtils.isEmpty(inputBean.fontName)) {
                File targetFile = new File(options.getResAbsolutePath(inputBean.fontPath));
                File fontFile = new File(options.getFontPath(inputBean.fontName));
                if (fontFile.exists()) {
                    try {
                        FileUtils.copyFile(fontFile, targetFile);
                    } catch (IOException e) {
                        new VideoEditException(getString(R.string.video_ex_copy_font_fail), e).printStackTrace();
                    }
                } else {
                    new VideoEditException(getString(R.string.video_ex_copy_font_error_no_find),
                            "copy font file failed:" + fontFile + " is not exist.").printStackTrace();
                }
            }
        }
    }

    /**
     * Parses uiinfo.conf into editBean's extended settings. A missing file or a parse failure
     * leaves the earlier values untouched, and any exception after the clearing step is logged
     * with the fields only partly refilled.
     */
    public final void loadExtendInfo() {
        try {
            JSONObject jsonObject = null;
            String resAbsolutePath = options.getResAbsolutePath(UIINFO_FILENAME);
            if (resAbsolutePath == null || !new File(resAbsolutePath).exists()) {
                return;
            }
            // Lines are joined without separators, so the JSON must not rely on line breaks inside
            // string values.
            try (BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(resAbsolutePath)))) {
                String line;
                StringBuilder sb = new StringBuilder();
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                jsonObject = new JSONObject(sb.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (jsonObject == null) {
                return;
            }
            // Only these three collections are reset. Scalar fields such as faceDetectFile and
            // needFrequency keep their old values when a key is absent.
            editBean.faceDetectFiles.clear();
            editBean.multiMapping.clear();
            editBean.randomFilterParams.clear();

            if (jsonObject.has("needModeling")) {
                editBean.needModeling = jsonObject.getBoolean("needModeling");
                // facemeshConfig is read only together with needModeling, so a file that has
                // needModeling must also carry facemeshConfig, or the getString call throws.
                editBean.facemeshConfig = GsonUtil.fromJson(jsonObject.getString("facemeshConfig"), VideoEditBean.AvatarInfo.class);
            } else {
                editBean.needModeling = false;
            }
            // Both keys must be present. With only one of them, useEffectMapping keeps its
            // previous value and multiMapping stays empty.
            if (jsonObject.has("useEffectMapping") && jsonObject.has("multiMapping")) {
                editBean.useEffectMapping = jsonObject.getBoolean("useEffectMapping");
                JSONArray jsonArray = jsonObject.getJSONArray("multiMapping");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    VideoEditBean.MultiMappingModel model = new VideoEditBean.MultiMappingModel();
                    model.imageCount = itemObj.optInt("imageCount");
                    model.videoCount = itemObj.optInt("videoCount");
                    model.effectPath = itemObj.optString("effectPath");
                    editBean.multiMapping.add(model);
                }
            }

            if (jsonObject.has("needFrequency")) {
                editBean.needFrequency = jsonObject.getBoolean("needFrequency");
            }

            if (jsonObject.has("faceDetectFile")) {
                editBean.faceDetectFile = jsonObject.getString("faceDetectFile");
            }

            if (jsonObject.has("faceDetectFiles")) {
                JSONArray files = jsonObject.getJSONArray("faceDetectFiles");
                for (int i = 0; i < files.length(); i++) {
                    editBean.faceDetectFiles.add(files.optString(i));
                }
            }

            // The single randomFilterParam entry comes first, and the randomFilterParams array is
            // appended after it.
            if (jsonObject.has("randomFilterParam")) {
                editBean.randomFilterParams.add(jsonObject.getString("randomFilterParam"));
            }

            if (jsonObject.has("randomFilterParams")) {
                JSONArray jsonArray = jsonObject.getJSONArray("randomFilterParams");
                for (int i = 0; i < jsonArray.length(); i++) {
                    editBean.randomFilterParams.add(jsonArray.getString(i));
                }
            }

            // A missing videoConfig gives an empty string here. Any null parse result is replaced
            // by an empty VideoTransitionBean, so videoConfig itself is non-null after a
            // successful pass.
            editBean.videoConfig = GsonUtil.fromJson(jsonObject.optString("videoConfig"), VideoTransitionBean.class);
            if (editBean.videoConfig == null) editBean.videoConfig = new VideoTransitionBean();

            // For transition templates the source video becomes the first configured clip,
            // replacing the path that initPreview set.
            if (editBean.videoConfig.videos.size() > 0 && editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.TRANSITION_VIDEO) {
                editBean.mSrcVideoPath = options.getResAbsolutePath(editBean.videoConfig.videos.get(0).filePath);
            }
        } catch (Exception ex) {
            MLog.error("VideoEditFragment", "initExtendInfo Failed!", ex);
        }
    }

    /**
     * Returns the configured background volume as a fraction when the configured background music
     * path contains this file's name, and 1 otherwise. For example, a volume of 80 gives 0.8.
     */
    public final float getBgMusicVolume(String fileName) {
        File bgMusicFile = new File(fileName);
        String filename = bgMusicFile.getName();
        float rateValue = 1f;
        VideoInputBean.BgMusicBean bgMusic = options.videoInputBean.mVideoMusic.mBgMusic;
        int index = bgMusic.path.indexOf(filename);
        if (index >= 0) {
            //获取背景音乐的大小
            rateValue = (float) (1.0f * bgMusic.vol / 100);
        }
        return rateValue;
    }

    /**
     * Rebuilds the play info from uiinfo.conf: it clears it, reads the play type, reads the merged
     * layout for merged videos, and then takes the video list.
     */
    public final void loadVideoInfo() {
        MLog.info(TAG, "initVideoInfo Options:" + options.toString());
        String path = options.getResAbsolutePath(UIINFO_FILENAME);
        boolean exist = path != null && new File(path).exists();
        if (exist) {
            try {
                //读取uiinfo.conf
                editBean.mVideoPlayInfo.clear();
                editBean.mVideoPlayInfo.videoList.clear();
                VideoPreviewDebugFragment.logUiInfo(path);
                editBean.mVideoPlayInfo.type = UiInfoParser.parseVideoType(path);
                switch (editBean.mVideoPlayInfo.type) {
                    case MERGED_VIDEO: {
                        editBean.mVideoPlayInfo.mergedVideo = UiInfoParser.parseMergedVideo(path);
                        break;
                    }
                    default: {
                        break;
                    }
                }

                List<VideoItem> videoList = UiInfoParser.parseVideoList(path);
                if (videoList != null && videoList.size() > 0) {
                    String bgVideoPath = options.getResAbsolutePath(options.videoInputBean.mVideoPath);
                    Iterator<VideoItem> videoItemIterator = videoList.iterator();
                    while (videoItemIterator.hasNext()) {
                        VideoItem videoItem = videoItemIterator.next();
                        videoItem.path = options.getResAbsolutePath(videoItem.path);
                        // Clips whose resolved path equals the background video, ignoring case,
                        // are dropped, because the background video is already the preview source.
                        if (videoItem.path != null && videoItem.path.equalsIgnoreCase(bgVideoPath)) {
                            videoItemIterator.remove();
                        }
                    }
                    if (videoList.size() > 0) {
                        editBean.mVideoPlayInfo.videoList.addAll(videoList);
                    }
                }
            } catch (Exception e) {
                MLog.error("VideoEditFragment", "initVideoInfo Failed!", e);
            }
        } else {
            MLog.error("VideoEditFragment", "initVideoInfo filepath not exists");
        }
    }

    /**
     * Only when effect mapping is on and a mapping matches the user's picture and video counts is
     * that mapping's effect file read for its duration. The duration is pushed to the preview and
     * stored in editBean. A missing duration key yields 0.
     */
    public final void loadVideoDuration() {
        VideoEditBean.MultiMappingModel multiMappingModel = null;
        if (editBean.useEffectMapping) {
            int imgCount = userInputFragment.countPicResources();
            int vdoCount = userInputFragment.countVideoResources();
            for (VideoEditBean.MultiMappingModel model : editBean.multiMapping) {
                if (model.imageCount == imgCount && model.videoCount == vdoCount) {
                    multiMappingModel = model;
                    break;
                }
            }
        } else {
            return;
        }
        if (multiMappingModel == null) {
            return;
        }
        String path = options.getResAbsolutePath(multiMappingModel.effectPath);
        JSONObject jsonObject = null;
        try (BufferedReader bufferedReader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path)))) {
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            jsonObject = new JSONObject(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        long duration = jsonObject.optLong("duration");
        previewFragment.setDuration(duration);
        editBean.mVideoDuration = duration;
    }


    /**
     * Removes the audio tracks from the previous run by their stored ids and clears the preview's
     * audio. It then adds each magic audio from uiinfo.conf and each clip flagged for extraction,
     * recording every new id so the next call can remove them.
     */
    public final void resetMagicAudio() {
        try {
            if (editBean.mMagicAudioIds != null && editBean.mMagicAudioIds.size() > 0) {
                //删除之前添加的Track
                for (Integer audioId : editBean.mMagicAudioIds) {
                    previewFragment.stopAudio(audioId, true);
                }
                editBean.mMagicAudioIds = null;
            }
            previewFragment.clearAudio();
            editBean.mMagicAudioIds = new ArrayList<>();
            //扫描option目录
            String path = options.getResAbsolutePath(UIINFO_FILENAME);
            boolean exist = (new File(path).exists());
            if (exist) {
                int id = 0;
                List<MagicAudio> magicAudios = UiInfoParser.parseMagicAudios(options.getResAbsolutePath(UIINFO_FILENAME));
                if (magicAudios != null && magicAudios.size() > 0) {
                    for (int i = 0; i < magicAudios.size(); i++) {
                        MagicAudio magicAudio = magicAudios.get(i);
                        if (magicAudio.path == null || magicAudio.path.length() <= 0) {
                            continue;
                        }
                        String audioPath = options.getResAbsolutePath(magicAudio.path);
                        // Each track starts at its configured start time and ends at
                        // MAX_PREVIEW_SEC_TIME. The same bounds go to audioTrackManager, which the
                        // export path reads back through getSingleTrackPath.
                        id = previewFragment.addAudioTrack(audioPath, 0, MAX_PREVIEW_SEC_TIME, false, magicAudio.startTime);
                        audioTrackManager.addTrack(audioPath, (int) magicAudio.startTime, MAX_PREVIEW_SEC_TIME);
                        editBean.mMagicAudioIds.add(id);
                        float rateValue = getBgMusicVolume(magicAudio.path);
                        previewFragment.setAudioVolume(id, rateValue);
                    }
                }
            }
            // 从视频文件中提取背景音
            AudioExtractor audioExtractor = new AudioExtractor();
            for (VideoItem videoItem : editBean.mVideoPlayInfo.videoList) {
                if (videoItem.needExtractAudio) {
                    File inputFile = new File(videoItem.path);
                    // The extracted track is named after the clip, with ".mp4" dropped and the
                    // current millis plus ".wav" appended. For example, clip.mp4 becomes
                    // clip<millis>.wav next to the clip.
                    File outputFile = new File(inputFile.getParent() + File.separator + inputFile.getName().replace(".mp4", "") + System.currentTimeMillis() + ".wav");
                    audioExtractor.extract(inputFile.getPath(), outputFile.getPath());
                    if (outputFile.exists()) {
                        // A track is added only when extraction actually produced the file.
                        int index = previewFragment.addAudioTrack(outputFile.getPath(), 0, MAX_PREVIEW_SEC_TIME, false, videoItem.startTime);
                        audioTrackManager.addTrack(outputFile.getPath(), (int) videoItem.startTime, MAX_PREVIEW_SEC_TIME);
                        editBean.mMagicAudioIds.add(index);
                        //对视频中的音乐进行处理
                        if (isVideoInput(videoItem.path)) {
                            float rateValue = 0.7f;
                            previewFragment.setAudioVolume(index, rateValue);
                        }
                    }
                }
            }
        } catch (Exception e) {
            VideoEditException tts = new VideoEditException(getString(R.string.video_ex_init_tts_fail), e.getMessage());
            MLog.error("VideoEditFragment", "resetMagicAudio Failed!", e);
        }
    }


    /**
     * Matches by substring: true when any video input's path contains the clip's file name. For
     * example, a clip at /a/clip.mp4 matches an input path of /res/clip.mp4.
     */
    public final boolean isVideoInput(String videoPath) {
        boolean isInput = false;
        File file = new File(videoPath);
        String fileName = file.getName();

        for (InputBean inputBox : options.inputBeanList) {
            if (!inputBox.type.equals("video")) {
                continue;
            }
            int index = inputBox.path.indexOf(fileName);
            if (index >= 0) {
                isInput = true;
                break;
            }
        }
        return isInput;
    }

    /**
     * Creates the exporter and sets up the preview: looping, muted, with this fragment as every
     * callback. The cover is the coverUrl when one is set, or else the background video itself. A
     * missing background video only shows an error, and setup continues.
     */
    public final void initPreview() {
        exportHandle = new VideoExporter(RuntimeContext.getApplicationContext());
        EditorSession.init();
        previewFragment.setLooping(true);
        previewFragment.setPreviewCallback(this);
        previewFragment.setPlayerCallback(this);
        previewFragment.setRenderListener(this);
        previewFragment.setMuted(true);
        String videoPath = options.getResAbsolutePath(options.videoInputBean.mVideoPath);
        editBean.mSrcVideoPath = videoPath;
        if (!TextUtils.isEmpty(options.coverUrl)) {
            previewFragment.setCoverPath(options.coverUrl);
        } else {
            previewFragment.setCoverPath(videoPath);
        }
        MLog.info(TAG, "bgVideo = " + videoPath);
        File file = new File(videoPath);
        if (!file.exists()) {
            MLog.info(TAG, "bgVideo = is not exists");
            VideoEditException ex = new VideoEditException(getString(R.string.bg_video_is_none_find), new Exception("bg video is not find!"));
            EditorRuntime.getInstance().getErrorHandler().showError(getContext(), ex.getUiTips());
        }

        previewFragment.setVideoPath(editBean.mSrcVideoPath);
        previewFragment.init();
        initBgMusic(previewContainer.getContext());
        resetMagicAudio();


        // Observable.just receives an already computed value, so getVideoAspectRatio runs on the
        // calling thread before subscribeOn takes effect. Each time the ready live data turns true
        // afterwards, the ratio is applied again.
        subscription = Observable.just(getVideoAspectRatio()).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(videoRatio -> {
                    materialEditModel.getReadyLiveData().observe(VideoEditFragment.this, ready -> {
                        if (ready != null && ready) {
                            applyAspectRatio(videoRatio);
                        }
                    });
        }, Throwable::printStackTrace);
    }

    /**
     * Merged videos use the first layout size, and other videos read the source file's metadata.
     * For example, 1080×1920 gives 0.5625. Any failure, such as missing metadata, returns the
     * fixed fallback of 0.5625. The retriever is released in every case.
     */
    public Float getVideoAspectRatio() {
        MediaMetadataRetriever retriever = null;
        try {
            MLog.d(TAG, "getVideoSizeRatio start time" + System.currentTimeMillis());
            if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.MERGED_VIDEO) {
                MergedVideoInfo.SizeInfo sizeInfo = editBean.mVideoPlayInfo.mergedVideo.layout.sizes.get(0);
                return 1.f * sizeInfo.width / sizeInfo.height;
            } else {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(editBean.mSrcVideoPath);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);//获得视频宽度
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);//获得视频高度
                MLog.d(TAG, "getVideoSizeRatio finish" + System.currentTimeMillis() + ", width = " + width + ", height = " + height);
                return (Float.valueOf(width) * 1.f) / (Float.valueOf(height) * 1.f);
            }
        } catch (Exception e) {
            MLog.error(TAG, "getVideoSizeRatio fail", e);
            return 0.5625f;
        } finally {
            if (retriever != null) {
                retriever.release();
            }
        }
    }

    /**
     * When billing is available, the remove-watermark button opens the subscription page with
     * source "4", and its visibility is refreshed whenever the purchase state changes. The
     * watermark layout's aspect is then set from the ratio; for example, 0.5625 gives "0.5625:1".
     */
    public final void applyAspectRatio(float videoRatio) {
        IBillingProxyService service = (IBillingProxyService) ServiceLocator.INSTANCE.getService(IBillingProxyService.class);
        if (service != null) {
            BillingIntent billingIntent = new BillingIntentBuilder()
                    .setFrom("4")
                    .fromMap(SubscriptionParams.buildParams((options)))
                    .build();
            removeWatermarkButton.setOnClickListener(v -> {
                service.gotoSubActivity(getContext(), billingIntent);
            });
            removeWatermarkButton.setVisibility(options.getSubscriptionModel().getShowProInEdit() ? View.VISIBLE : View.GONE);
            service.getIsPurchasedLiveData().observe(this, isPurchased -> {
                removeWatermarkButton.setVisibility(options.getSubscriptionModel().getShowProInEdit() ? View.VISIBLE : View.GONE);
            });
        } else {
            removeWatermarkButton.setVisibility(View.GONE);
        }
        removeWatermarkButton.playAnimation();
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) removeWatermarkLayout.getLayoutParams();
        lp.dimensionRatio = videoRatio + ":" + 1;
        removeWatermarkLayout.setLayoutParams(lp);
    }

    /**
     * Fills up to 512 spectrum values from the preview, scales each by 255 into a byte, and
     * attaches the bytes to the sample for the effect engine. Nothing happens without a preview or
     * a sample.
     */
    public final void pushSpectrumData(MediaSampleExtraInfo sampleInfo) {
        if (previewFragment != null && sampleInfo != null) {

            float[] origin = new float[512];
            byte[] modified = new byte[512];
            previewFragment.fetchSpectrum(origin, modified.length);
            for (int i = 0; i < modified.length; i++) {
                byte rhythmData = (byte) (255f * origin[i]);
                if (rhythmData >= Byte.MIN_VALUE && rhythmData <= Byte.MAX_VALUE) {
                    modified[i] = rhythmData;
                }
            }
            MLog.debug(TAG, "spectrum data " + modified);
            sampleInfo.setRhythmFrequencyData(modified);
        }
    }

    /**
     * Clears audioTrackManager before anything else, so background music is registered again on
     * every call. The preview's existing player is reused when there is one.
     */
    public final void initBgMusic(Context context) {
        audioTrackManager.clear();
        BgMusicPlayer bgMusicPlayer = previewFragment.getBgMusicPlayer();
        if (bgMusicPlayer == null) {
            bgMusicPlayer = new BgMusicPlayer(context);
            previewFragment.setBgMusicPlayer(bgMusicPlayer);
        }
        String bgMusicName = null;
        VideoInputBean.VideoMusicBean videoMusicBean = options.videoInputBean.mVideoMusic;
        if (videoMusicBean != null) {
            VideoInputBean.BgMusicBean bgMusic = videoMusicBean.mBgMusic;
            if (bgMusic != null) {
                bgMusicName = bgMusic.path;
                // Volumes are clamped to 0..100 before being turned into fractions. For example,
                // 150 gives 1.0 and −5 gives 0.
                int bgMusicVol = Math.max(0, Math.min(bgMusic.vol, 100));
                this.editBean.mBgMusicVolRate = 1.0f * bgMusicVol / 100;
            }

            VideoInputBean.OriginalMusicBean videoMusic = videoMusicBean.mOriginalMusic;
            if (videoMusic != null) {
                int mVideoVol = Math.max(0, Math.min(videoMusic.vol, 100));
                this.editBean.mBgVideoVolRate = 1.0f * mVideoVol / 100;
            }
        }

        if (!TextUtils.isEmpty(bgMusicName)) {
            String bgMusicPath = options.getResAbsolutePath(bgMusicName);
            File bgMusicFile = new File(bgMusicPath);
            boolean exists = bgMusicFile.exists();
            if (exists) {
                editBean.mBgMusicPath = bgMusicPath;
                // Only an existing file is loaded and registered as a track, starting at 0.
                bgMusicPlayer.load(editBean.mBgMusicPath, editBean.mBgVideoVolRate, editBean.mBgMusicVolRate, 0);
                // 添加到 audio track manager
                audioTrackManager.addTrack(bgMusicPath, 0, MAX_PREVIEW_SEC_TIME);
                previewFragment.setBgMusicPlayer(bgMusicPlayer);
            } else {
                bgMusicPlayer.setMusicVolume(editBean.mBgMusicVolRate);
                bgMusicPlayer.setVideoVolume(editBean.mBgVideoVolRate);
                previewFragment.setBgMusicPlayer(bgMusicPlayer);
                VideoEditException ex = new VideoEditException(bgMusicName + " 音乐文件不存在，请检查素材包", new Exception("bg music is not find!"));
                EditorRuntime.getInstance().getErrorHandler().showError(getContext(), ex.getUiTips());
            }
        } else {
            // Without background music the path becomes empty and only the volumes are applied.
            editBean.mBgMusicPath = "";
            bgMusicPlayer.setMusicVolume(editBean.mBgMusicVolRate);
            bgMusicPlayer.setVideoVolume(editBean.mBgVideoVolRate);
            previewFragment.setBgMusicPlayer(bgMusicPlayer);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback that was running is remembered so that onResume can continue it.
        if (previewReady && isPlaying()) {
            pausePreview();
            resumeAfterPause = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the user was playing before, or the template autoplays. It does not
        // resume while the record fragment is shown or while an export is running. The flag is
        // cleared on every ready resume.
        if (previewReady && !isPlaying()) {
            if (effectRecordFragment != null && effectRecordFragment.isAdded()) {
                //录制界面是显示状态，不尝试重新播放
                MLog.w(TAG, "record fragment is showing, don't resume preview");
            } else {
                if (resumeAfterPause || options.isAutoPlay) {
                    if (exportHandle == null || !exportHandle.isBusy()) {
                        forceResumePreview();
                    }
                }
            }
            resumeAfterPause = false;
        }

        // The purchase state is refreshed on each resume, which feeds the live data that
        // applyAspectRatio observes.
        IBillingService service = (IBillingProxyService) ServiceLocator.INSTANCE.getService(IBillingProxyService.class);
        if (service != null) {
            service.queryPurchasesAsync();
        }
    }

    @Override
    public void onDestroy() {
        // 恢复之前激活状态
        EditorSession.setActive(sdkFlag);
        if (subscription != null) {
            subscription.dispose();
        }

        if (exportHandle != null) {
            exportHandle.cancel();
        }

        if (playInfoRequest != null) {
            playInfoRequest.cancel();
        }

        if (userInputFragment != null) {
            userInputFragment.setResultListener(null);
        }
        EditorRuntime.getInstance().clear();
        MessageBus.INSTANCE.unregister(this);
        // A rewarded ad is preloaded as the screen closes.
        loadRewardedAd();
        super.onDestroy();
    }

    /**
     * Gives the user input fragment the material identity, inputs and resource path, builds its
     * picker, and installs the result listener. The preview's data is shared under DATA_VIDEO_VIEW
     * before init2. A VideoEditException is shown to the user instead of propagating.
     */
    public final void loadMaterialInputs() {
        try {
            userInputFragment.setMaterialInfo(options.materialId, options.materialName);
            userInputFragment.setInputBeanList(options.inputBeanList);
            userInputFragment.setInputResourcePath(options.inputResourcePath);
            userInputFragment.createMediaPicker();
            userInputFragment.setResultListener(new UserInputResultListener());

            Map<String, Object> map = new HashMap<>();
            map.put(DATA_VIDEO_VIEW, previewFragment.getPreviewData());
            userInputFragment.setDataMap(map);
            userInputFragment.init2();
        } catch (VideoEditException e) {
            e.printStackTrace();
            EditorRuntime.getInstance().getErrorHandler().showError(getContext(), e.getUiTips());
        }
    }

    /**
     * Returns a path only when audioTrackManager holds exactly one track, of type 0, starting at
     * or after the preview duration. Otherwise it returns an empty string. NativeExportCallback
     * uses a non-empty result as the export's background music.
     */
    public final String getSingleTrackPath() {
        int duration = previewFragment.getDuration();
        if (audioTrackManager.tracks.size() == 1) {
            AudioTrackManager.Entry entry = audioTrackManager.tracks.get(0);
            if (entry.type == 0 && entry.startTime >= duration) {
                return entry.path;
            }
        }
        return "";
    }

    /**
     * Builds the output file name stem from the current time, formatted as yyyyMMdd-HHmmss in the
     * default locale.
     */
    public String createTimestampSuffix() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault())
                .format(new Date());
    }

    /**
     * Collects every input path for face detection: multi inputs add each sub-path, other types
     * add their single path, and inputs without a type are skipped. The list is passed along with
     * editBean.faceDetectFiles.
     */
    public final String buildFaceDetectConfig() {
        List<String> faceDetectPaths = new ArrayList<>();
        for (InputBean inputBean : options.inputBeanList) {
            if (inputBean.type == null) {
                continue;
            }
            switch (inputBean.type) {
                case "multi_image":
                case "multi_video":
                    List<InputMultiBean> multiPath = inputBean.getMultiPath();
                    for (InputMultiBean inputMultiBean : multiPath) {
                        faceDetectPaths.add(inputMultiBean.path);
                    }
                    break;
                default:
                    faceDetectPaths.add(inputBean.path);
                    break;
            }
        }
        return playInfoRequest.buildFaceConfig(options.inputResourcePath, faceDetectPaths, editBean.faceDetectFiles);
    }

    /**
     * Passed to createEffect as the string "-1" for every effect made here.
     */
    private static final int OE_ALL_EFFECT_LAYER = -1;

    /**
     * 以传入路径直接增加效果，特效保持一个。
     */
    public final synchronized void startPreviewEffect(final boolean isAutoPlayWithStart) {
        MLog.info(TAG, "startPreviewEffect isAutoPlayWithStart=%d", isAutoPlayWithStart ? 1 : 0);
        EffectController effectController = previewFragment.getEffectController();
        if (effectController == null) {
            return;
        }
        effectController.reset();
        long start = 0;
        int duration = previewFragment.getDuration();
        List<String> paths = getEffectPaths();
        if (paths.size() <= 0) {
            return;
        }
        // paths.get(0) is always the main effect. A second entry exists only when the options list
        // extra effects and no effect mapping replaced them.
        String video = paths.get(0);
        if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.TRANSITION_VIDEO) {
            if (editBean.videoConfig.videos.isEmpty()) {
                MLog.error(TAG, "startPreviewEffect videos isEmpty");
                return;
            }
            // The session is forced active for transitions; onDestroy restores the earlier state.
            EditorSession.setActive(true);
            Map<Integer, Object> configMap = new HashMap<>();
            configMap.put(1, video);
            String filepath = options.getResAbsolutePath(editBean.videoConfig.videos.get(0).filePath);
            configMap.put(128, filepath);
            buildTransitionJson(configMap);
            int id = effectController.createEffect(23, OE_ALL_EFFECT_LAYER + "");
            effectController.applyEffect(id, configMap);
            if (paths.size() > 1) {
                String soundEffect = paths.get(1);
                Map<Integer, Object> configInfo = new HashMap<>();
                configInfo.put(1, soundEffect);

                Map<String, Object> audioParam = new HashMap<>();
                Map<String, Object> faceDetectInfo = new HashMap<>();
                faceDetectInfo.put(EffectParams.KEY_START_TIME, 0L);
                faceDetectInfo.put(EffectParams.KEY_FACE_CONFIG, buildFaceDetectConfig());

                // The sound effect gets the fixed time range 0 to 999999 and empty audio
                // parameters.
                configInfo.put(64, new long[]{0L, 999999L});
                configInfo.put(2, audioParam);
                configInfo.put(8, faceDetectInfo);
                int soundId = effectController.createEffect(14, OE_ALL_EFFECT_LAYER + "");
                effectController.applyEffect(soundId, configInfo);
            }
        } else {
            int type;
            Map<Integer, Object> configMap = new HashMap<>();
            configMap.put(1, video);
            Map<String, Object> audioParam = new HashMap<>();
            //使用随机数替换参数值
            if (editBean.randomFilterParams.size() > 0) {
                MLog.info(TAG, " load randomFilterParam:" + editBean.randomFilterParams);
                int randomCnt = (int) (Math.random() * 100);
                for (String randomParam : editBean.randomFilterParams) {
                    audioParam.put(randomParam, randomCnt);
                }
            }
            Map<String, Object> faceDetectInfo = new HashMap<>();
            // The face data comes from a file in the resource directory, added only when the file
            // parses.
            if (editBean.faceDetectFile.length() > 0) {
                FaceInfo faceData = FaceDetectUtils.getFaceInfoFromPath(String.format(Locale.US, "%s%s", options.inputResourcePath, editBean.faceDetectFile));
                if (faceData != null) {
                    faceDetectInfo.put(EffectParams.KEY_FACE_DATA, faceData);
                }
            }

            try {
                // Each clip without a path is reported as a statistics event under the current
                // material's id. Any failure while reporting is ignored, so the effect setup still
                // runs.
                if (editBean.mVideoPlayInfo.videoList != null) {
                    for (VideoItem videoItem : editBean.mVideoPlayInfo.videoList) {
                        if (videoItem.path == null) {
                            HashMap<String, String> info = new HashMap<>();
                            MaterialItem materialItem = materialEditModel.getCurrentMaterialItem();
                            StatisticsHelper.getInstance().onEvent("videoPathEmpty", materialItem.biId, info);
                        }
                    }
                }
            } catch (Exception e) {

            }

            // The play type selects the effect type and the key-64 payload. Merged and non-empty
            // list types send the video list as JSON. Modeling with autoplay sends avatar paths
            // instead. All other cases send a time range from 0 to the preview duration.
            if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.MERGED_VIDEO) {
                type = 21;
                String mergedList;
                if (editBean.mVideoPlayInfo != null && editBean.mVideoPlayInfo.videoList != null) {
                    mergedList = new Gson().toJson(editBean.mVideoPlayInfo.videoList);
                } else {
                    mergedList = "[]";
                }
                configMap.put(64, mergedList);
            } else if (editBean.mVideoPlayInfo.type == VideoEditBean.VideoType.VIDEO_LIST && editBean.mVideoPlayInfo.videoList.size() > 0) {
                type = 20;
                configMap.put(64, new Gson().toJson(editBean.mVideoPlayInfo.videoList));
            } else {
                if (editBean.needModeling && isAutoPlayWithStart) {
                    MLog.info(TAG, "startPreviewEffect needModeling");
                    type = 8;
                    faceDetectInfo.put("key_face_mesh_avatar_imagepath", options.inputResourcePath + "/" + editBean.facemeshConfig.avatarImagePath);
                    faceDetectInfo.put("key_face_mesh_avatar_outputfile", options.inputResourcePath + editBean.facemeshConfig.avatarOutputFile);
                    faceDetectInfo.put("key_face_mesh_avatar_modelpath", options.inputResourcePath + editBean.facemeshConfig.avatarModelPath);
                } else {
                    type = 14;
                    configMap.put(64, new long[]{start, duration});
                }
            }

            configMap.put(2, audioParam);
            faceDetectInfo.put(EffectParams.KEY_START_TIME, 0L);
            faceDetectInfo.put(EffectParams.KEY_FACE_CONFIG, buildFaceDetectConfig());
            configMap.put(8, faceDetectInfo);
            // The event manager is bound into the config before applyEffect, so that callbacks
            // from this effect fill effectResultMap.
            int effectId = effectController.createEffect(type, OE_ALL_EFFECT_LAYER + "");
            bindEffectManager(effectId, configMap);
            effectController.applyEffect(effectId, configMap);
        }
        SystemClock.elapsedRealtime();
        // When the preview is visible, only an autoplay call restarts it. When it is off screen,
        // it is paused, and an autoplay call also rewinds it to 0.
        if (isScrollVisibleRect(new Rect())) {
            if (!isAutoPlayWithStart) {
                return;
            }
            pausePreview();
            triggerPreviewPlay();
        } else {
            pausePreview();
            if (isAutoPlayWithStart) {
                seekPreview(0);
            }
        }
    }

    /**
     * Each new effect gets its own callback manager under config key 16, and the previous effect's
     * results are cleared.
     */
    public final void bindEffectManager(int EffectId, Map<Integer, Object> configMap) {
        OFEventCallBackManager effectManager = new OFEventCallBackManager();
        effectManager.setEffectID(EffectId);
        effectManager.setListener(effectListener);
        configMap.put(16, effectManager);
        effectResultMap.clear();
    }

    /**
     * Adds the compositor JSON under key 32, and under key 512 a JSON object whose gl_functions
     * array holds each transition's source text. A transition without an explicit path is resolved
     * from its name inside the resource directory.
     */
    public final void buildTransitionJson(Map<Integer, Object> configMap) {
        String compositorJson = editBean.videoConfig.getCompositorJson(options.inputResourcePath);
        configMap.put(32, compositorJson);
        MLog.info(TAG, "transitionJson = " + compositorJson);
        JSONArray functions = new JSONArray();
        JSONObject transitionObject = new JSONObject();
        try {
            for (int i = 0; i < editBean.videoConfig.transitions.size(); i++) {
                VideoTransitionBean.GLTransition transition = editBean.videoConfig.transitions.get(i);
                String path = transition.path;
                if (path == null || path.isEmpty()) {
                    path = options.getResAbsolutePath(transition.name);
                }
                String function = null;
                try (BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(path)))) {
                    String line;
                    StringBuilder sb = new StringBuilder();
                    while ((line = bufferedReader.readLine()) != null) {
                        sb.append(line);
                    }
                    function = sb.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unreadable or empty file leaves its slot unset. JSONArray.put at a higher
                // index pads the skipped slots with null, so the positions still line up with the
                // transitions.
                if (!StringUtil.isEmpty(function)) {
                    functions.put(i, function);
                }
            }
            transitionObject.put("gl_functions", functions);
            configMap.put(512, transitionObject.toString());
        } catch (JSONException e) {
            MLog.error(TAG, "videoTransitionSetting crash " + e.toString());
        }
    }

    /**
     * The key under which the preview's data is shared with the user input fragment.
     */
    private final static String DATA_VIDEO_VIEW = "DATA_VIDEO_VIEW";

    /**
     * Returns null when the user input fragment is not attached.
     */
    @Nullable
    public String getUserInputPath() {
        if (userInputFragment != null) {
            return userInputFragment.getFirstPath();
        }
        return null;
    }

    @Nullable
    public List<String> getUserInputList() {
        if (userInputFragment != null) {
            return userInputFragment.getAllPaths();
        }
        return null;
    }

    @Override
    public void onStartPlay() {
        Log.d("VideoEditFragment", "onStartPlay: ");
    }

    @Override
    public void onStopPlay() {
        Log.d("VideoEditFragment", "onStopPlay: ");
    }

    @Override
    public void onDismissLoading() {
        hideLoadingDialog();
    }

    /**
     * Feeds the recorded file to the user input fragment as a successful activity result under
     * result_path.
     */
    @Override
    public void onRecordResult(int requestCode, @void_.new_.do_.int__2 String path) {
        Intent intent = new Intent();
        intent.putExtra("result_path", path);
        userInputFragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);
    }

    /**
     * Builds the list as the main effect followed by the extra effects, each resolved to an
     * absolute path. When effect mapping matches the user's picture and video counts, the whole
     * list is replaced by that mapping's single effect. For example, two pictures and one video
     * select the mapping with imageCount 2 and videoCount 1.
     */
    @NonNull
    public List<String> getEffectPaths() {
        List<String> paths = new ArrayList<>();
        if (!StringUtil.isEmpty(options.videoInputBean.mVideoEffect)) {
            paths.add(options.getResAbsolutePath(options.videoInputBean.mVideoEffect));
        }
        List<String> multiEffect = options.videoInputBean.mMultiVideoEffect;

        if (multiEffect != null) {
            for (String path : multiEffect) {
                paths.add(options.getResAbsolutePath(path));
            }
        }

        if (editBean.useEffectMapping) {
            int imgCount = userInputFragment.countPicResources();
            int vdoCount = userInputFragment.countVideoResources();
            for (VideoEditBean.MultiMappingModel model : editBean.multiMapping) {
                if (model.imageCount == imgCount && model.videoCount == vdoCount) {
                    paths.clear();
                    paths.add(options.getResAbsolutePath(model.effectPath));
                    break;
                }
            }
        }

        return paths;
    }

    /**
     * Returns true when the save went ahead or a dialog that will lead to saving is showing. It
     * returns false for invalid input, a missing exporter, the test failure flag or the intro
     * dialog. In the intro-dialog case, saving still continues if the user taps continue.
     */
    @Override
    public boolean startExport(boolean appendFrames, ExportCallback<String> callback) {
        // The test flag fails one export and then clears itself, so only the next attempt is
        // affected.
        if (CommonPref.instance().getBoolean(TestFlags.KEY_FAIL_EXPORT, false)) {
            MLog.w(TAG, "test template export fail");
            if (callback != null) {
                callback.onExportFailed(new Throwable("Simulated Save Video Error"));
            }
            CommonPref.instance().putBoolean(TestFlags.KEY_FAIL_EXPORT, false);
            return false;
        }
        boolean valid = checkInputValid(true);
        if (!valid) {
            MLog.w(TAG, "saveVideo fail, template input not valid");
            return false;
        }

        // The start event is reported before the exporter check, so it is also sent for attempts
        // that fail there.
        reportSaveStartEvent();

        if (exportHandle == null) {
            MLog.w(TAG, "saveVideo fail, mExportVideoHandle=null");
            return false;
        }

        boolean canUseOnce = materialEditModel.getCurrentMaterialItem() != null ? materialEditModel.getCurrentMaterialItem().canUseOnce : false;
        // The intro dialog shows unless the material can be used once. Continuing from it always
        // saves without the appended frames.
        if (options.getSubscriptionModel().getShowIntroInMake() && !canUseOnce) {
            MaterialIntroDialog proIntroDialog = MaterialIntroDialog.factory.create(materialEditModel.getCurrentMaterialItem(), materialEditModel.getIconUrl(), materialEditModel.getTitle(), materialEditModel.getThumbUrl(), true);
            proIntroDialog.show(this, "make dialog");
            proIntroDialog.setOnContinueListener(() -> {
                saveVideoInternal(false, callback);
            });
            return false;
        } else if (ImpoveQualityDialog.factory.shouldShow()) {
            ImpoveQualityDialog dialog = ImpoveQualityDialog.factory.create(options.materialId, 0.0F, options.blStrategy, options.dispatchId, options.strategy);
            dialog.setListener(new ImpoveQualityDialog.Listener() {
                @Override
                public void onConfirm() {
                    saveVideoInternal(appendFrames, callback);
                }

                @Override
                public void onCancel() {
                    saveVideoInternal(false, callback);
                }
            });

            dialog.show(this, "remove watermark dialog");
        } else {
            GpAdService gpAdService = (GpAdService) ServiceLocator.INSTANCE.getService(GpAdService.class);
            // Without an ad service, or when the counters say not to show an ad, the show count is
            // increased and the save proceeds directly.
            if (gpAdService == null || !shouldShowRewardAd()) {
                incrementRewardShowTimes();
                saveVideoInternal(appendFrames, callback);
            } else {
                ConfirmDialog adHintDialog = new ConfirmDialog.Builder()
                        .title(getString(R.string.video_ex_ad_hint_title))
                        .content(getString(R.string.video_ex_ad_hint_content))
                        .confirmText(getString(R.string.ms_yes))
                        .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // If the ad flow could not start, for example because the user is
                                // already subscribed or no ad id is available, the video is saved
                                // without the appended frames.
                                if (!callShowRewardAdForExport(VideoEditFragment.this, appendFrames, callback)) {
                                    saveVideoInternal(false, callback);
                                }
                            }
                        })
                        .cancelText(getString(R.string.ms_no))
                        .cancelListener(new ConfirmDialog.Builder.CancelListener() {
                            @Override
                            public void onCancel() {
                                // Declining the ad still saves with appendFrames as requested, and
                                // records the skip so the counters restart for that choice.
                                callSaveVideo(VideoEditFragment.this, appendFrames, callback);
                                updateRewardPreferences(false);
                            }
                        })
                        .build();
                adHintDialog.show(this);
            }
        }

        return true;
    }

    public static boolean callShowRewardAdForExport(VideoEditFragment videoEditFragment, boolean saveVideoWithFlag, ExportCallback<String> exportCallback) {
        return videoEditFragment.showRewardAdForExport(saveVideoWithFlag, exportCallback);
    }

    /**
     * Deletes the previous export on the io scheduler, so the next save does not wait for the file
     * removal.
     */
    public final void deleteLastExportVideo(String oldPath) {
        if (TextUtils.isEmpty(oldPath)) return;
        Observable.just(oldPath).observeOn(Schedulers.io()).doOnNext(path -> {
            if (!TextUtils.isEmpty(path)) {
                MLog.info("VideoEditFragment", "deleteLastExportVideo exportVideoPath=" + oldPath);
                FileUtils.deleteFile(new File(path));
            }
        }).subscribe();
    }

    /**
     * mkdir creates only the final folder, so the parent path must already exist. A failure is
     * logged and the export still goes ahead.
     */
    public final void ensureFolderExists(String outputPath) {
        if (TextUtils.isEmpty(outputPath)) {
            MLog.error(TAG, "checkFolderExists empty");
            return;
        }

        File path = new File(outputPath);
        if (!(path.exists()
                || path.mkdir())) {
            MLog.error(TAG, "checkFolderExists mkdir failed path=" + outputPath);
            return;
        }
        Log.i(TAG, "checkFolderExists exists path=" + outputPath);
        MLog.info(TAG, "checkFolderExists exists path=" + outputPath);
    }

    /**
     * Destination of the latest export. saveVideoInternal deletes that file before choosing a new
     * one.
     */
    public String outputPath;

    /**
     * Runs when the exporter prepares the item. A single qualifying track overrides the background
     * music. Otherwise, for non-camera templates with an attached preview, the preview's user
     * input path becomes the magic audio source.
     */
    class NativeExportCallback implements VideoExporter.PrepareCallback {
        @Override
        public void onPrepare(VideoExportBean item) {
            String singleTrackPath = callGetSingleTrackPath(VideoEditFragment.this);
            if (singleTrackPath.length() > 0) {
                MLog.info(TAG, "close mix audio, use background music");
                item.videoEditBean.mBgMusicPath = singleTrackPath;
            } else if (getPreviewFragment(VideoEditFragment.this) != null && !getPreviewFragment(VideoEditFragment.this).isDetached()) {
                if (item != null) {
                    if (!options.containCameraType()) {
                        item.mMagicAudioFilePath = getPreviewFragment(VideoEditFragment.this).getUserInputPath();
                    }
                }
            }
        }


    }

    /**
     * Clears the preview, removes the last export, initializes the session, reports the end event,
     * and builds the export item with a timestamped path, the preview duration and editBean. It
     * then starts the export with a wrapper that forwards to the caller's callback.
     */
    public final void saveVideoInternal(boolean appendFrames, ExportCallback<String> callback) {
        if (previewFragment != null) {
            previewFragment.reset();
        }
        deleteLastExportVideo(this.outputPath);
        EditorSession.init();

        reportSaveEndEvent();

        VideoExportBean item = new VideoExportBean();
        ensureFolderExists(options.outputVideoPath);
        String lastName = createTimestampSuffix();
        String path = options.outputVideoPath;
        // The folder and the stem are joined with no separator, so outputVideoPath must end with
        // one.
        outputPath = path + lastName + ".mp4";
        item.dstPath = outputPath;

        int duration = previewFragment.getDuration();
        item.videoDuration = duration;
        item.videoEditBean = editBean;

        ExportCallback newCallback = new ExportCallback() {
            long startTime = SystemClock.elapsedRealtime();

            @Override
            public void onSubscribe(Disposable d) {
                if (callback != null) {
                    callback.onSubscribe(d);
                }
            }

            @Override
            public void onExportResult(Object saveVideoPath) {
                // Elapsed seconds since the wrapper was created. For example, 12500ms gives 12.5.
                double duration = (SystemClock.elapsedRealtime() - startTime) / 1000.0;
                ExportCallback<String> nonNullCallback = callback;
                if (nonNullCallback != null) {
                    nonNullCallback.onExportSuccess((saveVideoPath instanceof String) ? (String) (saveVideoPath) : "", getEffectResultMap(VideoEditFragment.this), duration);
                }
                if (VideoEditFragment.this.getActivity() != null) {
                    AppsFlyerLib.getInstance().trackEvent(VideoEditFragment.this.getActivity().getApplicationContext(), "material_local_video_edit_result_success", null);
                }
            }

            @Override
            public void onExportFailed(Throwable e) {
                MLog.error("VideoEditFragment", "saveVideo onFailure", e);
                // On failure the preview resumes if visible, and then the caller is told.
                callAutoResumePreview(VideoEditFragment.this);
                ExportCallback<String> nonNullCallback = callback;
                if (nonNullCallback != null) {
                    nonNullCallback.onExportFailed(e);
                }
                if (e.toString().contains("media probe returns null")) {
                    String inputResourcePath = options.inputResourcePath;
                }
            }

            @Override
            public void onExportProgress(int code) {
                ExportCallback<String> nonNullCallback = callback;
                if (nonNullCallback != null) {
                    nonNullCallback.onExportProgress(code);
                }
            }
        };

        // The flag 1 is set only for appendFrames; otherwise mWatermark keeps its default.
        if (appendFrames) {
            item.mWatermark = 1;
        }
        if (options.videoOutputBean != null) {
            item.setVideoBitrate(options.videoOutputBean.getFinalExportBps());
        }
        MLog.info(TAG, "saveVideo videoExportBean=%s", item.toString());
        exportHandle.export(previewFragment.getEffectController(), item, newCallback, new NativeExportCallback());
    }

    /**
     * Detaches the record callback before removing the fragment. For camera templates it shows the
     * preview again and clears the record container's background.
     */
    public void removeRecordFragment() {
        if (effectRecordFragment != null && effectRecordFragment.isAdded()) {
            effectRecordFragment.setRecordCallback(null);
            effectRecordFragment.getView().setBackgroundColor(Color.TRANSPARENT);
            getChildFragmentManager().beginTransaction().remove(effectRecordFragment).commitAllowingStateLoss();
            if (options.containCameraType()) {
                previewFragment.getView().setVisibility(View.VISIBLE);
                if (recordContainer != null) {
                    recordContainer.setBackgroundResource(android.R.color.transparent);
                }
            }
        }
    }

    /**
     * Fails when the user input fragment is missing. Otherwise the check, with optional tips, is
     * left to that fragment.
     */
    public boolean checkInputValid(boolean showTips) {
        if (userInputFragment == null) {
            MLog.w(TAG, "checkInputValuesValidity fail, mUserInputFragment is null");
            return false;
        }
        return userInputFragment.checkInputValuesValidity(showTips);
    }

    public boolean handleUserInputTouch(MotionEvent event) {
        if (userInputFragment == null) {
            return false;
        }
        return userInputFragment.handleTouchEvent(event);
    }

    /**
     * Resumes the preview before cancelling, so a visible preview plays again right away.
     */
    @Override
    public void cancelSave() {
        MLog.info(TAG, "cancelSave");
        autoResumePreview();
        if (exportHandle != null) {
            exportHandle.cancel();
        }
    }

    /**
     * Returns false without doing anything when the user is subscribed or no ad id or reward
     * service is available. Otherwise it shows a loading dialog, loads the ad, and returns true.
     * The save then happens in either load callback.
     */
    public final boolean showRewardAdForExport(boolean saveAfterAd, ExportCallback<String> exportCallback) {
        IBillingService billingService = (IBillingProxyService) ServiceLocator.INSTANCE.getService(IBillingProxyService.class);
        if (billingService != null && billingService.isPurchased()) {
            return false;
        }
        GpAdService gpAdService = (GpAdService) ServiceLocator.INSTANCE.getService(GpAdService.class);
        RewardAdService rewardAdService = gpAdService.rewardAdService();
        String adId = getRewardedAdId();
        if (adId != null && rewardAdService != null) {
            showLoadingDialog(null, null);
            rewardAdService.loadAd(adId, new LoadCallback() {
                @Override
                public void onAdLoaded(@void_.new_.do_.int__2 String adProvider) {
                    hideLoadingDialog();
                    callShowRewardAdThenSave(VideoEditFragment.this, saveAfterAd, exportCallback);
                }

                @Override
                public void onAdLoadFailed(@void_.new_.do_.int__2 String adProvider, int code, @void_.new_.do_.int__2 String message) {
                    // On a load failure the video is saved without the appended frames, and
                    // another ad is preloaded.
                    hideLoadingDialog();
                    ToastUtil.showToast(R.string.video_ex_ad_load_faild);
                    saveVideoInternal(false, exportCallback);
                    rewardAdService.preloadAd(adId);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Preference keys: the number of export decisions counted for the current choice, and whether
     * the last choice was to watch, which defaults to true.
     */
    public String rewardShowTimesKey = "PREF_REWARD_SHOWTIMES";
    public String rewardLastOptionKey = "PREF_REWARD_LAST_OPTION";

    public final void incrementRewardShowTimes() {
        int showTimes = SharedPrefUtils.getInt(rewardShowTimesKey, 0);
        SharedPrefUtils.put(rewardShowTimesKey, showTimes + 1);
    }

    /**
     * No ad is shown when the template has no watermark or there is no ad service. When there is
     * no remote config, an ad is always shown. Otherwise the limits from the last choice apply: a
     * negative count means every time, zero means never, and a positive count shows on every
     * interval+1-th decision until that many have been shown.
     */
    public final boolean shouldShowRewardAd() {
        if (!options.needWatermark) {
            return false;
        }
        GpAdService adService = (GpAdService) ServiceLocator.INSTANCE.getService(GpAdService.class);
        if (adService == null) return false;
        ADRewardConfig config = AppConfigHelper.INSTANCE.getObject(
                "shell_ad_reward_config", null, ADRewardConfig.class);
        if (config == null) {
            return true;
        }

        boolean lastOption = SharedPrefUtils.getBoolean(rewardLastOptionKey, true);
        int showTimes = SharedPrefUtils.getInt(rewardShowTimesKey, 0);
        int configShowTimes;
        int interval;

        if (lastOption) {
            configShowTimes = config.getPositive().getShowTimes();
            interval = config.getPositive().getInterval();
        } else {
            configShowTimes = config.getNegative().getShowTimes();
            interval = config.getNegative().getInterval();
        }

        // For example, interval 2 gives a batch of 3. With a count of 2, ads show at counts 0 and
        // 3. At count 6, 6/3 = 2 is no longer below 2, and counts 1, 2, 4 and 5 fail the modulo
        // test.
        int batch = interval + 1;

        if (configShowTimes < 0) {
            return true;
        } else if (configShowTimes == 0) {
            return false;
        } else {
            return (showTimes % batch == 0) && ((showTimes / batch) < configShowTimes);
        }
    }

    // last option: true for watch, false for skip
    public final void updateRewardPreferences(boolean lastOption) {
        // Switching choice restarts the count at 1, while repeating the same choice adds 1. The
        // choice itself is then stored.
        boolean oldLastOption = SharedPrefUtils.getBoolean(rewardLastOptionKey, true);
        if (oldLastOption != lastOption) {
            SharedPrefUtils.put(rewardShowTimesKey, 1);
        } else {
            int showTimes = SharedPrefUtils.getInt(rewardShowTimesKey, 0);
            SharedPrefUtils.put(rewardShowTimesKey, showTimes + 1);
        }
        SharedPrefUtils.put(rewardLastOptionKey, lastOption);
    }

    public static void callShowRewardAdThenSave(VideoEditFragment videoEditFragment, boolean saveVideoWithFlag, ExportCallback<String> exportCallback) {
        videoEditFragment.showRewardAdThenSave(saveVideoWithFlag, exportCallback);
    }

    /**
     * Shows the loaded ad. When it closes, the video is saved with appendFrames only if the ad was
     * not skipped, the choice is recorded as a watch, and the next ad is preloaded.
     */
    public final void showRewardAdThenSave(boolean saveVideoWithFlag, ExportCallback<String> exportCallback) {
        GpAdService gpAdService = (GpAdService) ServiceLocator.INSTANCE.getService(GpAdService.class);
        RewardAdService rewardAdService = gpAdService.rewardAdService();
        String adId = getRewardedAdId();
        if (adId != null && rewardAdService != null) {
            rewardAdService.showAd(requireActivity(), adId, "", new RewardAdListener() {
                // Set by onAdSkipped, which can arrive before onAdClosed.
                public boolean skipped = false;

                @Override
                public void onAdShown(@void_.new_.do_.int__2 String adPlatform, @void_.new_.do_.int__2 String adResourceId) {
                }

                @Override
                public void onAdError(@void_.new_.do_.int__2 String adPlatform, @void_.new_.do_.int__2 String adResourceId, int errorCode) {
                }

                @Override
                public void onAdClosed(@void_.new_.do_.int__2 String adPlatform, @void_.new_.do_.int__2 String adResourceId) {
                    hideLoadingDialog();
                    callSaveVideo(VideoEditFragment.this, !skipped && saveVideoWithFlag, exportCallback);
                    updateRewardPreferences(true);
                    rewardAdService.preloadAd(adId);
                }

                @Override
                public void onAdSkipped(@void_.new_.do_.int__2 String adPlatform, @void_.new_.do_.int__2 String adResourceId) {
                    skipped = true;
                }
            });
        }
    }

    @Nullable
    public final String getRewardedAdId() {
        GpAdIds adIds = AdIdRegistry.instance.getIds();
        return adIds != null ? adIds.getMaterialRewardedAdId() : null;
    }

    /**
     * Preloads the rewarded ad when an ad service, a reward service and an ad id all exist.
     */
    public final void loadRewardedAd() {
        GpAdService gpAdService = (GpAdService) ServiceLocator.INSTANCE.getService(GpAdService.class);
        if (gpAdService == null) {
            return;
        }
        RewardAdService rewardAdService = gpAdService.rewardAdService();
        String adId = getRewardedAdId();

        if (adId != null && rewardAdService != null) {
            rewardAdService.preloadAd(adId);
        }
    }

    /**
     * Replaces the options and registers each camera input with the record model and the user
     * input fragment. It then pushes the new material identity into EditorRuntime and reruns the
     * preview setup through initAfterAttach.
     */
    public void setMaterialInfoPlaceholder(VideoEditOptions options) {
        this.options = options;
        for (InputBean inputBean : this.options.inputBeanList) {
            if (inputBean.type.equals("camera")) {
                effectRecordModel.setResourcePath(this.options.inputResourcePath);
                effectRecordModel.addCamera(inputBean);
                effectRecordModel.setCameraIndex(0);
                userInputFragment.applyInputBean(inputBean, this.options.inputResourcePath);
            }
        }

        EditorRuntime.getInstance().setReportEventClass(this.options.reportEventClass);
        EditorRuntime.getInstance().setStatSrvClass(this.options.statSrvClass);
        EditorRuntime.getInstance().setToastSrvClass(this.options.toastSrvClass);
        EditorRuntime.getInstance().setMaterialId(this.options.materialId);
        EditorRuntime.getInstance().setMaterialName(this.options.materialName);
        initAfterAttach();
    }

    public final void applyFrequencyLimit() {
        // Frequency sampling is turned on only when uiinfo.conf asked for it. The listener is kept
        // in sampleInfoListener.
        if (editBean.needFrequency) {
            previewFragment.setFrequencyEnabled(true);
            SampleInfoListener listener = sampleInfoListener = new SampleInfoListener();
            previewFragment.setSampleInfoListener(listener);
        }
    }

}
