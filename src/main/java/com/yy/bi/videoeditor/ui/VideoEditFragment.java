/*
 * Hosts the video-editing screen. It reads VideoEditOptions from its arguments into an
 * activity-scoped view model, finds the preview and user-input child fragments, and wires them
 * together in initEditorPipeline. Each input change pauses the preview, rebuilds the edit state,
 * reloads the background and extra audio, and reapplies the effect filters through
 * startPreviewEffect, which installs filters on the preview's filter session with parameters built
 * from the edit bean. Every added audio file is also recorded in audioTracks, which later decides
 * whether export can reuse a single background track instead of a mixed audio file. saveVideo
 * validates input, picks a fresh output path and hands the filter session and an export bean to
 * ExportVideoHandler, wrapping the caller's observer to add effect game data and statistics.
 */
package com.yy.bi.videoeditor.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.dralavo.commonutil.util.FileUtil;
import com.dralavo.commonutil.util.StringUtils;
import com.ycloud.api.common.SdkCommon;
import com.ycloud.api.process.AudioExtractor;
import com.ycloud.api.videorecord.MediaSampleListener;
import com.ycloud.common.YCloudConfig;
import com.ycloud.facedetection.model.FaceDetectResult;
import com.ycloud.gpuimagefilter.filter.PlayerFilterSession;
import com.ycloud.gpuimagefilter.utils.FilterParamKeys;
import com.ycloud.mediaprocess.VideoFilter;
import com.ycloud.ymrmodel.MediaSampleExtraInfo;
import com.yy.bi.videoeditor.R;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditBean;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.bean.VideoExportBean;
import com.yy.bi.videoeditor.callback.EditCallback;
import com.yy.bi.videoeditor.export.ExportObserver;
import com.yy.bi.videoeditor.export.ExportVideoHandler;
import com.yy.bi.videoeditor.interfaces.PreviewListener;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.interfaces.VideoEditController;
import com.yy.bi.videoeditor.mediapicker.MusicBean;
import com.yy.bi.videoeditor.elbedex.OFEventCallBackManager;
import com.yy.bi.videoeditor.elbedex.OFEventCallback;
import com.yy.bi.videoeditor.elbedex.ElbeDexHelper;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.InputMultiBean;
import com.yy.bi.videoeditor.pojo.uiinfo.FaceMeshConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.MultiMappingModel;
import com.yy.bi.videoeditor.pojo.uiinfo.MusicConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.UIInfoConf;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoConfig;
import com.yy.bi.videoeditor.pojo.uiinfo.VideoEffectConfig;
import com.yy.bi.videoeditor.util.FaceDetectUtils;
import com.yy.bi.videoeditor.util.VideoConfigUtils;
import com.yy.bi.videoeditor.utils.ClickUtils;
import com.yy.bi.videoeditor.utils.FileUtils2;
import com.yy.bi.videoeditor.utils.JsonUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.athena.klog.api.KLog;

/**
 * 视频编辑Fragment，管理编辑流程的操作
 * 主要流程包括：
 * 1、加载预览播放器，用户输入信息输入器（{@link UserInputFragment}）
 * 2、管理用户输入信息
 * 3、管理预览播放控制
 * 4、管理预览效果，包括背景音乐，特效音乐，等效果的实现与预览
 * 5、最终导出成片
 */
public class VideoEditFragment extends VEBaseFragment implements EditCallback, PreviewListener, VideoEditController {

    private static final String TAG = "VideoEditFragment";
    // 视频预览部分(1.预览界面+2控件)
    public VideoPreviewFragment previewFragment = null;
    // 界面相关
    public UserInputFragment inputFragment;
    /**
     * Optional host listener; every use checks it for null. It is told about input validity after
     * binding and about an abort from the version dialog.
     */
    public EditStateCallback callback;
    // Application Context
    public Context appContext;

    // 混音管理器
    public final AudioTrackManager audioTracks = new AudioTrackManager();
    // 特效回调返回的游戏数据
    public final Map<String, String> effectResults = new HashMap<>();
    // ViewModel
    public VideoEditViewModel viewModel;
    // 橙子滤镜辅助工具
    public final ElbeDexHelper filterHelper = new ElbeDexHelper();
    // 当前输出的文件路径
    public String lastOutputPath;
    // 预览界面容器
    public View previewContainer;
    // 导出器
    public ExportVideoHandler exporter;

    /**
     * Fragments need a public no-argument constructor so the platform can recreate them, so
     * options reach the instance only through the arguments bundle set by newInstance.
     */
    public VideoEditFragment() {
        // 空的，请用newInstance传参数
    }

    /**
     * Stores the options as a Serializable under KEY_OPTIONS. onCreate reads the same key and
     * throws if it is missing, so this is the supported way to build the fragment.
     */
    public static VideoEditFragment newInstance(VideoEditOptions options) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_OPTIONS", options);
        VideoEditFragment fragment = new VideoEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Inflates with the service-provided inflater for this fragment instead of the one passed in.
     * onActivityCreated looks up the child preview and input fragments by tag without null checks,
     * so they must exist by then.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 创建处理一些基础view
        final View view = VeServices.getInstance().getFragmentInflater(this)
                .inflate(R.layout.video_editor_video_edit_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for isPreviewVisible, which tests this view's on-screen rectangle before pausing,
        // seeking or resuming playback.
        previewContainer = view.findViewById(R.id.video_preview_fragment);
    }

    /**
     * Listener handed to each OFEventCallBackManager made in setupOFEffectCallback; it forwards
     * every event to onEffectCallback.
     */
    public OFEventCallBackManager.EffectEventListener effectCallback = this::onEffectCallback;

    /**
     * Keeps only game-data events, keyed by the effect id as a decimal string. A later event for
     * the same id overwrites the earlier message, the map is emptied whenever a new effect
     * callback is installed, and saveVideo passes it to the observer on success.
     */
    private void onEffectCallback(int effectId, int eventType, String msg) {
        if (eventType == OFEventCallback.OFEventCallBack_OF_GAME_DATA) {
            effectResults.put(effectId + "", msg);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final FragmentActivity activity = getActivity();
        if (activity == null) {
            // Without an attached activity nothing below is set, including viewModel, which every
            // later step dereferences.
            return;
        }
        // 作为Application的全局唯一实例使用
        this.appContext = activity.getApplicationContext();

        // get parameters
        VideoEditOptions options = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            options = (VideoEditOptions) arguments.getSerializable("KEY_OPTIONS");
        }
        if (options == null) {
            // A missing options argument stops here with an exception instead of leaving the
            // editor half configured.
            throw new RuntimeException("VideoEditOptions can not be null");
        }

        // init viewModel
        // 由于需要view model在host activity保持数据，所以viewModelFactory的owner传入activity
        final ViewModelProvider.AndroidViewModelFactory viewModelFactory = ViewModelProvider.AndroidViewModelFactory.getInstance(activity.getApplication());
        // setOptions runs on every onCreate, so a recreated fragment overwrites the stored options
        // with those from its own arguments.
        viewModel = new ViewModelProvider(activity, viewModelFactory).get(VideoEditViewModel.class);
        viewModel.setOptions(options);

        // The file helper is rooted at the service cache path before any path checks in the
        // pipeline use it.
        FileUtils2.init(VeServices.getInstance().getCache().getRootPath());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // options
        VideoEditOptions options = viewModel.getOptions();

        // 初始化预览器的View
        final FragmentManager fm = getChildFragmentManager();
        // Both lookups are by tag in the child manager and are used below without null checks;
        // initEditorPipeline depends on both being present.
        previewFragment = (VideoPreviewFragment) fm.findFragmentByTag("video_preview_fragment");
        inputFragment = (UserInputFragment) fm.findFragmentByTag("user_input_fragment");

        previewFragment.setControlButtonsDisabled(options.disableControlButtons);
        previewFragment.setWatermarkBtnVisible(options.isShowWaterMaterBtn, options.watermarkBtnListener);

        // Preset data is given to the input fragment before initEditorPipeline configures it and
        // calls init.
        inputFragment.setPresetInputData(options.presetInputData);
        initEditorPipeline();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 重新进入页面，需要自动继续播放的前提：
        // 1、需要预先加载好视频资源（prepared==true）
        // 2、不是继续播放状态
        if (prepared && !isPlaying()) {
            // resumeOnStart is set only by onPause after it stopped playback, so this branch
            // resumes after the screen was left while playing, or honours the auto-play option.
            if (resumeOnStart || viewModel.getOptions().isAutoPlay) {
                // 如果正在导出视频，那么不要自动播放
                if (exporter == null || !exporter.isExporting()) {
                    // 继续预览播放
                    resumePreviewPlayback();
                }
            }
            // Cleared whenever the preview was prepared and idle, even if playback stayed paused
            // because an export was running, so an interrupted play is not resumed on a later
            // return.
            resumeOnStart = false;
        }
    }

    @Override
    public void onPause() {
        // Only a prepared, playing preview is paused and flagged; a preview that was already
        // paused stays paused when the fragment returns.
        super.onPause();
        // 如果当前是播放状态，先暂停播放
        if (prepared && isPlaying()) {
            // 暂停播放
            pausePreview();
            // 标记需要继续播放
            resumeOnStart = true;
        }
    }

    @Override
    public void onDestroy() {
        // Any export still held is cancelled before the fragment goes away; cancel is called even
        // if no export is running.
        if (exporter != null) {
            exporter.cancel();
        }
        if (inputFragment != null) {
            // 避免失去引用后触发异常的回调
            inputFragment.setInputCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPlayStart() {
        // empty here
    }

    @Override
    public void onProgress(long position, long duration) {
        // empty here
    }

    /**
     * Set by onPause when it stopped a playing preview and cleared by onResume; it makes onResume
     * continue playback even when auto-play is off.
     */
    public boolean resumeOnStart = false;
    /**
     * Becomes true on onPrepared and is never reset in this class; until then onResume and onPause
     * leave playback alone.
     */
    public boolean prepared = false;

    @Override
    public void onPrepared() {
        // Sampling is switched on before the effect filters are installed, and
        // startPreviewEffect(true) then shows the cover or rewinds to 0 depending on visibility.
        enableFrequencyAnalysis();
        prepared = true;
        startPreviewEffect(true);
    }

    @Override
    public void onPlayComplete() {
        // empty here
    }

    @Override
    public void onPlayStop() {
        // empty here
    }

    @Override
    public void onLoadingComplete() {
        // Closes the loading view that startPreviewEffect shows before installing the modeling
        // filter.
        hideLoadingView();
    }

    /**
     * 整体流程初始化
     */
    public final void initEditorPipeline() {
        // A version mismatch stops the whole pipeline; the dialog from checkElbeDexVersion then
        // only offers ways to leave the activity.
        if (!checkElbeDexVersion()) {
            return;
        }
        // The order is fixed: the view model is prepared and reset before the player reads paths
        // from the edit bean, the player exists before the input fragment receives its video view,
        // and applyMultiMappingDuration reads input counts from the input fragment after
        // bindInputFragment has configured it.
        prepareViewModel();
        resetViewModel();
        setupPreviewPlayer();
        bindInputFragment();
        // setupPreviewPlayer always calls setAutoPlay(true) and start on the preview; this
        // explicit play is added only when the options turn auto-play off.
        if (!viewModel.getOptions().isAutoPlay) {
            // 视频播放
            startPreviewPlayback();
        }
        initViewModelState();
        applyMultiMappingDuration();
    }

    /**
     * @return 如果橙子滤镜版本错误，则弹窗提示并直接return false，否则（正常）return true
     */
    public final boolean checkElbeDexVersion() {
        // Validity comes from the view model. On failure the error is reported before the activity
        // check, so it is recorded even when no dialog can be shown.
        if (viewModel.isElbeDexVersionValid()) {
            return true;
        }
        VideoEditException videoEditException = new VideoEditException(
                getString(R.string.video_editor_orange_filter_effect),
                new Exception("orange filter version is low to effect version"));
        VeServices.getInstance().getReport().reportError(
                "素材本地化视频制作", viewModel.getOptions().materialName, videoEditException.toString());
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog);
        builder.setMessage(R.string.video_editor_orange_filter_version);
        // Both buttons finish the activity; only the confirm button also notifies
        // callback.onAbort.
        builder.setNegativeButton(R.string.video_editor_cancel, (dialogInterface, i) -> finishOnCancel(activity, dialogInterface, i));
        builder.setPositiveButton(R.string.video_editor_confirm, (dialogInterface, i) -> finishOnConfirm(activity, dialogInterface, i));
        builder.show();
        return false;
    }

    /**
     * Ignores the dialog and button index and simply finishes the activity, without telling
     * callback.
     */
    public static void finishOnCancel(Activity activity, DialogInterface dialogInterface, int i) {
        activity.finish();
    }

    /**
     * Notifies callback.onAbort first, if set, so the host hears about the abort before the
     * activity finishes.
     */
    private void finishOnConfirm(Activity activity, DialogInterface dialogInterface, int i) {
        if (callback != null) {
            callback.onAbort();
        }
        activity.finish();
    }

    /**
     * 初始化编辑器的数据状态（使用传入的参数初始化）
     */
    public final void initViewModelState() {
        // Called at pipeline start and again on every input change, so the state is rebuilt from
        // the options each time the user edits input.
        viewModel.initState();
    }

    /**
     * 预处理 view model，统一处理可能产生的异常信息
     */
    public final void prepareViewModel() {
        // Runs first in the pipeline, before reset and player setup read the edit bean.
        viewModel.prepare();
    }

    /**
     * 设置开启采样功能
     */
    public final void enableFrequencyAnalysis() {
        //需要打开采样
        if (viewModel.getEditBean().needFrequency) {
            // Sampling is turned on only for materials whose edit bean asks for frequency data. A
            // new SampleListener is attached on each call, and the only caller is onPrepared.
            previewFragment.setFrequencyEnabled(true);
            previewFragment.setSampleListener(new SampleListener());
        }
    }

    /**
     * 设置并初始化音频采样监听数据
     */
    public class SampleListener implements MediaSampleListener {

        /**
         * Asks the preview for its current sample delta and routes through onMediaSampleDelta, so
         * both callbacks end in the same rhythm fill.
         */
        @Override
        public void onMediaSample(MediaSampleExtraInfo extraInfo) {
            long currentPosition = previewFragment.getSampleDeltaMs();
            onMediaSampleDelta(extraInfo, currentPosition);
        }

        @Override
        public void onMediaSampleDelta(MediaSampleExtraInfo extraInfo, long currentPosition) {
            // The position is only logged; the fill reads the preview's current frequency data,
            // not this position.
            KLog.verbose(TAG, "sample deltaMS " + currentPosition);
            fillRhythmFrequencyData(extraInfo);
        }
    }

    /**
     * 组装编辑器的所有输入元素
     */
    public final void bindInputFragment() {
        // A VideoEditException thrown while configuring or initialising the input fragment is
        // caught at the end, shown as a toast and reported, and the host callback is then not told
        // about input validity.
        try {
            VideoEditOptions options = viewModel.getOptions();
            inputFragment.setMaterialInfo(options.materialId, options.materialName);
            // 输入元素配置信息
            List<InputBean> inputList = options.inputBeanList;
            inputFragment.setInputList(inputList);
            inputFragment.setInputResourcePath(options.inputResourcePath);
            // 设置输入回调
            inputFragment.setInputCallback(new InputCallback() {
                @Override
                public void preChanged() {
                    // 输入内容变化前，暂停预览播放
                    pausePreview();
                }

                @Override
                public void onInputChanged(@Nullable String videoPath) {
                    // SDK state is reset and the view-model state rebuilt before any path from the
                    // new input is applied, so the edit bean starts fresh for each change.
                    SdkCommon.reset();
                    initViewModelState();
                    boolean changed = false;
                    // A non-empty path is resolved against the resource folder. Only an existing
                    // file replaces srcVideoPath and reloads the preview; a missing file keeps the
                    // old video and shows a toast.
                    if (!TextUtils.isEmpty(videoPath)) {
                        String absolutePath = viewModel.getResAbsolutePath(videoPath);
                        File file = new File(absolutePath);
                        if (file.exists()) {
                            viewModel.getEditBean().srcVideoPath = absolutePath;
                            previewFragment.setVideoPath(absolutePath);
                            changed = true;
                        } else {
                            VeServices.getInstance().getToast().show(getString(R.string.video_editor_video_no_find, videoPath));
                        }
                    }
                    // Transition videos always reload the preview from srcVideoPath, and this
                    // counts as a change, so the replay branch below is skipped.
                    if (viewModel.getEditBean().videoPlayInfo.type == VideoEditBean.VideoType.TRANSITION_VIDEO) {
                        previewFragment.setVideoPath(viewModel.getEditBean().srcVideoPath);
                        changed = true;
                    }
                    // Duration, view model and both audio layers are recomputed on every change;
                    // setupBackgroundAudio clears audioTracks and setupMagicAudio refills it, so
                    // they keep this order.
                    applyMultiMappingDuration();
                    resetViewModel();
                    setupBackgroundAudio();
                    setupMagicAudio();
                    // 没有修改输入值，直接播放
                    if (!changed) {
                        if (viewModel.getOptions().isTestMaterial) {
                            // 测试素材，预览页可以展示
                            final Rect rect = new Rect();
                            if (isPreviewVisible(rect)) {
                                pausePreview();
                                showPreviewCover();
                            } else {
                                pausePreview();
                                seekPreviewTo(0);
                            }
                        } else {
                            startPreviewEffect(true);
                        }
                    }
                }
            });
            // The preview's video view is passed to the input fragment under DATA_VIDEO_VIEW
            // before init, which relies on setupPreviewPlayer having run first in the pipeline.
            final Map<String, Object> args = new HashMap<>();
            args.put("DATA_VIDEO_VIEW", previewFragment.getVideoView());
            inputFragment.setExtraData(args);
            inputFragment.init();
            if (callback != null) {
                // The first validity check skips the watermark rule; saveVideo repeats the check
                // with it on.
                callback.onInputValidityChanged(checkInputValuesValidity(false));
            }
        } catch (VideoEditException e) {
            e.printStackTrace();
            VeServices.getInstance().getToast().show(e.getUiTips());
            VeServices.getInstance().getStatistics().reportEvent("MaterialLocalVideoInputComponentFail", e.toString());
            VeServices.getInstance().getReport().reportError(
                    "素材本地化视频制作UI输入器操作", viewModel.getOptions().materialName, e.toString());
            VeServices.getInstance().getReport().reportException(e);
        }
    }

    /**
     * Sets face-detection model paths on the global YCloud config. Its only caller is
     * startPreviewEffect, for face-mesh materials without frequency sampling.
     */
    public final void initVenusFaceDetect() {
        YCloudConfig.getInstance().setLicenseCheckEnabled(false);
        String[] assetPathArray = VeServices.getInstance().getVenus().getModelPaths();
        // A null or empty model list is only logged; the array is still passed to the config as it
        // is.
        if (assetPathArray == null || assetPathArray.length <= 0) {
            KLog.errorFormat(TAG, "initVenusFaceDetect() failed");
        }
        YCloudConfig.getInstance().setVenusModelPaths(assetPathArray);
    }

    /**
     * 重新播放视频
     */
    public final void resetViewModel() {
        // Called at pipeline start and after each input change, before the audio layers are
        // rebuilt.
        viewModel.reset();
    }

    /**
     * 应用多倍率滤镜时长校正
     */
    public final void applyMultiMappingDuration() {
        // only used for for multi mapping effect
        if (viewModel.getEditBean().useEffectMapping) {
            // The current multi-image and multi-video counts choose the mapping; for example, two
            // images and one video match only a model with imageCount 2 and videoCount 1.
            int imageCount = inputFragment.getInputMultiImageCount();
            int videoCount = inputFragment.getInputMultiVideoCount();
            // The loop does not stop at the first match, so if several models match, each one is
            // read and the last whose JSON loads sets the duration.
            for (MultiMappingModel model : viewModel.getEditBean().multiMapping) {
                if (model.imageCount == imageCount && model.videoCount == videoCount) {
                    String path = viewModel.getResAbsolutePath(model.effectPath);
                    try {
                        JSONObject effect = VideoConfigUtils.readJson(path);
                        // optLong gives 0 when the effect JSON has no duration field, and that 0
                        // is still applied to both the preview and the edit bean.
                        long duration = effect.optLong("duration");
                        previewFragment.setDuration(duration);
                        viewModel.getEditBean().videoDuration = duration;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 预览背景声音
     * 来自视频本身的声音,默认。
     * 来自更换配置的声音。如果有该音乐就播放，没有就不放声音。
     */
    public final void setupBackgroundAudio() {
        // audioTracks is cleared here and setupMagicAudio appends to it, so this must run first
        // for the track list to match the current edit.
        audioTracks.clear();
        // One VideoFilter is created on the first call and stored on the preview; later calls
        // reuse it.
        VideoFilter videoFilter = previewFragment.getVideoFilter();
        if (videoFilter == null) {
            videoFilter = new VideoFilter(appContext);
            previewFragment.setVideoFilter(videoFilter);
        }
        // bgMusicPath is refreshed from the view model before the checks below read it.
        viewModel.updateBgMusic();
        String bgMusicName = viewModel.getEditBean().bgMusicPath;
        // Three cases: an existing music file is mixed from position 0 and recorded as a track; a
        // missing file applies only the volume ratios and shows and reports an error; an empty
        // path applies the volume ratios alone.
        if (!TextUtils.isEmpty(bgMusicName)) {
            File file = new File(bgMusicName);
            if (file.exists()) {
                //视频文件和音频文件都存在
                videoFilter.setBackgroundMusic(bgMusicName, viewModel.getEditBean().bgVideoVolRate, viewModel.getEditBean().bgMusicVolRate, 0);
                previewFragment.setVideoFilter(videoFilter);
                // Recorded with start 0 and length 10000000, which getSingleBackgroundAudioPath
                // compares with the preview duration to decide whether export can use this file
                // directly.
                audioTracks.addTrack(bgMusicName, 0, 10000000);
            } else {
                videoFilter.setBackgroundMusicVolume(viewModel.getEditBean().bgMusicVolRate);
                videoFilter.setVideoVolume(viewModel.getEditBean().bgVideoVolRate);
                previewFragment.setVideoFilter(videoFilter);
                //背景音乐文件不存在
                VideoEditException videoEditException = new VideoEditException(bgMusicName + " 音乐文件不存在，请检查素材包", new Exception("bg music is not find!"));
                VeServices.getInstance().getToast().show(videoEditException.getUiTips());
                VeServices.getInstance().getReport().reportError(
                        "素材本地化视频制作", viewModel.getOptions().materialName, videoEditException.toString());
            }
        } else {
            videoFilter.setBackgroundMusicVolume(viewModel.getEditBean().bgMusicVolRate);
            videoFilter.setVideoVolume(viewModel.getEditBean().bgVideoVolRate);
            previewFragment.setVideoFilter(videoFilter);
        }
    }

    /**
     * 初始化预览器
     * 调用开始初始化当前预览播放器，设置视频源地址
     */
    public final void setupPreviewPlayer() {
        // Called by initEditorPipeline; each call creates a new ExportVideoHandler, replacing any
        // earlier one.
        SdkCommon.reset();
        exporter = new ExportVideoHandler(appContext);
        previewFragment.setLoopPlay(true);
        previewFragment.setPreviewListener(this);
        previewFragment.setEditCallback(this);
        previewFragment.setPlayStateListener(null);
        previewFragment.setAutoPlay(true);

        // The options' source path is resolved to an absolute path and stored as srcVideoPath
        // before anything plays.
        String videoPath = viewModel.getOptions().videoInputBean.videoPath;
        videoPath = viewModel.getResAbsolutePath(videoPath);
        viewModel.getEditBean().srcVideoPath = videoPath;
        String coverUrl = viewModel.getOptions().coverUrl;
        // An empty cover URL falls back to the video path itself as the cover source.
        previewFragment.setCoverPath(TextUtils.isEmpty(coverUrl) ? videoPath : coverUrl);

        KLog.verbose(TAG, "bgVideo = " + videoPath);

        //判断本地化视频使用的镜头是否存在
        if (!FileUtils2.exists(videoPath)) {
            KLog.verbose(TAG, "bgVideo = is not exists");
            VideoEditException videoEditException = new VideoEditException(getString(R.string.video_editor_bg_video_is_none_find), new Exception("bg video is not find!"));
            VeServices.getInstance().getReport().reportError(
                    "素材本地化视频制作", viewModel.getOptions().materialName, videoEditException.toString());
        }
        previewFragment.setVideoPath(videoPath);
        //设置视频预览，并开启播放
        previewFragment.start();
        // The audio layers are set up right after start, background first because it clears
        // audioTracks.
        setupBackgroundAudio();
        setupMagicAudio();
    }

    /**
     * 设置高级音效
     * 处理合成使用的tts音效
     */
    public final void setupMagicAudio() {
        // All steps share one try, so any failure, including audio extraction, stops the remaining
        // additions and is only reported and logged; audio added before the failure stays.
        try {
            // Audio ids from the previous pass are removed from the preview before the list is
            // cleared, so repeated calls on input changes do not stack the same effects; a null
            // list is replaced by an empty one.
            if (viewModel.getEditBean().magicAudioIds != null) {
                for (Integer id : viewModel.getEditBean().magicAudioIds) {
                    previewFragment.removeAudio(id, true);
                }
                viewModel.getEditBean().magicAudioIds.clear();
            } else {
                viewModel.getEditBean().magicAudioIds = new ArrayList<Integer>();
            }

            previewFragment.resetAudio();

            UIInfoConf uiInfoConf = viewModel.getUIInfoConf();
            if (uiInfoConf != null) {
                if (uiInfoConf.musicConfig != null) {
                    List<MusicConfig.MusicEffectConfig> data = uiInfoConf.musicConfig.musics;
                    if (data != null && data.size() > 0) {
                        for (MusicConfig.MusicEffectConfig effectConfig : uiInfoConf.musicConfig.musics) {
                            // 过滤跟背景音乐没关系的音乐
                            if (effectConfig.name == null || effectConfig.name.length() <= 0) {
                                continue;
                            }
                            String path = viewModel.getResAbsolutePath(effectConfig.name);
                            // 10s是音频文件的结束位置
                            int audioId = previewFragment.addAudio(path, 0, 10000000, false, effectConfig.beginTime);
                            audioTracks.addTrack(path, effectConfig.beginTime, 10000000);
                            viewModel.getEditBean().magicAudioIds.add(audioId);
                            previewFragment.setAudioVolume(audioId, viewModel.getAudioVolume(effectConfig.name));
                        }
                    }
                }
            }

            // For each video-list entry with audio enabled, the sound is extracted to a WAV file
            // next to the video, named from the file name without .mp4 plus the current
            // milliseconds, for example clip.mp4 gives clip<millis>.wav in the same folder.
            AudioExtractor audioEffectProcess = new AudioExtractor();
            for (VideoEffectConfig config : viewModel.getEditBean().videoPlayInfo.videoList) {
                if (config.audioEnable) {
                    File videoFile = new File(config.videoPath);
                    String destFilePath = videoFile.getParent() + File.separator + videoFile.getName().replace(".mp4", "") + System.currentTimeMillis() + ".wav";
                    audioEffectProcess.extract(videoFile.getPath(), destFilePath);
                    File outFile = new File(destFilePath);
                    // Only an extracted file that exists is added. Its start time is narrowed to
                    // int for audioTracks, and sources that the view model flags get volume 0.7.
                    if (outFile.exists()) {
                        int audioId = previewFragment.addAudio(destFilePath, 0, 10000000, false, config.startTime);
                        audioTracks.addTrack(destFilePath, (int) config.startTime, 10000000);
                        viewModel.getEditBean().magicAudioIds.add(audioId);
                        if (viewModel.needReduceVolume(config.videoPath)) {
                            previewFragment.setAudioVolume(audioId, 0.7f);
                        }
                    }
                }
            }
        } catch (Exception e) {
            String errorMsg = getString(R.string.video_editor_init_tts_fail);
            Exception ex = new VideoEditException(errorMsg, e.getMessage());
            VeServices.getInstance().getReport().reportError(
                    "素材本地化视频制作", viewModel.getOptions().materialName, "初始化音效失败，错误：" + ex.toString());
            KLog.errorWithThrowable(TAG, "resetMagicAudio Failed!", ex);
        }
    }

    /**
     * 运行当前预览
     *
     * @param isAutoPlayWithStart 运行时是否直接开始播放
     */
    public final synchronized void startPreviewEffect(boolean isAutoPlayWithStart) {
        // The method is synchronized on the fragment, so two rebuilds of the filter session never
        // run at the same time.
        KLog.infoFormat(TAG, "startPreviewEffect isAutoPlayWithStart=%d", isAutoPlayWithStart ? 1 : 0);
        // 设置预览效果
        PlayerFilterSession session = previewFragment.getFilterSession();
        if (session == null) {
            return;
        }
        // Every earlier filter is removed first, so each call rebuilds the effect set from
        // scratch.
        session.removeAllFilters();
        int duration = previewFragment.getDuration();
        // 设置新的特效
        List<String> effectPathList = collectEffectPaths();
        // With no effect paths the session stays empty and the method returns before the UI step
        // at the end, so the preview is neither paused nor rewound.
        if (effectPathList.size() <= 0) {
            return;
        }
        // Index 0 is the main effect. A second path is used only for transition videos, as the
        // face-mesh effect.
        String effectPath = effectPathList.get(0);
        VideoEditBean.VideoType videoType = viewModel.getEditBean().videoPlayInfo.type;
        // Transition videos switch the SDK into transition mode and install filter type 23 with
        // the effect under key 1, the first background video under key 128, and the settings from
        // putTransitionSettings.
        if (videoType == VideoEditBean.VideoType.TRANSITION_VIDEO) {
            SdkCommon.setTransitionMode(true);
            Map<Integer, Object> map = new HashMap<>();
            map.put(1, effectPath);
            List<VideoEffectConfig> bgList = viewModel.getEditBean().videoConfig.videos;
            if (bgList.size() > 0) {
                map.put(128, viewModel.getResAbsolutePath(bgList.get(0).filePath));
            }
            putTransitionSettings(map);
            session.updateFilterConf(session.addFilter(23, "-1"), map);
            // A second path adds a face-mesh filter with range 0 to 999999 under key 64 and its
            // rule map under key 8, holding start time 0, the input signature and, when
            // configured, the avatar paths; it uses type 8 with frequency sampling and 14 without.
            if (effectPathList.size() > 1) {
                String faceMeshPath = effectPathList.get(1);
                Map<Integer, Object> facemeshMap = new HashMap<Integer, Object>();
                facemeshMap.put(1, faceMeshPath);
                HashMap<String, Object> params = new HashMap<String, Object>();
                HashMap<String, Object> fmRules = new HashMap<>();
                fmRules.put(FilterParamKeys.KEY_START_TIME, 0L);
                fmRules.put(FilterParamKeys.KEY_INPUT_DATA, buildInputSignature());
                if (viewModel.getEditBean().facemeshConfig != null) {
                    FaceMeshConfig meshConfig = viewModel.getEditBean().facemeshConfig;
                    fmRules.put("key_face_mesh_avatar_imagepath", viewModel.getResAbsolutePath(meshConfig.avatarImagePath));
                    fmRules.put("key_face_mesh_avatar_modelpath", viewModel.getResAbsolutePath(meshConfig.avatarModelPath));
                    fmRules.put("key_face_mesh_avatar_outputfile", viewModel.getResAbsolutePath(meshConfig.avatarOutputFile));
                }
                long[] paramx = new long[]{0L, 999999};
                facemeshMap.put(64, paramx);
                facemeshMap.put(2, params);
                facemeshMap.put(8, fmRules);
                int effectID = viewModel.getEditBean().needFrequency ? session.addFilter(8, "-1") : session.addFilter(14, "-1");
                session.updateFilterConf(effectID, facemeshMap);
            }
        } else {
            // Modeling materials install a filter only when auto-play is requested; with false the
            // session stays empty after removeAllFilters.
            if (viewModel.getEditBean().needModeling) {
                KLog.verbose(TAG, "startPreviewEffect needModeling");
                if (isAutoPlayWithStart) {
                    // The loading view shown here is closed by onLoadingComplete.
                    showLoadingView(null, null);
                    int effectId = session.addFilter(8, "-1");
                    Map<String, Object> map = new HashMap<>();
                    File file = new File(viewModel.getResAbsolutePath("avatar.jpg"));
                    // avatar.jpg is copied to a timestamped name in the input resource folder, for
                    // example <input>/avatar<millis>.jpg, so each run gets its own image; a failed
                    // copy is logged and the new path is still passed on.
                    String outPutAvatarImagePath = String.format(Locale.US, "%s%savatar%d.jpg", viewModel.getOptions().inputResourcePath, File.separator, System.currentTimeMillis());
                    //copy file to a new dir
                    try {
                        FileUtils2.copyFile(file.getPath(), outPutAvatarImagePath);
                    } catch (IOException e) {
                        KLog.errorWithThrowable(TAG, "startPreviewEffect copyFile failed.", e);
                    }
                    map.put("mFaceMeshAvatarImagePath", outPutAvatarImagePath);
                    map.put("mFaceMeshAvatarModelPath", viewModel.getOptions().inputResourcePath + "/model/fitfacemesh");
                    // Any existing avataroutfile cache folder has its entries deleted and is
                    // removed, then recreated, so the filter's output named out lands in an empty
                    // folder.
                    File outFileDir = new File(String.format(Locale.US, "%s%s%s", FileUtils2.getCacheDir(appContext).getPath(), File.separator, "avataroutfile"));
                    if (outFileDir.exists()) {
                        File[] files = outFileDir.listFiles();
                        if (files != null) {
                            for (File cacheFile : files) {
                                FileUtil.delete(cacheFile);
                            }
                        }
                        FileUtil.delete(outFileDir);
                    }
                    outFileDir.mkdirs();
                    map.put("mFaceMeshAvatarOutPutFile", outFileDir + File.separator + "out");
                    Map<Integer, Object> filterConf = new HashMap<Integer, Object>();
                    filterConf.put(1, effectPath);
                    filterConf.put(8, map);
                    session.updateFilterConf(effectId, filterConf);
                }
            } else {
                Map<Integer, Object> map = new HashMap<>();
                map.put(1, effectPath);

                Map<String, Object> filterParams = new HashMap<>();
                List<String> randomFilterParams = viewModel.getEditBean().randomFilterParams;
                // When random parameters are listed, one value from 0 to 99 is drawn per call and
                // shared by all of them; for example, a draw of 0.374 gives 37 for every listed
                // key.
                if (randomFilterParams.size() > 0) {
                    KLog.verbose(TAG, " load randomFilterParam:" + randomFilterParams);
                    int value = (int) (Math.random() * 100f);
                    for (String s : randomFilterParams) {
                        filterParams.put(s, value);
                    }
                }
                HashMap<String, Object> featureParams = new HashMap<>();
                // 读取人脸检测数据
                int type = 64;
                int effectType;
                // The face-detect file name is joined to inputResourcePath with no separator, for
                // example /res/ and face.json give /res/face.json; a load that returns null adds
                // no face data.
                if (!TextUtils.isEmpty(viewModel.getEditBean().faceDetectFile)) {
                    String faceFileAbsolutePath = String.format(Locale.US, "%s%s", viewModel.getOptions().inputResourcePath, viewModel.getEditBean().faceDetectFile);
                    FaceDetectResult face = FaceDetectUtils.load(faceFileAbsolutePath);
                    if (face != null) {
                        featureParams.put(FilterParamKeys.KEY_FACE_DETECT_RESULT, face);
                    }
                }
                List<VideoEffectConfig> videoList = viewModel.getEditBean().videoPlayInfo.videoList;
                // Cases in order: merged videos use type 21 with the video list as JSON; a
                // non-empty video list uses 20; frequency sampling uses 8 with the preview
                // duration; any face-detect file uses 20 with an empty list; no face-mesh config
                // uses 14 with range 0 to duration; otherwise face-mesh uses 8 with duration and
                // avatar paths.
                if (videoType == VideoEditBean.VideoType.MERGED_VIDEO) {
                    map.put(type, JsonUtils.toJson(videoList));
                    effectType = 21;
                } else if (videoType == VideoEditBean.VideoType.VIDEO_LIST && videoList.size() > 0) {
                    map.put(type, JsonUtils.toJson(videoList));
                    effectType = 20;
                } else {
                    if (viewModel.getEditBean().needFrequency) {
                        map.put(type, duration);// 播放时长
                        effectType = 8;
                    } else {
                        if (!TextUtils.isEmpty(viewModel.getEditBean().faceDetectFile) || viewModel.getEditBean().faceDetectFiles.size() > 0) {
                            map.put(type, JsonUtils.toJson(new ArrayList<VideoEffectConfig>()));
                            effectType = 20;
                        } else if (viewModel.getEditBean().facemeshConfig == null) {
                            long[] paramx = new long[]{0L, duration};
                            map.put(type, paramx);
                            effectType = 14;
                        } else {
                            initVenusFaceDetect();
                            map.put(type, duration);// 播放时长
                            effectType = 8;
                            FaceMeshConfig faceMeshConfig = viewModel.getEditBean().facemeshConfig;
                            featureParams.put("key_face_mesh_avatar_imagepath", viewModel.getResAbsolutePath(faceMeshConfig.avatarImagePath));
                            featureParams.put("key_face_mesh_avatar_modelpath", viewModel.getResAbsolutePath(faceMeshConfig.avatarModelPath));
                            featureParams.put("key_face_mesh_avatar_outputfile", viewModel.getResAbsolutePath(faceMeshConfig.avatarOutputFile));
                        }
                    }
                }
                // Every filter in this branch also gets the parameter map under key 2, start time
                // 0 and the input signature under key 8, and an event callback under key 16 from
                // setupOFEffectCallback before the configuration is applied.
                map.put(2, filterParams);
                featureParams.put(FilterParamKeys.KEY_START_TIME, 0L);
                featureParams.put(FilterParamKeys.KEY_INPUT_DATA, buildInputSignature());
                map.put(8, featureParams);
                int effectID = session.addFilter(effectType, "-1");
                setupOFEffectCallback(effectID, map);
                session.updateFilterConf(effectID, map);
            }
        }

        //设置UI
        final Rect rect = new Rect();
        // A visible preview pauses on the cover only when auto-play was requested; a hidden
        // preview is always paused and, with auto-play, rewound to 0.
        if (isPreviewVisible(rect)) {
            if (isAutoPlayWithStart) {
                // 停下播放，继续走其它流程
                pausePreview();
                // 设置封面
                showPreviewCover();
            }
        } else {
            pausePreview();
            if (isAutoPlayWithStart) {
                seekPreviewTo(0);
            }
        }
    }

    public final void setupOFEffectCallback(int effectID, Map<Integer, Object> map) {
        // A new callback manager is made for each filter, tagged with its effect id and stored
        // under key 16 of the configuration map.
        OFEventCallBackManager callBackManager = new OFEventCallBackManager();
        callBackManager.setEffectID(effectID);
        callBackManager.setListener(effectCallback);
        map.put(16, callBackManager);
        // clear old cached result
        effectResults.clear();
    }

    // 获取单独的背景音乐，这种情况下就不用二次音频混音
    public final String getSingleBackgroundAudioPath() {
        // Returns the track's path only when it is the sole recorded track, starts at 0 and lasts
        // at least the preview duration; a lone background track of length 10000000 against a
        // duration of 15000 qualifies, while any added effect audio makes the result empty.
        int videoDuration = previewFragment.getDuration();
        // 只有音乐，且音乐长度一致的情况下，使用音乐
        if (audioTracks.tracks.size() == 1) {
            AudioTrackManager.Track track = audioTracks.tracks.get(0);
            if (track.start == 0 && track.duration >= videoDuration) {
                return track.path;
            }
        }
        return "";
    }

    public final void putTransitionSettings(Map<Integer, Object> map) {
        // Compositor JSON from the video config, built against inputResourcePath, goes under key
        // 32.
        String transitionJson = viewModel.getEditBean().videoConfig.getCompositorJson(viewModel.getOptions().inputResourcePath);
        map.put(32, transitionJson);
        KLog.verbose(TAG, "transitionJson = " + transitionJson);

        // Each transition's shader text is read from its path, or from its name resolved in the
        // resource folder when the path is empty, and stored at the transition's own index; an
        // empty text leaves that index unset, and JSONArray fills gaps with null when a later
        // index is set.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            List<VideoConfig.GLTransition> videoTransitions = viewModel.getEditBean().videoConfig.transitions;
            for (int i = 0; i < videoTransitions.size(); i++) {
                VideoConfig.GLTransition transition = videoTransitions.get(i);
                String path = transition.path;
                // 空的话，使用默认的资源路径
                if (path == null || path.isEmpty()) {
                    path = viewModel.getResAbsolutePath(transition.name);
                }
                String code = FileUtils2.readText(path);
                if (!StringUtils.isEmpty(code)) {
                    jsonArray.put(i, code);
                }
            }
            jsonObject.put("gl_functions", jsonArray);
            String result = jsonObject.toString();
            // The array is wrapped as gl_functions and stored under key 512 as a string; a
            // JSONException skips key 512 and leaves only key 32.
            map.put(512, result);
        } catch (JSONException e) {
            KLog.info(TAG, "videoTransitionSetting crash " + e.toString());
        }
    }

    /**
     * @return 输入校验异常，返回失败，显示提示信息；输入校验正常，返回成功
     */
    public boolean checkInputValuesValidity(boolean isCheckWaterMarker) {
        // Without an input fragment the input counts as invalid, which also stops saveVideo.
        if (inputFragment == null) {
            return false;
        }
        return inputFragment.checkInputValuesValidity(isCheckWaterMarker);
    }

    /**
     * 开始保存视频
     */
    public void saveVideo(final boolean isWatermark, final ExportObserver<String> observer) {
        // Invalid input or a missing exporter returns silently, so the observer gets no callback
        // in those cases.
        if (!checkInputValuesValidity(true)) {
            // 输入条件不合法
            return;
        }
        if (exporter == null) {
            return;
        }
        if (previewFragment != null) {
            // 导出过程停止素材循环播放
            previewFragment.stopRepeatRender();
        }

        // 删除上次导出的文件
        deleteFile(lastOutputPath);
        // 填充的视频数据
        VideoExportBean videoExportBean = new VideoExportBean();
        // 确保目标目录是存在，不存在则创建
        FileUtils2.mkdirs(viewModel.getOptions().outputVideoPath);
        // The name is the output folder, a unique id and .mp4 joined directly, so outputVideoPath
        // needs a trailing separator; for example /out/ and id abc give /out/abc.mp4.
        lastOutputPath = viewModel.getOptions().outputVideoPath + ClickUtils.uniqueId() + ".mp4";
        videoExportBean.dstPath = lastOutputPath;
        videoExportBean.videoDuration = previewFragment.getDuration();
        videoExportBean.videoEditBean = viewModel.getEditBean();
        if (isWatermark) {
            videoExportBean.watermark = 1;
        }

        // A uid of zero or less leaves userId at the bean's default.
        long userId = VeServices.getInstance().getUserInfo().getUid();
        if (userId > 0) {
            videoExportBean.userId = userId;
        }
        // 设置输出码率
        if (null != viewModel.getOptions().videoOutputBean) {
            videoExportBean.setVideoBitrate(viewModel.getOptions().videoOutputBean.bps);
        }

        // 结果返回的打包包装
        ExportObserver<String> wrapper = new ExportObserver<String>() {
            @Override
            public void onSubscribe(Disposable d) {
                if (observer != null) {
                    observer.onSubscribe(d);
                }
            }

            @Override
            public void onProgress2(final int progress) {
                if (observer != null) {
                    observer.onProgress2(progress);
                }
            }

            @Override
            public void onSuccess2(String s) {
                if (observer != null) {
                    // A null result becomes an empty string, and success statistics are reported
                    // even without an observer.
                    observer.onReport(s == null ? "" : s, effectResults);
                }
                reportEditSuccess();
            }

            @Override
            public void onFailure2(Throwable e) {
                KLog.errorWithThrowable(TAG, "saveVideo onFailure", e);
                resumeIfVisible();
                if (observer != null) {
                    observer.onFailure2(e);
                }
                VeServices.getInstance().getStatistics().reportEvent("MaterialLocalVideoEditResultFail", viewModel.getOptions().materialName);
                VeServices.getInstance().getReport().reportError(
                        "素材本地化视频制作", viewModel.getOptions().materialName, "生成视频失败，错误：" + e.toString());
            }
        };
        KLog.infoFormat(TAG, "saveVideo videoExportBean=%s", videoExportBean.toString());
        // 导出前的设置
        exporter.export(previewFragment.getFilterSession(), videoExportBean, wrapper, new ExportVideoHandler.ExportCallback() {
            @Override
            public void onPrepared(VideoExportBean bean) {
                String path = getSingleBackgroundAudioPath();
                if (path.length() > 0) {
                    // 获取单个背景音乐文件
                    // 合成前调用，校准视频编辑Bean目标音乐地址
                    KLog.verbose(TAG, "close mix audio, use background music");
                    bean.videoEditBean.bgMusicPath = path;
                } else {
                    // 使用特效音频
                    if (previewFragment != null && !previewFragment.isDetached() && bean != null) {
                        bean.magicAudioFilePath = previewFragment.getAudioFilePath();
                    }
                }
            }
        });
    }

    public final void deleteFile(String path) {
        // Null or empty paths are ignored.
        if (!TextUtils.isEmpty(path)) {
            FileUtils2.delete(new File(path));
        }
    }

    public final void resumeIfVisible() {
        final Rect rect = new Rect();
        // Only a visible, paused preview is resumed; errors from the preview are logged at debug
        // level and dropped.
        if (isPreviewVisible(rect)) {
            try {
                if (!isPlaying()) {
                    resumePreview();
                }
            } catch (Exception e) {
                KLog.debug(TAG, e.toString());
            }
        }
    }

    /**
     * 预览区域是否可见
     */
    public boolean isPreviewVisible(Rect rect) {
        // True only when the container exists, has some area on screen and the fragment itself is
        // visible; the rect is filled as a side effect.
        return previewContainer != null &&
                previewContainer.getGlobalVisibleRect(rect) &&
                isVisible();
    }

    /**
     * 用户取消保存视频时回调
     */
    public void cancelSave() {
        KLog.verbose(TAG, "cancelSave");
        // 恢复预览并取消导出
        resumeIfVisible();
        // The preview resumes before the export is cancelled.
        if (exporter != null) {
            exporter.cancel();
        }
    }

    /**
     * This wrapper and the ones below, except isPlaying, check previewFragment for null first, so
     * they do nothing before onActivityCreated has found the child fragment.
     */
    public void startPreviewPlayback() {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.play();
        }
    }

    public void seekPreviewTo(int position) {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.seekTo(position);
        }
    }

    /**
     * continuePlay is used when returning to the screen, while resumePreview is what
     * resumeIfVisible calls after an export fails or is cancelled.
     */
    public void resumePreviewPlayback() {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.continuePlay();
        }
    }

    public boolean isPlaying() {
        // Has no null check of its own; onResume and onPause call it only after prepared is set,
        // and resumeIfVisible wraps it in a try.
        return previewFragment.isPlaying();
    }

    @Override
    public void pausePreview() {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.pause();
        }
    }

    @Override
    public void showPreviewCover() {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.showCover();
        }
    }

    public void resumePreview() {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.resume();
        }
    }

    /**
     * Lets the host change the watermark button later; onActivityCreated sets it first from the
     * options.
     */
    public void setWatermarkBtnVisible(boolean visible, View.OnClickListener clickListener) {
        VideoPreviewFragment preview = previewFragment;
        if (preview != null) {
            preview.setWatermarkBtnVisible(visible, clickListener);
        }
    }

    /**
     * 音频采样运算
     *
     * @param sample 音频采样的节奏感
     */
    public void fillRhythmFrequencyData(MediaSampleExtraInfo sample) {
        final VideoPreviewFragment preview = previewFragment;
        if (preview != null && sample != null) {
            // 512 frequency values are read from the preview, and each is scaled by 255 and cast
            // to a byte, for example 0.5 gives 127.5, which becomes 127, before the array is
            // attached to the sample.
            float[] pcm = new float[512];
            byte[] data = new byte[512];
            preview.getFrequencyData(pcm, 512);
            for (int i = 0; i < 512; i++) {
                data[i] = ((byte) (pcm[i] * 255));
            }
            sample.setRhythmFrequencyData(data);
        }
    }

    /**
     * 获取当前视频输入信息类
     *
     * @return 当前视频地址；没有输入器时返回null
     */
    @Nullable
    public String getFirstInputVideoPath() {
        // This getter and the two after it return null when there is no input fragment, so callers
        // must handle null.
        return inputFragment != null ? inputFragment.getFirstVideoPath() : null;
    }

    /**
     * 获取当前输入的图片地址
     *
     * @return 当前图片输入信息；没有输入器时返回null
     */
    @Nullable
    public List<String> getInputImagePaths() {
        return inputFragment != null ? inputFragment.getInputImages() : null;
    }

    /**
     * 获取用户输入的音乐信息
     *
     * @return 音乐输入选择信息；没有输入器时返回null
     */
    @Nullable
    public MusicBean getInputMusic() {
        return inputFragment != null ? inputFragment.getInputMusic() : null;
    }

    /**
     * 特效的路径集合
     */
    public final List<String> collectEffectPaths() {
        // Paths are gathered in order: the single effect, then every multi-video effect.
        // startPreviewEffect treats index 0 as the main effect and index 1 as the transition
        // face-mesh effect, so the order matters.
        List<String> paths = new ArrayList<>();
        // 普通素材配置
        if (!StringUtils.isEmpty(viewModel.getOptions().videoInputBean.videoEffect)) {
            paths.add(viewModel.getResAbsolutePath(viewModel.getOptions().videoInputBean.videoEffect));
        }
        // 多图视频素材配置
        if (viewModel.getOptions().videoInputBean.multiVideoEffect != null) {
            for (String effect : viewModel.getOptions().videoInputBean.multiVideoEffect) {
                paths.add(viewModel.getResAbsolutePath(effect));
            }
        }
        // 多倍率的特效素材配置
        if (viewModel.getEditBean().useEffectMapping) {
            // only used for for multi mapping effect
            int imageCount = inputFragment.getInputMultiImageCount();
            int videoCount = inputFragment.getInputMultiVideoCount();
            // A model matching the current image and video counts replaces the whole list with its
            // effect alone; unlike applyMultiMappingDuration the search stops at the first match,
            // and with no match the earlier paths are kept.
            for (MultiMappingModel model : viewModel.getEditBean().multiMapping) {
                if (model.imageCount == imageCount && model.videoCount == videoCount) {
                    paths.clear();
                    paths.add(viewModel.getResAbsolutePath(model.effectPath));
                    break;
                }
            }
        }
        return paths;
    }

    public final String buildInputSignature() {
        // Takes each input's path, expanding multi_image and multi_video inputs into every
        // sub-path and skipping inputs without a type; for example, one image plus a multi_video
        // with two clips gives three paths.
        List<String> paths = new ArrayList<>();
        for (InputBean inputBean : viewModel.getOptions().inputBeanList) {
            String type = inputBean.type;
            if (type == null) {
                continue;
            }
            switch (type) {
                case "multi_image":
                case "multi_video":
                    for (InputMultiBean multiBean : inputBean.getMultiPath()) {
                        paths.add(multiBean.path);
                    }
                    break;
                default:
                    paths.add(inputBean.path);
                    break;
            }
        }
        // The paths go to the helper with the resource folder and the face-detect files; the
        // result is the input data placed in every filter's rule map.
        return filterHelper.buildInputData(
                viewModel.getOptions().inputResourcePath,
                paths,
                viewModel.getEditBean().faceDetectFiles);
    }

    public final void reportEditSuccess() {
        // Reports the success event with the material name, id and source, plus fixed values for
        // sdkEngine and from.
        HashMap<String, String> map = new HashMap<>();
        map.put("material_name", viewModel.getOptions().materialName);
        map.put("material_id", viewModel.getOptions().materialId);
        map.put("sdkEngine", "" + 0);
        map.put("from", "material_edit");
        map.put("material_source_from", String.valueOf(viewModel.getOptions().sourceFrom));
        VeServices.getInstance().getStatistics().onEvent("MaterialLocalVideoEditResultSuccess", map);
    }
}
