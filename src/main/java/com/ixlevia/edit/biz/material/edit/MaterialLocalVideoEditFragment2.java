/*
 * Drives the template-editing screen for one material item. It prepares cache directories, unpacks
 * or downloads the template archive, its fonts and its model resources, then replaces a plain
 * preview fragment with an editor fragment and exports video, image or GIF results to a result or
 * share page. Setup runs through onCreate (arguments, view model, restore check), initView and
 * initData, while initListener reacts to the download status the view model publishes. Submit
 * clicks go through onSubmitClick, which first resolves subscription, comment, app-install and
 * share locks and otherwise fetches missing resources or starts export. Flags such as downloading,
 * ready, previewMode, fontLoading and venusLoading block re-entry, and export results are held in
 * exportPending until the fragment is resumed.
 */
package com.ixlevia.edit.biz.material.edit;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.ad.admob.GpAdIds;
import com.ai.fly.base.bean.ABTestData;
import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.base.bean.WhatsAppShareListener;
import com.ai.fly.base.report.ReportHelper;
import com.ai.fly.base.report.ReportType;
import com.ai.fly.base.service.ABTestService;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.service.IndiaCheckService;
import com.ai.fly.base.service.ShareService;
import com.ai.fly.base.service.VFlyApkService;
import com.ai.fly.base.widget.CommonProgressDialog;
import com.ai.fly.commopt.CommOptExtService;
import com.ai.fly.login.LoginService;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.pay.PayService;
import com.ai.material.videoeditor3.ui.VideoEditFragment;
import com.appsflyer.AppsFlyerLib;
import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.AppService;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.baseui.dialog.RetryDialog;
import com.bi.utils.HiicatReporter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralavo.ad.GpAdService;
import com.dralavo.commonutil.system.RuntimeContext;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.venus.VenusResourceService;
import com.ixlevia.edit.R;
import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException;
import com.ixlevia.edit.biz.material.edit.util.BiugoLocalVideoEditReport;
import com.ixlevia.edit.biz.material.view.MaterialSubmitLayout;
import com.ixlevia.edit.biz.widget.DownloadProgressDialog;
import com.template.share.service.IShareResultService;
import com.template.util.share.ShareIntent;
import com.template.util.widget.ConfirmDialog;
import com.template.util.widget.dialog.VeLoadingDialog;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.mediapicker.MusicBean;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.record.EffectRecordModel;
import com.yy.biu.biz.edit.localvideoedit.event.PreviewFragmentChanged;
import com.yy.mobile.config.BasicConfig;

import app.ads.admob.AdHelper;
import gp.ad.config.GpAdIdConfig;
import app.base.biz.download.model.DownloadStatus;
import app.base.biz.event.MaterialUnlockEvent;
import app.base.biz.event.SubmitNameChangedEvent;
import app.base.biz.lock.app.AppInstallInfo;
import app.base.biz.media.MediaStoreHelper;
import app.mediastore.MediaStoreUtil;
import app.base.editor.engine.VideoEditorApi;
import app.base.editor.engine.VideoExportCallback;
import app.sdk.api.ConfigReader;
import app.common.ui.toast.ToastUtil;
import app.common.view.ViewSizeUtil;
import app.core.ad.reward.AdLoadListener;
import app.core.ad.reward.AdShowListener;
import app.core.ad.reward.RewardAdService;
import app.core.ad.splash.FullScreenAdService;
import app.core.base.task.TaskExecutor;
import app.core.base.util.DensityUtil;
import app.core.base.util.PrefStore;
import app.core.base.util.ToastHelper;
import app.core.base.util.net.NetworkUtils2;
import app.core.base.util.stat.EventLogger;
import app.util5.AppConfig2;
import app.core.download.api.DownloadCallback;
import app.core.download.api.DownloadResult;
import app.core.download.api.FileDownloadResult;
import app.core.download.api.ImageDownloader;
import app.core.log.AppLogger;
import app.core.log.Logger;
import app.core.venus.VenusLoadCallback;
import app.media.ffmpeg.api.player.PlayerController;
import app.media.ffmpeg.api.tool.GifEncoder;
import app.mediaedit.core.listener.ExportListener;
import app.video.edit.biz.local.VideoExporter;
import app.video.edit.biz.local.helper.ExportProgressDialog;
import material.edit.helper.TmpImageCache;
import app.video.edit.biz.local.helper.aiconf.AiExtConfUtil;
import material.edit.helper.font.FontInfo2;
import material.edit.helper.font.MaterialResourceUtils;
import app.video.edit.biz.local.helper.font.cache.ExportManager;
import app.video.edit.biz.local.helper.font.cache.ResourceCache;
import material.edit.sharelock.ShareLockDialog;
import app.setting.MaterialSegmentTagsKt;
import material.edit.aiconfig.NeedFaceDetectKt;
import app.video.edit.util.StorageUtil;
import app.video.share.media.ShareVideoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import mt.service.ad.ADRewardConfig;
import mt.service.billing.IBillingProxyService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import app.klog.api.KLog;
import platform.core.util.display.DisplayUtil;
import platform.core.util.toast.ToastUtils;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;

/**
 * Description: 3.0模板编辑
 */
public class MaterialLocalVideoEditFragment2 extends MaterialVideoEditFragment implements WhatsAppShareListener {

    private static final String TAG = "MaterialLocalVideoEdit2";

    /**
     * Set while an unzip or a resource download is running. unzipResource and retryDownloadVenus
     * return early while it is true, so each terminal download status calls resetUnzipping before
     * any retry or later request can start.
     */
    public boolean downloading = false;
    /**
     * Becomes true on a restored start, on a successful unzip, on a successful download, or in
     * initData when the submit state is outside the unzip set. startExport refuses to run until it
     * is true.
     */
    public boolean ready = false;
    /**
     * True once switchVideoPlayer has chosen the editor rather than the plain preview.
     * switchVideoPlayer rebuilds the child fragment only when the requested mode differs from this
     * value or no child exists, and startExport also requires it.
     */
    public boolean previewMode = false;
    /**
     * Guards initFonts against overlapping descriptor loads. releaseSubscription clears it when
     * the load emits or fails.
     */
    public boolean fontLoading = false;
    /**
     * Starts true and is set false in initData only when some font file is missing. It returns to
     * true once loadFontBeans emits, so a later click goes to downloadFonts instead of loading
     * descriptors again.
     */
    public boolean fontsLoaded = true;
    /**
     * Guards downloadFonts against a second batch. cancelFontDownload clears it after success,
     * failure or user cancel.
     */
    public boolean fontDownloading = false;

    public MaterialSubmitLayout submitLayout;
    public View proLayout;

    /**
     * Current child in the player container, either a MaterialPreviewFragment or the editor
     * fragment built by VideoEditorApi. Callers test its type before casting, and it should be
     * assigned through setVideoFragment so the export helpers point at the same fragment.
     */
    public Fragment videoFragment;
    public FullScreenAdService splashAdService;

    /**
     * Activity-scoped view model obtained in onCreate. It downloads the archive, records results
     * and publishes the DownloadStatus LiveData observed in initListener. It stays null if the
     * fragment has no activity at creation.
     */
    public MaterialLocalVideoEditViewModel editViewModel;

    /**
     * Filled by setVideoSource together with localCacheFile. The archive is downloaded from this
     * URL into that file and unpacked into inputResourcePath.
     */
    public String sourceUrl;
    public File localCacheFile;
    public String inputResourcePath;
    public String fontResourcePath;
    public float fileSizeMb;
    public MaterialItem materialItem;
    /**
     * Model type names gathered by collectFontNames2. The set always holds "venus", so it is never
     * empty once initData has run, and hasPendingVenusModels then asks the resource service about
     * every entry.
     */
    public HashSet<String> modelTypes;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Built once by switchVideoPlayer and written to the saved state. A recreated fragment reads
     * it back in onCreate instead of rebuilding it.
     */
    public VideoEditOptions editOptions;
    /**
     * In onCreate it is first true for any saved state, then narrowed to a match between the saved
     * resource hash and the view model's hash. When true, initData skips the unzip and goes
     * straight to the player.
     */
    public boolean restored = false;

    public DownloadProgressDialog downloadDialog;
    public CommonProgressDialog fontProgressDialog;
    public ExportProgressDialog saveProgressDialog;
    public CommonProgressDialog venusProgressDialog;
    /**
     * Wall-clock time at which the download START status arrived. The cancel branch and the
     * exhausted-retry path subtract it to report how long the download ran.
     */
    public long exportStartTime;
    /**
     * Elapsed-realtime stamp taken when the save dialog opens. onSaveCancelClick turns the
     * difference into whole seconds for its cancel report.
     */
    public long exportStartMillis = 0L;
    public VenusLoadListener venusListener;
    public boolean venusLoading = false;
    /**
     * Data handed in by a system send-to action. When present, initData unpacks into a separate
     * input directory and simulates a submit click, and switchVideoPlayer turns it into preset
     * input data for the editor.
     */
    public SystemSendToHelper.SendToParams sendToParams;
    /**
     * Set after the share intent is launched. reportWaShareResult reports only while it is true
     * and then clears it, so each share launch yields at most one result event.
     */
    public boolean waShareInProgress = false;
    public ExportManager exportManager = new ExportManager();
    public VideoExporter videoExporter;
    public List<String> fontNames;
    public List<FontInfo2> fontItems;
    public Disposable fontDisposable;
    /**
     * Watermark value of the edit material captured in onCreate. showWatermarkDialog writes it
     * back before asking about the reward ad, so a watermark removed by an earlier ad does not
     * carry over into the next export.
     */
    public int originalWatermark = 0;

    /**
     * Listeners are kept as fields so the same instances can be handed to the submit layout and
     * stored in the editor options.
     */
    public View.OnClickListener watermarkClickListener = this::onWatermarkCloseClick;
    public View.OnClickListener exportClickListener = this::onWatermarkClick;
    public View.OnClickListener proClickListener = this::onTopProClick;
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows a splash ad if one is already loaded, then handles the click; loadSplashAd
            // returns without effect for members or when no loaded ad exists.
            loadSplashAd();
            onSubmitClick();
        }
    };

    /**
     * An export result that arrives while the fragment is not resumed is kept in exportFilePath
     * with exportPending set. onResume replays it through exportPendingResult.
     */
    public String exportFilePath;
    public boolean exportPending;
    public boolean resumed;
    /**
     * Preference keys read by shouldShowRewardAd: the count of reward ads shown and the last
     * chosen option, which selects the positive or negative config.
     */
    public String rewardTimesKey = "PREF_REWARD_SHOWTIMES";
    public String rewardOptionKey = "PREF_REWARD_LAST_OPTION";
    public RewardAdService rewardAdService;
    /**
     * Run once at the next onResume and then cleared.
     */
    public Runnable pendingRunnable = null;

    public ShareLockDialog shareLockDialog;

    public ImageView coverImage;
    public View proFlowView;
    public ObjectAnimator flowAnimator;

    public ExportProgressHelper exportProgress = new ExportProgressHelper();
    public VeLoadingDialog loadingDialog;
    public String splashAdId;
    /**
     * Latched to true by initFonts(true). After fonts load, true continues into unzip or download
     * according to the submit state, while false only calls retryDownloadIfNeeded.
     */
    public boolean fontsRequested = false;

    /**
     * Dismisses the share-lock dialog and unlocks sharing for the item, the same steps
     * onShareSuccess takes. onResume and onDestroy remove it from the main handler.
     */
    public Runnable cleanupRunnable = new Runnable() {

        @Override
        public void run() {
            if (shareLockDialog != null && shareLockDialog.isShowing()) {
                shareLockDialog.dismiss();
            }
            shareLockDialog = null;
            if (editViewModel != null && materialItem != null) {
                editViewModel.unlockShare(materialItem);
            }
        }
    };


    /**
     * Packs the item, source index and optional send-to params into arguments that onCreate reads
     * back. The "from_flag" index later becomes the share page's from value in openResultPage.
     */
    public static MaterialLocalVideoEditFragment2 newInstance(MaterialItem materialItem, int fromIndex, SystemSendToHelper.SendToParams params) {
        MaterialLocalVideoEditFragment2 fragment = new MaterialLocalVideoEditFragment2();
        Bundle args = new Bundle();
        args.putSerializable("arg_material_item", materialItem);
        args.putInt("from_flag", fromIndex);
        args.putSerializable("ext_key_send_to_params", params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_local_video_edit_fragment2;
    }

    @Override
    public void initView(Bundle view) {
        submitLayout = (MaterialSubmitLayout) findViewById(R.id.submit_btn);
        proLayout = findViewById(R.id.proRl);
        proFlowView = findViewById(R.id.proFlow);
        if (isMember3()) {
            proLayout.setVisibility(View.GONE);
        } else {
            proLayout.setVisibility(View.VISIBLE);
            EventLogger.getInstance().onEvent("MaterialProActionShow", "bottom");
            startProFlowAnimation();
        }
        initCover();

    }

    @Override
    public void initData() {

        // Each cache directory lookup may return null. When one does, a permission dialog is shown
        // and setup stops before any resource work.
        File localVideoEditDir = AppCacheFileUtil.getCacheDir("localVideoEdit");
        if (localVideoEditDir == null) {
            Log.i(TAG, "initData: LOCALVIDEOEDIT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_cache_dir));
            return;
        }

        File localVideoInputDir = localVideoEditDir;
        // A send-to launch unpacks into a sibling directory named after the normal one plus
        // "_for_sendTo", so the two flows never share unpacked input files.
        if (sendToParams != null) {
            localVideoInputDir = new File(localVideoEditDir.getAbsolutePath() + "_for_sendTo");
        }

        inputResourcePath = localVideoInputDir.getAbsolutePath();

        File localVideoFontDir = AppCacheFileUtil.getCacheDir(".localVideoLibFont");
        // Falls back to a secondary font directory when the primary lookup is null or the
        // directory does not exist yet; only a null secondary stops setup.
        if (localVideoFontDir == null || localVideoFontDir.exists() == false) {
            localVideoFontDir = AppCacheFileUtil.getCacheDir("localVideoLibFont_Secondary");
        }
        if (localVideoFontDir == null) {
            Log.i(TAG, "initData: LOCALVIDEOLIBFONT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        fontResourcePath = localVideoFontDir.getAbsolutePath();

        File localWaterEffectDir = AppCacheFileUtil.getCacheDir(".waterEffect");
        if (localWaterEffectDir == null) {
            Log.i(TAG, "initData: WATEREFFECT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        localWaterEffectDir.getAbsolutePath();
        // modelTypes has to be filled before anything calls getSubmitState, because
        // hasPendingVenusModels reads modelTypes and updateSubmitLayout below depends on it.
        modelTypes = collectFontNames2();


        // setVideoSource computes localCacheFile, which getSubmitState checks for existence, so it
        // also has to come before the first state query.
        setVideoSource(materialItem.videoSource);
        submitLayout.setSubmitText(materialItem.biSubmitName);

        // fontItems is built from fontNames and fontResourcePath, so both must be set first. Each
        // item starts without a URL and is marked downloaded only if its .ttf file already exists.
        fontNames = collectFontNamesFromInput();
        fontItems = buildFontItems();

        boolean isNeedLoadFonts = hasUnloadedFonts();

        // Some font file is missing, so descriptors are loaded now. With preCall false, initFonts
        // sets no request flag, and after loading it only calls retryDownloadIfNeeded.
        if (isNeedLoadFonts) {
            fontsLoaded = false;
            initFonts(false);
            Log.i(TAG, "initData: isNeedLoadFonts=true");
        }

        updateSubmitLayout();
        submitLayout.setSubmitClickListener(submitClickListener);
        submitLayout.setWaterListener(exportClickListener);
        submitLayout.setNoWaterListener(proClickListener);

        int state = getSubmitState();
        // getSubmitState returns -1 when the archive, fonts or models are missing. The four listed
        // states lead to an unzip of the local archive; any other state, including -1, takes the
        // first branch.
        boolean isNeedDownload = state == 0 || state == 2 || state == 4 || state == 3;

        // A restored fragment, or a state outside the unzip set, is marked ready and shown in the
        // current mode. On a fresh start previewMode is false, so this shows the plain preview
        // rather than the editor.
        if (restored || !isNeedDownload) {
            ready = true;
            switchVideoPlayer(previewMode, true);
            if (sendToParams != null) {
                // A send-to launch continues straight into the submit flow as if the button had
                // been pressed.
                submitClickListener.onClick(submitLayout);
            }
        } else {
            // The cover image stays visible while the archive unpacks; unzipResource(true) asks
            // the editor to autoplay once ready.
            loadPreviewImage();
            unzipResource(true);
        }
    }

    @Override
    public void initListener() {

        editViewModel
                .getDownloadStatus()
                .observe(this, new Observer<DownloadStatus>() {
                    // Highest download progress shown so far. It carries across retries through
                    // the START payload and retryDownloadVenus.
                    public int curProgress;
                    // Duration taken from the last failure or success payload, reused by the
                    // default branch's report.
                    public long consumeTime;

                    @Override
                    public void onChanged(DownloadStatus result) {
                        if (result == null) {
                            return;
                        }

                        // Status codes as handled here: 3 logs START and opens the dialog, 1
                        // carries progress, 2 is a failure, 0 logs SUCCESS and 4 is a cancel. Any
                        // other value is reported as a generic failure.
                        switch (result.status) {
                            case 3: {
                                BiugoLocalVideoEditReport.INSTANCE.reportDownloadStart(materialItem);
                                AppLogger.info(TAG, "download res status: START");
                                exportStartTime = System.currentTimeMillis();
                                showProgressDialog();
                                // The START payload is an Object[] whose element 2 is the progress
                                // to resume from. Restoring it keeps a retried download's bar from
                                // dropping back, and setProgress(10) then raises it to at least
                                // 10.
                                curProgress = (Integer) ((Object[]) result.data)[2];
                                setProgress(10);
                                break;
                            }

                            case 1:
                                if (downloadDialog != null
                                        && downloadDialog.isShowing()
                                        && getLifecycleActivity() != null && isAdded()) {

                                    // Progress arrives as a fraction and is scaled to a percent,
                                    // for example 0.37 becomes 37. setProgress keeps the larger of
                                    // this and curProgress.
                                    setProgress((int) (result.progress * 100f));
                                }
                                break;

                            case 2: {
                                // Failure payload: element 0 is the elapsed time and element 1 the
                                // remaining retry count.
                                this.consumeTime = (Long) ((Object[]) result.data)[0];
                                AppLogger.errorWithCause(TAG, result.error, "MaterialDownload:url=%s ,consumeTime=%d ,curProgress=%d", sourceUrl, consumeTime, curProgress);
                                // An unzip failure is not retried. It is reported with result code
                                // 3 and the dialog closes with a network or download-failure
                                // toast.
                                if (result.error instanceof UnZipException) {
                                    EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "解压素材包失败", buildErrorParams(result.error.getMessage()));
                                    editViewModel.reportDownloadResult(materialItem.biId, 3, (int) consumeTime, consumeTime * 1000, sourceUrl, result.error != null ? result.error.getMessage() : "null-1");
                                    resetUnzipping();
                                    dismissDownloadProgress();
                                    if (NetworkUtils2.getNetworkType() == -1) {
                                        ToastHelper.showError(R.string.str_null_network);
                                    } else {
                                        ToastHelper.showError(R.string.str_app_download_fail);
                                    }
                                } else {
                                    // When NetworkUtils2 reports type 1, the download is retried
                                    // with one attempt fewer. resetUnzipping must run first,
                                    // because retryDownloadVenus returns early while downloading
                                    // is set. A failure carrying 3 calls retryDownloadVenus(2,
                                    // curProgress), and a count that reaches 0 ends in its failure
                                    // branch.
                                    if (NetworkUtils2.getNetworkType() == 1) {
                                        resetUnzipping();
                                        int retryCount = (Integer) ((Object[]) result.data)[1];
                                        retryDownloadVenus(retryCount - 1, curProgress);
                                    } else {
                                        // Any other network type ends the attempt: result code 2
                                        // is reported, the dialog closes and a toast says whether
                                        // the network is missing.
                                        EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载素材包失败", buildErrorParams(result.error == null ? "下载素材包失败" : result.error.getMessage()));
                                        editViewModel.reportDownloadResult(materialItem.biId, 2, (int) consumeTime, consumeTime * 1000, sourceUrl, result.error != null ? result.error.getMessage() : "null-2");
                                        resetUnzipping();
                                        dismissDownloadProgress();
                                        if (NetworkUtils2.getNetworkType() == -1) {
                                            ToastHelper.showError(R.string.str_null_network);
                                        } else {
                                            ToastHelper.showError(R.string.str_app_download_fail);
                                        }
                                    }
                                }
                                // Logged for every failure, whichever branch above handled it.
                                BiugoLocalVideoEditReport.INSTANCE.reportDownloadResult(materialItem, false, "download res status: " + (result.error != null ? result.error.getMessage() : "null"), consumeTime);
                                break;
                            }

                            case 0: {
                                AppLogger.info(TAG, "download res status: SUCCESS");
                                // Success clears the busy flag and closes the dialog, then
                                // switches to the editor with autoplay. The view model receives
                                // result code 1.
                                resetUnzipping();
                                dismissDownloadProgress();
                                updateSubmitLayout();
                                ready = true;
                                switchVideoPlayer(true, true);
                                consumeTime = (Long) ((Object[]) result.data)[0];
                                editViewModel.reportDownloadResult(materialItem.biId, 1, (int) consumeTime, consumeTime * 1000, sourceUrl, "success");
                                BiugoLocalVideoEditReport.INSTANCE.reportDownloadResult(materialItem, true, "download res status: SUCCESS", consumeTime);
                                break;
                            }

                            case 4: {
                                // Milliseconds since the START status, truncated through int. The
                                // first report argument is whole seconds, for example 4500 ms
                                // gives 4.
                                long cost = (int) (System.currentTimeMillis() - exportStartTime);
                                editViewModel.reportDownloadResult(materialItem.biId, 0, (int) (cost / 1000), cost, sourceUrl, "cancel");
                                resetUnzipping();
                                dismissDownloadProgress();
                                ToastHelper.showInfo(R.string.str_app_cancel_down_material);
                                EventLogger.getInstance().onEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
                                break;
                            }

                            default: {
                                // Unknown statuses reuse the last consumeTime, which is 0 if no
                                // failure or success was seen before.
                                editViewModel.reportDownloadResult(materialItem.biId, 3, (int) consumeTime, consumeTime * 1000, sourceUrl, result.error != null ? result.error.getMessage() : "null-3");
                                ToastHelper.showError(R.string.str_app_download_fail);
                                EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "defaultError", buildErrorParams(result.error == null ? "defaultError" : result.error.toString()));
                                break;
                            }
                        }
                    }

                    // Progress never goes down: after 40, a call with 35 still shows 40. Updates
                    // are skipped unless the dialog is showing and the fragment is attached to an
                    // activity.
                    public final void setProgress(int progress) {
                        if (downloadDialog != null
                                && downloadDialog.isShowing()
                                && getLifecycleActivity() != null && isAdded()) {
                            curProgress = Math.max(progress, curProgress);
                            downloadDialog.setProgress(curProgress);
                        }
                    }
                });

        proLayout.setOnClickListener(this::onBottomProClick);
    }

    /**
     * Opens the pro page only inside MaterialEditActivity. The bottom bar passes 1, while the
     * watermark close button passes 2.
     */
    private void onBottomProClick(View ignore) {

        if (getLifecycleActivity() instanceof MaterialEditActivity) {
            EventLogger.getInstance().onEvent("MaterialProActionClick", "bottom");
            ((MaterialEditActivity) getLifecycleActivity()).showProPage(1);
        }
    }

    @Override
    public void addReportParams(HashMap<String, String> logParams) {
    }

    private void onWatermarkCloseClick(View view) {

        if (getLifecycleActivity() instanceof MaterialEditActivity) {
            EventLogger.getInstance().onEvent("MaterialProActionClick", "waterClose");
            ((MaterialEditActivity) getLifecycleActivity()).showProPage(2);
        }
    }

    /**
     * Export started from the watermark button always draws the watermark, after the permission
     * check passes.
     */
    private void onWatermarkClick(View view) {

        if (checkPermission(false)) {
            startExport(true);
        }
    }

    private void onTopProClick(View view) {

        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof MaterialEditActivity) {
            ((MaterialEditActivity) activity).onNoWatermarkClick();
        }
    }

    /**
     * Re-reads membership on each call and applies it to the bottom bar, its animation and the
     * editor fragment's watermark button. The show event is logged only for non-members while an
     * editor fragment is present.
     */
    public void updateWatermarkVisibility() {
        if (proLayout != null) {
            proLayout.setVisibility(isMember3() ? View.GONE : View.VISIBLE);

            if (isMember3()) {
                cancelFlowAnimation();
            } else {
                startProFlowAnimation();
            }
        }
        Fragment fragment = videoFragment;
        if (fragment instanceof VideoEditFragment) {
            VideoEditFragment m = (VideoEditFragment) fragment;
            m.setWatermarkBtnVisible(!isMember3(), watermarkClickListener);
            if (!isMember3()) {
                EventLogger.getInstance().onEvent("MaterialProActionShow", "waterClose");
            }
        }
    }

    public final void onSubmitClick() {

        // The state is read once and used for every lock test below. The state -1 branch reads it
        // again before choosing what to fetch.
        final int state = getSubmitState();

        // checkPermission receives true unless the item is marked permission-free. A false result
        // ends the click.
        if (!checkPermission(!NeedFaceDetectKt.isPermissionFree(materialItem))) {
            return;
        }
        // Locks are tested only in state 0 and in a fixed order: subscription, comment, app
        // install, share. The first one that is still locked handles the click and nothing else
        // runs.
        if (state == 0 && NeedFaceDetectKt.isSubscribeLock(materialItem) && !NeedFaceDetectKt.isSubscribeUnlocked(materialItem) && getLifecycleActivity() != null) {
            AppLogger.info(TAG, "onSubmitClickListener PayService");
            PayService payService = Axis.Companion.getService(PayService.class);
            if (isAdded() && payService != null) {
                // An item without a positive id cannot be sold, so the click is dropped.
                if (materialItem == null || materialItem.id <= 0) {
                    return;
                }
                ABTestService abTestService = Axis.Companion.getService(ABTestService.class);
                if (abTestService != null) {
                    ABTestData abInfo = abTestService.getCurAbInfo();
                    // When the A/B flag getMaterialSubLock() is 1, the in-app subscription page
                    // opens; otherwise the material subscription pay page opens. Both use request
                    // code 1077.
                    if (abInfo != null && abInfo.getMaterialSubLock() == 1) {
                        payService.startInAppSubsActivityForResult(getLifecycleActivity(), 1077, 3, materialItem.id, materialItem.biId, 12);
                        return;
                    }
                }
                payService.startMaterialSubPayForResult(getLifecycleActivity(), 1077, materialItem.id, materialItem.biId);
            }
        } else if (state == 0 && NeedFaceDetectKt.isCommentLock(materialItem) && !NeedFaceDetectKt.isCommentUnlocked(materialItem)) {
            AppLogger.info(TAG, "onSubmitClickListener showCommentLockDialog");
            showCommentLockDialog2();
        } else if (state == 0 && NeedFaceDetectKt.isAppInstallLock(materialItem) && !NeedFaceDetectKt.isAppInstalled(getLifecycleActivity(), materialItem)) {
            AppLogger.info(TAG, "onSubmitClickListener showAppInstallLockDialog");
            showAppInstallLockDialog2();
        } else if (state == 0 && editViewModel.needShareLock()) {
            AppLogger.info(TAG, "onSubmitClickListener showShareLockDialog");
            showShareLockDialog();
        } else {
            AppLogger.info(TAG, "Submit Click:" + materialItem.biId);
            // State -1 means something is missing. Models are fetched first, then font
            // descriptors, then font files, and finally the archive through retryDownloadVenus
            // with 3 attempts.
            if (state == -1) {
                EventLogger.getInstance().onEvent("MaterialLocalVideoDownloadBtnClick", materialItem.biName);
                AdHelper.INSTANCE.preload(getLifecycleActivity());

                if (hasPendingVenusModels()) {
                    downloadVenusModels(getVenusModelNames());
                    return;
                }

                if (getSubmitState() == state) {
                    // Descriptors not loaded yet: initFonts(true) loads them and, because it sets
                    // fontsRequested, goes on to download files. Descriptors loaded but files
                    // missing: downloadFonts starts directly.
                    if (hasUnloadedFonts() && !fontsLoaded) {
                        initFonts(true);
                        return;
                    } else if (hasUnloadedFonts()) {
                        downloadFonts();
                        return;
                    }

                    retryDownloadVenus(3, 0);
                } else if (!ready) {
                    if (state == 0
                            || state == 2
                            || state == 4
                            || state == 3) {
                        unzipResource(true);
                    }
                }
            } else if (state == 0
                    || state == 2
                    || state == 4) {
                // Only under the package check is the watermark reward prompt considered, and only
                // when the config switch is on for a non-member; every other path exports
                // directly.
                if (Axis.Companion.getService(AppService.class).isBiugoPkg()) {
                    if (AppConfig2.ConfigStore.getBoolean("display_watermark_pop_key", false)
                            && !isMember3()) {
                        showWatermarkDialog();
                    } else {
                        proceedExport();
                    }
                } else {
                    proceedExport();
                }
            }
        }
    }

    /**
     * Returns true whenever the resource service exists, even if it bailed out because a load is
     * running, there is no network or there is no activity; false means the service is
     * unavailable. The dialog is reused between calls and can be cancelled with back.
     */
    public final boolean downloadVenusModels(String... models) {

        VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);

        if (venusService != null) {
            if (venusLoading) {
                return true;
            }

            if (NetworkUtils2.getNetworkType() == -1) {
                ToastHelper.showError(R.string.str_null_network);
                return true;
            }

            if (getLifecycleActivity() == null) {
                return true;
            }

            if (venusProgressDialog == null) {
                venusProgressDialog = new CommonProgressDialog(getLifecycleActivity());
                venusProgressDialog.setCanceledOnTouchOutside(false);
            }

            venusProgressDialog.setMessage(R.string.str_app_download_venus);
            venusProgressDialog.setProgress(0);
            venusProgressDialog.setOnCancelListener(this::onMaterialDownloadCancel);

            venusLoading = true;

            venusProgressDialog.show();

            // The listener is seeded with models the service already has, so the bar starts at
            // their share: one of two models loaded shows 50 at once.
            venusListener = new VenusLoadListener(models, venusService.getVenusModelHadLoadList(models));
            venusService.register(venusListener);
            venusService.startLoad(models);

            return true;
        }
        return false;
    }

    /**
     * 已经取消下载Venus
     * @param dialog
     */
    private void onMaterialDownloadCancel(DialogInterface dialog) {
        dismissVenusDialog();
        unregisterVenusListener();
    }

    /**
     * True when the service exists and reports the model list as not fully loaded. Without the
     * service, models count as not pending, so getSubmitState does not wait on them.
     */
    public final boolean hasPendingVenusModels() {

        if (modelTypes.isEmpty()) {
            return false;
        }

        VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);

        if (venusService != null) {
            return !venusService.isHadLoadListSuccess(getVenusModelNames());
        }
        return false;
    }

    /**
     * Copies the set into an array for the service calls; the order follows HashSet iteration.
     */
    public final String[] getVenusModelNames() {
        if (modelTypes.isEmpty()) {
            return new String[0];
        }
        String[] names = new String[modelTypes.size()];
        return modelTypes.toArray(names);
    }

    /**
     * A missing-resource state (-1) gets a 20dp top margin and every other state 10dp. The
     * face-detect flag passed on is true if either single or multi face detection is needed.
     */
    public final void updateSubmitLayout() {

        if (submitLayout != null) {
            int state = getSubmitState();
            boolean needFace = NeedFaceDetectKt.needSingleFaceDetect(materialItem) || NeedFaceDetectKt.needMultiFaceDetect(materialItem);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) this.submitLayout.getLayoutParams();
            if (state == -1) {
                lp.topMargin = DensityUtil.dp2px(20.0f);
            } else {
                lp.topMargin = DensityUtil.dp2px(10.0f);
            }
            submitLayout.setSubmitBtnState(state, materialItem.price, materialItem.displayPrice, fileSizeMb, needFace);
        }
    }

    /**
     * Asks the login service on every call, so membership changes show up without a refresh step.
     */
    public final boolean isMember3() {
        return Axis.Companion.getService(LoginService.class).isMember();
    }

    /**
     * A share click from the dialog goes to shareToWhatsApp with the item, text and image file
     * chosen in the dialog.
     */
    public final void showShareLockDialog() {
        shareLockDialog = new ShareLockDialog(getLifecycleActivity(), materialItem);
        shareLockDialog.setOnShareClickListener((item, shareFrom, file) -> shareToWhatsApp(item, shareFrom, file));
        shareLockDialog.show();
    }

    private void shareToWhatsApp(final MaterialItem item, String shareFrom, File file) {

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");

            boolean shareable = false;
            if (!TextUtils.isEmpty(shareFrom)) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareFrom);
                shareable = true;
            }
            if (file != null && file.exists()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, MediaStoreHelper.getUri(RuntimeContext.getContext(), file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareable = true;
            }
            if (!shareable) {
                ToastUtil.showShort(R.string.str_share_fail);
                shareLockDialog.dismiss();
                return;
            }
            attachApkToIntent(intent, file);
            FragmentActivity activity = getLifecycleActivity();
            if (activity != null && isAdded()) {
                registerShareListener();
                activity.startActivityForResult(intent, 2020);
                waShareInProgress = true;
                reportWaShareClick();
            }
        } catch (Exception e) {
            AppLogger.errorWithCause(TAG, e, "shareLockDialog deal click fail");
        }
    }

    public final void registerShareListener() {

        ShareService service = Axis.Companion.getService(ShareService.class);

        if (service != null) {
            service.registerWhatsAppShareListener(this);
        }
    }

    /**
     * Skips when the animator is already running. The start is posted to the text view so its
     * width is measured before the travel distance is computed.
     */
    public final void startProFlowAnimation() {

        View proText = findViewById(R.id.proText);
        if (flowAnimator != null && flowAnimator.isRunning()) {
            return;
        }
        if (proFlowView != null && proText != null) {
            proText.post(() -> startFlowAnimation(proText));
        }
    }

    /**
     * The sweep moves from its own negative width to the text width plus 52dp, repeating every 1.5
     * s at constant speed. A 40px sweep over 200px text at density 2 travels from -40 to 304.
     */
    private void startFlowAnimation(View proText) {
        proFlowView.setVisibility(View.VISIBLE);
        flowAnimator = ObjectAnimator.ofFloat(proFlowView, "translationX",
                -proFlowView.getWidth(), proText.getWidth() + DisplayUtil.dp2px(52f));
        flowAnimator.setDuration(1500);
        flowAnimator.setRepeatMode(ObjectAnimator.RESTART);
        flowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        flowAnimator.setInterpolator(new LinearInterpolator());
        flowAnimator.start();
    }

    public final void cancelFlowAnimation() {
        if (flowAnimator != null && flowAnimator.isRunning()) {
            flowAnimator.cancel();
        }
    }

    /**
     * The apk flag is true under the same condition attachApkToIntent uses: the item asks for apk
     * sharing and the service returns a non-empty path.
     */
    public final void reportWaShareClick() {
        HashMap<String, String> values = new HashMap<>();
        values.put("id", materialItem != null ? materialItem.biId : "");
        values.put("name", materialItem != null ? materialItem.biName : "");
        VFlyApkService service = Axis.Companion.getService(VFlyApkService.class);
        if (materialItem.biRequiredExt != null && materialItem.biRequiredExt.shareWidthVFlyApkFile > 0 && service != null && !TextUtils.isEmpty(service.fetchApkPath())) {
            values.put("apk", "true");
        } else {
            values.put("apk", "false");
        }
        EventLogger.getInstance().onEventWithParams("MaterialEditWAShareClick", "", values);
        Logger.info("whatsAppShare share click 1 " + values.get("apk"));
    }

    /**
     * Callers pass 1 for success and -99 for failure. Nothing is reported unless a share was
     * launched and not yet reported.
     */
    public final void reportWaShareResult(int code) {

        if (waShareInProgress) {
            HashMap<String, String> values = new HashMap<>();
            values.put("id", materialItem != null ? materialItem.biId : "");
            values.put("code", String.valueOf(code));
            values.put("name", materialItem != null ? materialItem.biName : "");
            VFlyApkService service = Axis.Companion.getService(VFlyApkService.class);
            if (materialItem.biRequiredExt != null && materialItem.biRequiredExt.shareWidthVFlyApkFile > 0 && service != null && !TextUtils.isEmpty(service.fetchApkPath())) {
                values.put("apk", "true");
            } else {
                values.put("apk", "false");
            }
            EventLogger.getInstance().onEventWithParams("MaterialEditWAShareResult", "", values);
            waShareInProgress = false;
            Logger.info("whatsAppShare onShareSuccess 1 " + values.get("apk") + ",code = " + code);
        }
    }

    public final void attachApkToIntent(Intent intent, File videoFile) {
        if (materialItem.biRequiredExt != null && materialItem.biRequiredExt.shareWidthVFlyApkFile > 0 && videoFile != null) {
            VFlyApkService service = Axis.Companion.getService(VFlyApkService.class);
            if (service == null) {
                return;
            }
            String apkPath = service.fetchApkPath();
            if (TextUtils.isEmpty(apkPath)) {
                return;
            }
            intent.removeExtra("android.intent.extra.STREAM");
            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
            intent.setType("*/*");
            intent.putExtra("skip_preview", true);
            ArrayList<Uri> uris = new ArrayList<>();
            uris.add(MediaStoreHelper.getUri(RuntimeContext.getContext(), videoFile));
            uris.add(MediaStoreHelper.getUri(RuntimeContext.getContext(), new File(apkPath)));
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
        }
    }

    /**
     * Reacts only to the "WA" tag: closes the lock dialog, unlocks sharing for the item, stops
     * listening and reports code 1.
     */
    @Override
    public void onShareSuccess(int share, @NotNull String tag) {
        if ("WA".equals(tag)) {
            if (shareLockDialog != null && shareLockDialog.isShowing()) {
                shareLockDialog.dismiss();
            }
            shareLockDialog = null;
            if (editViewModel != null && materialItem != null) {
                editViewModel.unlockShare(materialItem);
            }
            unregisterShareListener();
            reportWaShareResult(1);
        }
    }

    /**
     * A failure stops listening and reports -99 but leaves the lock dialog open for another try.
     */
    @Override
    public void onShareFail(int share, @NotNull String tag) {
        if ("WA".equals(tag)) {
            unregisterShareListener();
            reportWaShareResult(-99);
        }
    }

    /**
     * Pauses playback, builds the install info from the item's required-ext fields and lets the
     * common-options service show the dialog. The button callback only logs which button was
     * pressed.
     */
    public final void showAppInstallLockDialog2() {
        ((PlayerController) videoFragment).pause();
        EventLogger.getInstance().onEventWithContext(getContext(), "MaterialLocalVideoAppInstallLockShow", materialItem.biId);
        AppInstallInfo app = new AppInstallInfo(materialItem.biRequiredExt.app,
                materialItem.biRequiredExt.icon,
                materialItem.biRequiredExt.title,
                materialItem.biRequiredExt.desc,
                materialItem.biRequiredExt.url,
                materialItem.biRequiredExt.packageName);
        Axis.Companion.getService(CommOptExtService.class).showAppInstallLockDialog(getLifecycleActivity(), app, this::onAppInstallLockAction);
    }

    private void onAppInstallLockAction(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EventLogger.getInstance().onEventWithContext(getContext(), "MaterialLocalVideoAppInstallLockConfirmClick", materialItem.biId);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            EventLogger.getInstance().onEventWithContext(getContext(), "MaterialLocalVideoAppInstallLockCancelClick", materialItem.biId);
        }
    }

    public final void showCommentLockDialog2() {
        Axis.Companion.getService(CommOptExtService.class).showCommentLockDialog(getLifecycleActivity(), materialItem.biId);

    }

    /**
     * Restores originalWatermark first. Without an ad service, or when shouldShowRewardAd says no,
     * export starts at once; otherwise a dialog offers an ad, where yes shows it and no exports as
     * is.
     */
    public final void showWatermarkDialog() {
        getEditMaterial().watermark = originalWatermark;
        if (Axis.Companion.getService(GpAdService.class) == null || !shouldShowRewardAd()) {
            proceedExport();
        } else {
            new ConfirmDialog.Builder()
                    .title(getString(R.string.video_ex_ad_hint_title))
                    .content(getString(R.string.video_ex_ad_hint_content))
                    .confirmText(getString(R.string.ms_yes))
                    .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            showWatermarkRewardAd();
                        }
                    })
                    .cancelText(getString(R.string.ms_no))
                    .cancelListener(new ConfirmDialog.Builder.CancelListener() {
                        @Override
                        public void onCancel() {
                            proceedExport();
                        }
                    })
                    .build()
                    .showIn(this);
        }
    }


    /**
     * Members skip the ad and export with watermark 0. For others a non-cancellable loading dialog
     * covers the load. Any missing piece (service, ad ids, reward service, placement id) goes to
     * onRewardAdUnavailable.
     */
    public final void showWatermarkRewardAd() {
        if (isMember3()) {
            getEditMaterial().watermark = 0;
            proceedExport();
            return;
        }
        loadingDialog = new VeLoadingDialog();
        loadingDialog.setCanCancel(false);
        loadingDialog.showDialog(requireActivity(), "loading dialog");
        GpAdService gpAdService = Axis.Companion.getService(GpAdService.class);
        if (gpAdService == null) {
            onRewardAdUnavailable();
            return;
        }
        rewardAdService = gpAdService.rewardAdService();
        GpAdIdConfig gpAdIdConfig = GpAdIdConfig.INSTANCE;
        GpAdIds gpAdIds = gpAdIdConfig.getAdmobIds();
        if (gpAdIds == null) {
            onRewardAdUnavailable();
            return;
        } else if (rewardAdService == null) {
            onRewardAdUnavailable();
            return;
        }
        final String adId = gpAdIds.getWatermarkRewardedAdId();
        if (adId == null) {
            onRewardAdUnavailable();
            return;
        }
        // A load failure only closes the loading dialog and toasts; the user stays on the page
        // without exporting.
        rewardAdService.load(adId, new AdLoadListener() {

            @Override
            public void onLoadFailed(String placeId, int errCode, String errMsg) {
                if(loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                ToastHelper.showInfo(R.string.video_ex_ad_load_faild);
            }

            @Override
            public void onLoaded(String placeId) {
                rewardAdService.show(requireActivity(), adId, new AdShowListener() {
                    // Set by onRewarded, which fires before close. Closing the ad without the
                    // reward only dismisses the loading dialog and starts no export.
                    public boolean rewarded = false;

                    @Override
                    public void onShown(String placeId) {

                    }

                    @Override
                    public void onClosed(String placeId) {
                        if(loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        if (rewarded) {
                            getEditMaterial().watermark = 0;
                            proceedExport();
                        }
                    }

                    @Override
                    public void onShowFailed(String adName, String placeId, int errCode) {
                        if(loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        ToastHelper.showInfo(R.string.video_ex_ad_load_faild);
                    }

                    @Override
                    public void onRewarded(String placeId) {
                        rewarded = true;
                    }
                });
            }
        });
    }

    /**
     * Common exit for every case where no reward ad can be loaded: closes the loading dialog if
     * shown and toasts that the ad failed.
     */
    private void onRewardAdUnavailable() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        ToastHelper.showInfo(R.string.video_ex_ad_load_faild);
    }

    /**
     * Without an editor fragment, switches to editor mode first; startExportVideo then shows the
     * preparing toast if the editor fragment has not been created yet. The watermark is drawn when
     * the item has one and the user is not a member.
     */
    public final void proceedExport() {
        Fragment fragment = this.videoFragment;
        if (fragment == null || !(fragment instanceof VideoEditFragment)) {
            updateSubmitLayout();
            switchVideoPlayer(true, true);
        }
        startExport(materialItem.watermark > 0 && !isMember3());
    }

    /**
     * A watermark of 0 needs no ad, and no ad service means no ad. Without remote config the ad is
     * always offered. Otherwise the last chosen option picks the positive or negative settings.
     */
    public final boolean shouldShowRewardAd() {

        if (getEditMaterial().watermark == 0) {
            return false;
        }

        GpAdService gpAdService = Axis.Companion.getService(GpAdService.class);
        if (gpAdService == null) {
            return false;
        }

        ADRewardConfig adRewardConfig = ConfigReader.getObject("shell_ad_reward_config", null, ADRewardConfig.class);
        if (adRewardConfig == null) {
            return true;
        }

        boolean preOption = PrefStore.getBoolean(rewardOptionKey, true);
        int showCount = PrefStore.getInt(rewardTimesKey, 0);
        int maxShowCount;
        int interval;

        if (preOption) {
            maxShowCount = adRewardConfig.getPositive().getShowTimes();
            interval = adRewardConfig.getPositive().getInterval();
        } else {
            maxShowCount = adRewardConfig.getNegative().getShowTimes();
            interval = adRewardConfig.getNegative().getInterval();
        }

        // The interval counts the shown slot itself, so it is one more than the config value. With
        // a config interval of 2 and showTimes 2, counts 0 and 3 show an ad, counts 1, 2, 4 and 5
        // do not, and count 6 gives 6/3 = 2, which is not below 2. A negative showTimes means
        // always and 0 means never.
        interval = interval + 1;

        if (maxShowCount < 0) {
            return true;
        } else if (maxShowCount == 0) {
            return false;
        } else {
            if (showCount % interval == 0 && showCount / interval < maxShowCount) {
                return true;
            }
            return false;
        }
    }

    /**
     * Sets the cover to a square as wide as the screen minus 20dp.
     */
    public final void initCover() {
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        float height = DensityUtil.getScreenWidth() - DensityUtil.dip2px(20);
        ViewSizeUtil.setSize(coverImage, height, height * 1.0f);
    }

    /**
     * Skips when the region service disables ads, for members, without a splash id or ad service,
     * or when no ad is loaded yet. Otherwise it shows the ad and releases the service right away.
     */
    public final void loadSplashAd() {
        IndiaCheckService mIndiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        if (mIndiaCheckService != null && mIndiaCheckService.admobAdLoadDisable()) {
            return;
        }
        if (Axis.Companion.getService(LoginService.class).isMember()) {
            return;
        }
        GpAdService adService = Axis.Companion.getService(GpAdService.class);
        GpAdIdConfig gpAdIdConfig = GpAdIdConfig.INSTANCE;
        if (gpAdIdConfig.getAdmobIds() == null) {
            return;
        }
        splashAdId = gpAdIdConfig.getAdmobIds().getSplashAdId();
        if (splashAdId == null) {
            return;
        }
        if (adService == null) {
            return;
        }
        splashAdService = adService.splashAdService();
        if (splashAdService == null || !splashAdService.isLoaded()) {
            return;
        }
        splashAdService.show(getLifecycleActivity(),splashAdId, null);
        splashAdService.release();
    }

    /**
     * preCall latches fontsRequested, which nothing here resets. The load is skipped while another
     * is running, without network or activity, or when descriptors are already loaded or no font
     * is missing.
     */
    public final void initFonts(boolean preCall) {

        if (preCall && !fontsRequested) {
            fontsRequested = true;
        }

        if (fontLoading) {
            // 正在加载
            return;
        }

        if (NetworkUtils2.getNetworkType() == -1) {
            ToastHelper.showError(R.string.str_null_network);
            Log.e(TAG, "initFontBean 网络不可用");
            return;
        }

        FragmentActivity activity = getLifecycleActivity();

        if (activity == null) {
            return;
        }

        boolean hasUnloadedFonts = hasUnloadedFonts();

        if (!hasUnloadedFonts || fontsLoaded) {
            fontLoading = false;
            return;
        }

        showLoadingView(activity.getString(R.string.str_app_font_prepare_tips));
        fontLoading = true;

        // Loads descriptors for fontNames from fontResourcePath and handles the result on the main
        // thread. A non-null emission replaces fontItems, which may now carry download URLs for
        // missing files.
        MaterialResourceUtils.loadFontBeans(fontResourcePath, fontNames)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<ArrayList<FontInfo2>>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        // Kept so releaseSubscription can drop this subscription once it emits or
                        // fails.
                        fontDisposable = s;
                        addDisposable(s);
                    }

                    @Override
                    public void onNext(ArrayList<FontInfo2> fontBeans) {
                        releaseSubscription();
                        hideLoadingView();
                        fontsLoaded = true;

                        if (fontBeans != null) {
                            fontItems = fontBeans;
                            updateSubmitLayout();
                            // An explicit request continues the chain by state: an unzip-set state
                            // unpacks, while -1 downloads the missing fonts or, if none are
                            // missing, the archive.
                            if (fontsRequested) {
                                int state = getSubmitState();
                                if (state == 0
                                        || state == 2
                                        || state == 4
                                        || state == 3) {
                                    unzipResource(false);
                                } else if (state == -1) {
                                    if (hasUnloadedFonts()) {
                                        downloadFonts();
                                    } else {
                                        retryDownloadVenus(3, 0);
                                    }
                                }
                            } else {
                                retryDownloadIfNeeded();
                            }
                        }
                        AppLogger.info(TAG, "init Font Bean Success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        releaseSubscription();
                        hideLoadingView();
                        ToastHelper.showError(R.string.str_app_prepare_font_fail);
                        AppLogger.error(TAG, "init Font Bean Failed", e);
                    }

                    @Override
                    public void onComplete() {
                        AppLogger.info(TAG, "getFont complete");
                    }
                });

    }

    public final void addDisposable(Disposable s) {
        disposables.b(s);
    }

    /**
     * No-op once the editor is ready. Otherwise an unzip-set state unpacks the archive with
     * autoplay. Used after an unrequested font load and after unlock events.
     */
    public final void retryDownloadIfNeeded() {

        if (ready && previewMode) {
            return;
        }

        int state = getSubmitState();

        if (state == 0
                || state == 2
                || state == 3
                || state == 4) {
            unzipResource(true);
        }
    }

    /**
     * Exceptions from dismiss are swallowed so teardown and error paths carry on. The dialog
     * object is kept for reuse.
     */
    public final void dismissSaveProgressDialog() {
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
            try {
                saveProgressDialog.dismiss();
            } catch (Exception e) {
                //do nothing.
            }
        }
    }

    /**
     * The dialog is created once and reused, cannot be cancelled with back, and its close button
     * delay comes from the item. The start time is recorded so a cancel can report its duration.
     */
    public final void showSaveProgress() {

        FragmentActivity activity = getLifecycleActivity();

        if (activity == null) {
            return;
        }

        if (saveProgressDialog == null) {
            saveProgressDialog = new ExportProgressDialog(activity);
            saveProgressDialog.setCancelable(false);
            saveProgressDialog.setCloseBtnDelay(materialItem.showCloseBtn);
        }

        saveProgressDialog.setMessage(R.string.str_app_generate_ing);
        saveProgressDialog.setProgress(0);
        saveProgressDialog.setOnCancelClickListener(this::onSaveCancelClick);
        saveProgressDialog.show();
        exportStartMillis = SystemClock.elapsedRealtime();
    }

    /**
     * 取消导出，关闭取消的操作界面
     *
     * @param v
     */
    private void onSaveCancelClick(View v) {
        dismissSaveProgressDialog();
        ToastHelper.showInfo(R.string.str_app_cancel_generate);
        HashMap<String, String> values = new HashMap<>();
        values.put("material_id", materialItem.biId);
        values.put("material_name", materialItem.biName);
        values.put("from", "material_edit");
        values.put("sdkEngine", materialItem.sdkEngine + "");
        EventLogger.getInstance().onEventWithParams("MaterialLocalVideoSaveCancelClick", "", values);
        ((VideoEditFragment) videoFragment).cancelExport();
        if (exportProgress != null) {
            exportProgress.cancelTicks();
        }
        editViewModel.reportSaveCancel(materialItem.biId, (int) ((SystemClock.elapsedRealtime() - exportStartMillis) / 1000));
    }

    /**
     * The download dialog needs an ad unit id. Without one from config, no dialog appears and
     * downloading is not set.
     */
    public final void showProgressDialog() {

        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        if (downloadDialog == null) {
            GpAdIdConfig gpAdIdConfig = GpAdIdConfig.INSTANCE;
            GpAdIds gpAdIds = gpAdIdConfig.getAdmobIds();
            if (gpAdIds != null) {
                String admobId = gpAdIds.getMaterialEditDownloadAdId();
                if (admobId != null) {
                    downloadDialog = new DownloadProgressDialog(activity, admobId);
                    downloadDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        if (downloadDialog == null) {
            return;
        }

        downloadDialog.setProgress(0);
        downloadDialog.setOnCancelListener(this::onDownloadDialogCancel);

        downloading = true;

        downloadDialog.show();
    }

    private void onDownloadDialogCancel(DialogInterface dialog) {
        editViewModel.cancelDownload();
    }

    /**
     * When the dialog was showing, the reference is dropped after dismiss, so the next
     * showProgressDialog builds a new one and looks up the ad id again.
     */
    public final void dismissDownloadProgress() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            try {
                downloadDialog.dismiss();
            } catch (Exception igore) {

            }
            downloadDialog = null;
        }
    }

    /**
     * Drops the font subscription and clears fontLoading so a later initFonts can start again.
     */
    public final void releaseSubscription() {
        disposeExport(fontDisposable);
        fontDisposable = null;
        fontLoading = false;
    }

    /**
     * The font batch was started with this object's hashCode as its tag, so the same value cancels
     * it. Also called after success to clear fontDownloading.
     */
    public final void cancelFontDownload() {
        ImageDownloader.cancel(hashCode());
        fontDownloading = false;
    }

    public final void resetUnzipping() {
        this.downloading = false;
    }

    public final void refreshVideoExporter() {
        videoExporter.setFragment(videoFragment);
        videoExporter.onResourceReady();
    }

    /**
     * Skipped while downloading is set. Success marks the fragment ready, switches to the editor
     * with firstTime as the autoplay flag and hands the new fragment to the exporter. Failure only
     * clears the flag, logs and toasts; ready is left unchanged.
     */
    public final void unzipResource(final boolean firstTime) {

        if (downloading) {
            return;
        }

        downloading = true;

        AppLogger.info(TAG, "unzip Begin:" + localCacheFile.getAbsolutePath());

        MaterialResourceUtils
                .unzipResource(sourceUrl, localCacheFile.getAbsolutePath(), inputResourcePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable s) {
                        addDisposable(s);
                    }

                    @Override
                    public void onNext(Object o) {
                        resetUnzipping();
                        ready = true;
                        switchVideoPlayer(true, firstTime);
                        refreshVideoExporter();
                        AppLogger.info(TAG, "unzip Success:" + localCacheFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "unZipResource failed", buildErrorParams(e.getMessage()));
                        resetUnzipping();
                        ToastHelper.showError(R.string.str_app_prepare_material_fail);
                        AppLogger.error(TAG, "unzip Failed:" + localCacheFile.getAbsolutePath(), e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Returns early when a child exists and the mode is unchanged. The editor options are built
     * only the first time and reused on later switches.
     */
    public final void switchVideoPlayer(final boolean isPreviewEdit, final boolean isAutoPlay) {

        Log.i(TAG, "switchVideoPlayer isPreviewEdit=" + isPreviewEdit + ",isAutoPlay=" + isAutoPlay);

        boolean needSwitch = videoFragment == null || previewMode != isPreviewEdit;
        if (!needSwitch) {
            return;
        }

        this.previewMode = isPreviewEdit;
        if (previewMode) {

            if (editOptions == null) {

                editOptions = new VideoEditOptions();
                editOptions.materialId = materialItem.biId;
                editOptions.patternId = String.valueOf(materialItem.id);
                editOptions.materialName = materialItem.biName;
                editOptions.materialUrl = materialItem.getVideoSource();
                editOptions.inputResourcePath = inputResourcePath;
                editOptions.fontResourcePath = fontResourcePath;

                File cacheFile = AppCacheFileUtil.getCacheDir("data");
                if (cacheFile == null) {
                    Log.e(TAG, "switchVideoPlayer: cacheFile is null");
                    return;
                }
                String exportResultPath = cacheFile.getAbsolutePath();
                ensureFolderExists(exportResultPath);
                editOptions.outputVideoPath = exportResultPath + File.separator;
                editOptions.coverUrl = materialItem.getPreviewImgUrl();
                editOptions.setInputBeanList(materialItem.inputList);
                editOptions.videoInputBean = materialItem.videoInput;
                editOptions.videoOutputBean = materialItem.videoOutput;
                editOptions.isAutoPlay = isAutoPlay;

                // Under scoped storage, a content: URI from send-to is copied to a temporary file;
                // the prefix is the cover name when the URI mentions "images" and the video name
                // otherwise.
                if (MediaStoreUtil.isScopedStorage()) {
                    if (sendToParams != null) {
                        if (sendToParams.data != null && sendToParams.data.contains("content:")) {
                            String tmpPrefix = sendToParams.data.contains("images") ? BasicConfig.getVideoCoverFilenName() : BasicConfig.getVideoFilenName();
                            sendToParams.data = MediaStoreUtil.instance.copyToTempPath(Uri.parse(sendToParams.data), tmpPrefix);
                        }
                    }
                }

                editOptions.presetInputData = SystemSendToHelper.toPresetInputData(sendToParams);
                editOptions.isShowWaterMaterBtn = !isMember3();
                editOptions.watermarkBtnListener = watermarkClickListener;
                editOptions.showProEditEntry = materialItem.showProEditEntry;
                editOptions.showCloseBtnDelay = materialItem.showCloseBtn;
                editOptions.needProWaterMark = materialItem.watermark > 0 && !isMember3();

                // Debug preferences can force the decoder: 1 hardware, 2 software, and 0 or
                // anything else keeps the default. The encoder setting below works the same way.
                int hardDecodeStatus = PrefStore.getIntByResKey(R.string.pre_sky_media_decode_option, 0);
                if (hardDecodeStatus == 1) {
                    ToastUtil.showDebug("强制硬解");
                    VideoEditorApi.INSTANCE.setUseSoftwareDecoder(false);
                } else if (hardDecodeStatus == 2) {
                    ToastUtil.showDebug("强制软解");
                    VideoEditorApi.INSTANCE.setUseSoftwareDecoder(true);
                }

                int encodeState = PrefStore.getIntByResKey(R.string.pre_sky_media_encode_option, 0);
                if (encodeState == 1) {
                    ToastUtils.showText("强制硬编");
                    editOptions.isUseSoftwareEncoder = false;
                } else if (encodeState == 2) {
                    ToastUtils.showText("强制软编");
                    editOptions.isUseSoftwareEncoder = true;
                }
                // Picture and GIF templates get no playback control buttons.
                if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                    editOptions.disableControlButtons = Boolean.TRUE;
                }
            }
            // The editor fragment is created only after the AI extension config arrives: the
            // request runs on the io scheduler and results come back on the main thread. If the
            // request fails, the fragment is still shown, without the config.
            if (videoFragment == null || !(videoFragment instanceof VideoEditFragment)) {
                Axis.Companion
                        .getService(MaterialEditService.class)
                        .getAiExtConf()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new io.reactivex.Observer<RestResponse<Object>>() {
                            @Override
                            public void onSubscribe(@NotNull Disposable d) {
                                addDisposable(d);
                            }

                            @Override
                            public void onNext(@NotNull RestResponse<Object> objectRestResponse) {
                                onAiExtConfReceived(objectRestResponse.data);
                            }

                            @Override
                            public void onError(@NotNull Throwable e) {
                                showVideoFragment();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }


            // Tells subscribers the editor is showing; the preview branch posts true.
            Sly.Companion.postMessage(new PreviewFragmentChanged(false));
        } else {
            EventLogger.getInstance().onEvent("MaterialLocalVideoEditPreview", materialItem.biName == null ? "null" : materialItem.biName);
            final String videoUrl = materialItem.getPreviewVideo();

            if (videoFragment == null || !(videoFragment instanceof MaterialPreviewFragment)) {
                MaterialPreviewFragment.Option option = null;
                // Picture and GIF templates open the preview in image-only mode and not as a
                // result page.
                if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                    option = new MaterialPreviewFragment.Option();
                    option.setJustForImagePreview(true);
                    option.setResultPage(false);
                }

                setVideoFragment(MaterialPreviewFragment.newInstance(videoUrl, materialItem.getPreviewImgUrl(), option, materialItem.previewVideos));
                getChildFragmentManager().beginTransaction().replace(R.id.video_play_container, videoFragment).commitAllowingStateLoss();
            }

            Sly.Companion.postMessage(new PreviewFragmentChanged(true));
        }
    }

    /**
     * mkdir creates only the last path segment. A failure is logged and reported but not thrown,
     * so the caller goes on with the path.
     */
    public final void ensureFolderExists(String path) {
        if (TextUtils.isEmpty(path)) {
            AppLogger.error(TAG, "checkFolderExists empty");
            return;
        }
        File folder = new File(path);
        if (!folder.exists() && !folder.mkdir()) {
            AppLogger.error(TAG, "checkFolderExists mkdir failed path=" + path);
            HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.FOLDER_NOT_EXISTS, path, "", "", "");
            return;
        }
        Log.i(TAG, "checkFolderExists exists path=" + path);
        AppLogger.info(TAG, "checkFolderExists exists path=" + path);
    }

    /**
     * Applies the config to the input beans held by editOptions, which the fragment created next
     * reads.
     */
    public final void onAiExtConfReceived(Object confJson) {
        AiExtConfUtil.applyConf(confJson, editOptions.inputBeanList);
        showVideoFragment();
    }

    /**
     * The tag "tag_video_fragment" is what onCreate looks up after recreation. Any creation
     * failure goes to handleLoadError and the old child stays in place.
     */
    public final void showVideoFragment() {
        try {
            final Activity context = getLifecycleActivity();
            if (context == null || editOptions == null) {
                return;
            }
            setVideoFragment(VideoEditorApi.INSTANCE.createEditFragment(context, editOptions));
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha)
                    .replace(R.id.video_play_container, videoFragment, "tag_video_fragment")
                    .commitAllowingStateLoss();
        } catch (VideoEditException e) {
            handleLoadError(e);
        } catch (Exception e) {
            handleLoadError(e);
        }
    }

    /**
     * Crash-report keys describe the item before export. The export writes a file named by the
     * current milliseconds plus ".mp4" in the export directory, and exportProgress receives the
     * callbacks.
     */
    public final void startExportVideo(boolean showWatermark) {

        CommonService service = Axis.Companion.getService(CommonService.class);
        String guid = "null";
        if (service != null) {
            guid = service.getGuid();
        }
        if (materialItem != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("素材ID", materialItem.biId);
            FirebaseCrashlytics.getInstance().setCustomKey("素材名称", materialItem.biName);
            FirebaseCrashlytics.getInstance().setCustomKey("素材URL", materialItem.resourceURL());
            FirebaseCrashlytics.getInstance().setCustomKey("海度ID", guid);
            FirebaseCrashlytics.getInstance().setCustomKey("模板3.0", "是");
        }

        Fragment fragment = this.videoFragment;

        if (fragment instanceof VideoEditFragment) {
            VideoEditFragment vfragment = (VideoEditFragment) fragment;
            vfragment.pause();
            // Stops any ticks left from an earlier export before a new one starts.
            exportProgress.cancelTicks();
            exportProgress.originalWater = false;
            KLog.info(TAG, "SaveVideo " + showWatermark + " Original Water:" + exportProgress.originalWater);

            File exportDir = getExportDir();

            if (exportDir == null) {
                return;
            }

            vfragment.exportVideo(new File(exportDir, System.currentTimeMillis() + ".mp4"), showWatermark, exportProgress);
        } else {
            ToastHelper.showInfo(R.string.str_app_material_prepare);
        }
    }

    /**
     * Falls back to a folder of the same name in the app's internal cache when the shared cache
     * lookup is null, creating it when missing.
     */
    public final File getExportDir() {
        File dir = AppCacheFileUtil.getCacheDir(".sky_video_result");
        if (dir == null) {
            dir = new File(RuntimeContext.getContext().getCacheDir(), ".sky_video_result");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Refuses while downloading, not ready or not in editor mode. With less than 10 MB free, a
     * dialog is shown whose confirm button closes the activity, and no export starts.
     */
    public final void startExport(final boolean showWatermark) {

        if (getLifecycleActivity() == null) {
            ToastHelper.showInfo(R.string.str_app_material_prepare);
            return;
        }

        //启动之前先要检查是否正在下载
        if (downloading || !ready || !previewMode) {
            ToastHelper.showInfo(R.string.str_app_material_prepare);
            return;
        }
        //检查可用空间大小，如果不足10MB则提示清理空间
        if (StorageUtil.getAvailableSizeMb() < 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
            builder.setMessage(R.string.no_enough_available_size);
            builder.setPositiveButton(R.string.determine, (dialog, which) -> onFinishConfirm(dialog, which));
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        startExportVideo(showWatermark);

    }

    private void onFinishConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        getLifecycleActivity().finish();
    }

    /**
     * UI tips are shown only for VideoEditException. Every error is recorded and reported with the
     * material fields from editOptions, which showVideoFragment has checked for null.
     */
    public final void handleLoadError(Exception exception) {
        if (exception instanceof VideoEditException) {
            ToastHelper.showText(((VideoEditException) exception).getUiTips());
        }
        FirebaseCrashlytics.getInstance().recordException(exception);
        EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "初始化本地素材编辑功能失败", buildErrorParams(exception.toString()));
        HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.LOAD_TEMPLATE_FAIL, exception.getLocalizedMessage(), editOptions.materialId, editOptions.materialName, editOptions.materialUrl);
    }

    /**
     * The archive goes into a directory named "<id>_<biId>" under the ".localVideo" cache, for
     * example id 12 and biId "abc" give ".../.localVideo/12_abc/" plus the file name
     * MaterialResourceUtils derives from the URL path.
     */
    public final void setVideoSource(String sky) {

        materialItem.videoSource = sky;
        sourceUrl = materialItem.videoSource;
        fileSizeMb = MaterialResourceUtils.getFileSizeMb(sourceUrl);

        String localPath = MaterialResourceUtils.getUrlPath(sourceUrl);

        String fileName = MaterialResourceUtils.getFileName(localPath);

        File localVideoDir = AppCacheFileUtil.getCacheDir(".localVideo");

        File materialDir = new File(localVideoDir, materialItem.id + "_" + materialItem.biId);
        localCacheFile = new File(materialDir, fileName);
    }

    /**
     * Maps each name to "<fontResourcePath>/<name>.ttf", for example "Roboto" gives
     * ".../Roboto.ttf", and marks it downloaded if that file exists. Returns null for no names,
     * which hasUnloadedFonts treats as nothing missing.
     */
    public final List<FontInfo2> buildFontItems() {

        if (fontNames == null || fontNames.isEmpty()) {
            return null;
        }

        List<FontInfo2> fontItems = new ArrayList<>();

        for (int index = 0; index < fontNames.size(); ++index) {
            FontInfo2 fontItem = new FontInfo2();
            fontItem.name = fontNames.get(index);
            fontItem.path = fontResourcePath + File.separator + fontItem.name + ".ttf";
            if (new File(fontItem.path).exists()) {
                fontItem.downloaded = true;
            }
            fontItems.add(fontItem);
        }

        return fontItems;
    }

    /**
     * Picks items not yet downloaded that have a URL. Returns null when there are no items at all,
     * and an empty list when none qualify.
     */
    public final List<FontInfo2> buildFontItems2() {

        List<FontInfo2> fontCandidates = null;

        if (fontItems != null && fontItems.size() > 0) {
            fontCandidates = new ArrayList<>();
            for (FontInfo2 fontItem : fontItems) {
                if (!fontItem.downloaded && !TextUtils.isEmpty(fontItem.url)) {
                    fontCandidates.add(fontItem);
                }
            }
        }
        return fontCandidates;
    }

    /**
     * Stops the batch, closes the dialog and logs the cancel. Files already downloaded stay marked
     * in fontItems.
     */
    private void onFontDownloadCancel(DialogInterface dialog) {
        cancelFontDownload();
        dismissFontDialog();
        ToastHelper.showInfo(R.string.str_app_cancel_down_font);
        EventLogger.getInstance().onEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
    }

    public final void dismissFontDialog() {
        if (fontProgressDialog != null && fontProgressDialog.isShowing()) {
            try {
                fontProgressDialog.dismiss();
            } catch (Exception e) {
                //do nothing.
            }
        }
    }

    public final void dismissVenusDialog() {
        if (venusProgressDialog != null && venusProgressDialog.isShowing()) {
            try {
                venusProgressDialog.dismiss();
            } catch (Exception e) {
                //do nothing.
            }
        }
    }

    /**
     * With nothing to download, goes straight on to the archive with 3 attempts. Otherwise the
     * dialog is reused, and URLs and target paths are built as parallel lists, so index i of each
     * belongs to the same font.
     */
    public final void downloadFonts() {

        List<FontInfo2> fontCandidates = buildFontItems2();

        if (fontCandidates == null || fontCandidates.size() <= 0) {
            retryDownloadVenus(3, 0);
            return;
        }

        if (fontDownloading) {
            return;
        }

        if (NetworkUtils2.getNetworkType() == -1) {
            ToastHelper.showError(R.string.str_null_network);
            return;
        }

        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }

        //启动字体下载
        if (fontProgressDialog == null) {
            fontProgressDialog = new CommonProgressDialog(activity);
            fontProgressDialog.setCanceledOnTouchOutside(false);
        }

        fontProgressDialog.setMessage(R.string.str_app_download_font);
        fontProgressDialog.setProgress(0);
        fontProgressDialog.setOnCancelListener(this::onFontDownloadCancel);

        fontDownloading = true;

        fontProgressDialog.show();

        final List<String> urls = new ArrayList<>();
        final List<String> targetPaths = new ArrayList<>();
        for (FontInfo2 fontItem : fontCandidates) {
            urls.add(fontItem.url);
            targetPaths.add(fontItem.path);
        }

        //批量下载字体文件
        ImageDownloader
                .downloadMulti(hashCode(), urls, targetPaths, new DownloadCallback<DownloadResult>() {
                    // startTime is set when the batch subscribes, and progress only rises, as in
                    // the archive download.
                    public long startTime = 0;
                    public int progress = 0;

                    @Override
                    public void onSuccess(Object tag, DownloadResult result) {
                        AppLogger.info(TAG, "onMultiSuccess");
                        cancelFontDownload();
                        dismissFontDialog();
                        updateSubmitLayout();

                        int state = getSubmitState();
                        if (state == 0
                                || state == 2
                                || state == 4
                                || state == 3) {
                            unzipResource(false);
                        } else if (state == -1) {
                            retryDownloadVenus(3, 0);
                        }

                        fontLoading = false;
                    }

                    @Override
                    public void onFailure(Object tag, DownloadResult result) {
                        // Whole seconds since the batch started. The URL list is joined with " # "
                        // for the log.
                        long consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
                        String s = "";
                        for (String url : urls) {
                            s += " # " + url;
                        }
                        AppLogger.errorWithCause(TAG, result.error, "Download Fonts failed: url=%s ,consumeTime=%d ,curProgress=%d", s, consumeTime, progress);
                        cancelFontDownload();
                        dismissFontDialog();
                        EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载字体失败", buildErrorParams(result.error == null ? "下载字体失败" : result.error.getMessage()));
                        if (NetworkUtils2.getNetworkType() == -1) {
                            ToastHelper.showError(R.string.str_null_network);
                        } else {
                            ToastHelper.showError(R.string.str_app_download_fail);
                        }
                    }

                    @Override
                    public void onLoading(Object tag, DownloadResult result) {
                        updateProgress((int) (result.progress * 100f));
                    }

                    @Override
                    public void onSubscribe(Object tag, Disposable d) {
                        updateProgress(10);
                        startTime = SystemClock.elapsedRealtime();
                    }

                    public final void updateProgress(int progressNow) {
                        if (fontProgressDialog != null
                                && fontProgressDialog.isShowing()
                                && getLifecycleActivity() != null && isAdded()) {
                            progress = Math.max(progressNow, progress);
                            fontProgressDialog.setProgress(progress);
                        }
                    }
                }, new DownloadCallback<FileDownloadResult>() {
                    @Override
                    public void onFailure(Object tag, FileDownloadResult result) {
                    }

                    @Override
                    public void onSuccess(Object tag, FileDownloadResult result) {
                        markFontDownloaded(result.url, result.path);
                    }
                });
    }

    /**
     * Matches on both URL and target path and marks only the first match.
     */
    public final void markFontDownloaded(String url, String path) {
        if (fontItems == null) {
            return;
        }
        for (FontInfo2 fontItem : fontItems) {
            if (TextUtils.equals(fontItem.url, url)
                    && TextUtils.equals(fontItem.path, path)) {
                fontItem.downloaded = true;
                break;
            }
        }
    }

    /**
     * At zero attempts or fewer, the download is reported as failed (code 2, time since START) and
     * the dialog closes with a toast. Otherwise, unless busy, offline or detached, the view model
     * downloads and unpacks; its statuses arrive in the initListener observer.
     */
    public final void retryDownloadVenus(final int retryCount, final int curProgress) {
        if (retryCount <= 0) {
            EventLogger.getInstance().onEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载素材包失败", buildErrorParams("retryCount <= 0"));
            final long cost = (int) (System.currentTimeMillis() - exportStartTime);
            editViewModel.reportDownloadResult(materialItem.biId, 2, (int) (cost / 1000), cost, sourceUrl, "retryCount <= 0");
            resetUnzipping();
            dismissDownloadProgress();
            if (NetworkUtils2.getNetworkType() == -1) {
                ToastHelper.showError(R.string.str_null_network);
            } else {
                ToastHelper.showError(R.string.str_app_download_fail);
            }
            AppLogger.warn(TAG, "retry count = " + retryCount + ", downloadProgress = " + curProgress);
            return;
        }

        if (downloading) {
            return;
        }

        if (NetworkUtils2.getNetworkType() == -1) {
            ToastHelper.showError(R.string.str_null_network);
            dismissDownloadProgress();
            return;
        }

        FragmentActivity activity = getLifecycleActivity();

        if (activity == null) {
            return;
        }

        editViewModel.downloadResource(retryCount, curProgress, sourceUrl, localCacheFile.getAbsolutePath(), inputResourcePath);
    }

    /**
     * Returns an empty list unless the editor fragment is present; cleanInputCache and
     * getFirstVideoPathFromList rely on that.
     */
    public final List<String> getVideoEditPaths() {
        Fragment fragment = this.videoFragment;
        if (fragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) fragment).getInputVideoPaths();
        }
        return new ArrayList<>(0);
    }

    public final String getFirstVideoPath() {
        Fragment fragment = this.videoFragment;
        if (fragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) fragment).getFirstInputVideoPath();
        }
        return null;
    }

    public MusicBean getInputMusic() {
        Fragment fragment = this.videoFragment;
        if (fragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) fragment).getInputMusic();
        }
        return null;
    }

    public final String getFirstVideoPathFromList() {
        List<String> list = getVideoEditPaths();
        return list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Always clears venusLoading. The listener is dropped only if the service exists.
     */
    public final void unregisterVenusListener() {
        venusLoading = false;
        VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);
        if (venusService != null && venusListener != null) {
            venusService.unRegister(venusListener);
            venusListener = null;
        }
    }

    public final void disposeAll() {
        disposables.d();
    }

    public final void disposeExport(Disposable disposable) {
        if (disposable != null) {
            disposables.a(disposable);
        }
    }

    /**
     * The image path replaces the extension, for example ".../123.mp4" becomes ".../123.jpg". A
     * path without a dot makes substring throw, which the catch turns into a failure toast. UI
     * work goes through TaskExecutor.runOnMain, while reporting runs on the callback's own thread.
     */
    public final void exportImage(String filePath) {
        exportProgress.cancelTicks();
        try {
            final String toFilePath;
            toFilePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".jpg";
            GifEncoder encoder = new GifEncoder();
            encoder.setMediaListener(new ExportListener() {

                @Override
                public void onExtraInfo(int what, String msg) {

                }

                @Override
                public void onError(int errCode, String errMsg) {
                    TaskExecutor.runOnMain(this::onExportFailed);
                    editViewModel.reportExportFailed(materialItem);
                    AppLogger.info(TAG, "ExportImage Failed! Item: %s error code %s msg %s", materialItem.biId, errCode, errMsg);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + errCode + ", " + errMsg));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bi_id", materialItem.biId);
                    params.put("bi_name", materialItem.biName);
                    params.put("bi_cate_type", materialItem.biCateType);
                    params.put("ffmpeg_command", encoder.getCommand());
                    params.put("reason", "videoToImage failed:" + errCode + ", " + errMsg);
                    ReportHelper.INSTANCE.reportData(ReportType.MaterialMakeFailed, params);
                    encoder.release();
                }

                @Override
                public void onEnd() {
                    encoder.release();
                    TaskExecutor.runOnMain(() -> onExportSuccess(toFilePath));
                    editViewModel.reportExportSuccess(exportProgress.startTime, materialItem.biId, materialItem.sdkEngine);
                    AppLogger.info(TAG, "ExportImage Success! Item: %s File: %s", materialItem.biId, toFilePath);
                }

                @Override
                public void onProgress(float progress) {

                }

                private void onExportSuccess(final String outFile) {
                    exportProgress.cancelTicks();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getLifecycleActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startForImage(activity, materialItem, outFile);
                    }
                }

                private void onExportFailed() {
                    exportProgress.cancelTicks();
                    dismissSaveProgressDialog();
                    ToastHelper.showError(R.string.str_app_local_image_error_retry);
                }
            });
            encoder.videoToImage(filePath, 0, toFilePath);
        } catch (Exception e) {
            dismissSaveProgressDialog();
            ToastHelper.showError(R.string.str_app_local_image_error_retry);
            editViewModel.reportExportFailed(materialItem);
            AppLogger.info(TAG, "ExportImage Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Same flow as exportImage but writes a ".gif" next to the exported file and uses the GIF
     * error text.
     */
    public final void exportGif(String filePath) {

        try {
            final String toFilePath;
            toFilePath = filePath.substring(0, filePath.lastIndexOf(".")) + ".gif";

            GifEncoder encoder = new GifEncoder();
            encoder.setMediaListener(new ExportListener() {

                @Override
                public void onExtraInfo(int what, String msg) {

                }

                @Override
                public void onError(int errCode, String errMsg) {
                    TaskExecutor.runOnMain(this::onExportFailed);
                    editViewModel.reportExportFailed(materialItem);
                    AppLogger.info(TAG, "ExportGif Failed! Item: %s error code %s msg %s", materialItem.biId, errCode, errMsg);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + errCode + ", " + errMsg));
                    HashMap<String, String> params = new HashMap<>();
                    params.put("bi_id", materialItem.biId);
                    params.put("bi_name", materialItem.biName);
                    params.put("bi_cate_type", materialItem.biCateType);
                    params.put("ffmpeg_command", encoder.getCommand());
                    params.put("reason", "videoToGif failed:" + errCode + ", " + errMsg);
                    ReportHelper.INSTANCE.reportData(ReportType.MaterialMakeFailed, params);
                    encoder.release();
                }

                @Override
                public void onEnd() {
                    encoder.release();
                    TaskExecutor.runOnMain(() -> onExportSuccess(toFilePath));
                    editViewModel.reportExportSuccess(exportProgress.startTime, materialItem.biId, materialItem.sdkEngine);
                    AppLogger.info(TAG, "ExportGif Success! Item: %s File: %s", materialItem.biId, toFilePath);
                }

                @Override
                public void onProgress(float progress) {

                }

                private void onExportSuccess(final String gifFile) {
                    exportProgress.cancelTicks();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getLifecycleActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startForImage(activity, materialItem, gifFile);
                    }
                }

                private void onExportFailed() {
                    exportProgress.cancelTicks();
                    dismissSaveProgressDialog();
                    ToastHelper.showError(R.string.str_app_local_gif_error_retry);
                }
            });
            encoder.videoToGif(filePath, toFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            exportProgress.cancelTicks();
            dismissSaveProgressDialog();
            ToastHelper.showError(R.string.str_app_local_gif_error_retry);
            editViewModel.reportExportFailed(materialItem);
            AppLogger.info(TAG, "ExportGif Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
        }

    }

    /**
     * Ignores updates once the dialog is gone or the fragment is detached, so late ticks and
     * callbacks do nothing.
     */
    public final void onUpdateSaveProgressDialog(int progress) {
        if (saveProgressDialog == null || !saveProgressDialog.isShowing() || !isAdded()) {
            return;
        }

        saveProgressDialog.setProgress(progress);
    }

    /**
     * An empty path or a missing or empty file ends with a toast. On success it shows 100, closes
     * the dialog, opens the result page, reports, deletes temporary inputs in the background and
     * offers a splash ad.
     */
    public final void onVideoExported(final String filePath) {

        exportProgress.cancelTicks();

        if (TextUtils.isEmpty(filePath)) {
            dismissSaveProgressDialog();
            ToastHelper.showError(R.string.str_app_local_video_error_retry);
            return;
        }
        File file = new File(filePath);
        if (!file.exists() || !file.isFile() || file.length() <= 0) {
            AppLogger.info(TAG, "Video File is Not Exists! " + file.getAbsolutePath());
            ToastHelper.showError(R.string.str_app_local_video_error);
            editViewModel.reportExportFailed(materialItem);
            dismissSaveProgressDialog();
            return;
        }

        // The host is cast to MaterialEditActivity before the null check, so any other host type
        // throws here.
        MaterialEditActivity activity = (MaterialEditActivity) getLifecycleActivity();

        if (null == activity) {
            return;
        }

        onUpdateSaveProgressDialog(100);
        dismissSaveProgressDialog();

        AppLogger.info(TAG, "ExportVideo Success! Item: %s File: %s", materialItem.biId, file.getAbsolutePath());

        openResultPage(filePath);

        editViewModel.reportExportSuccess(exportProgress.startTime, materialItem.biId, materialItem.sdkEngine);

        BiugoLocalVideoEditReport.INSTANCE.reportExportSuccess(materialItem, SystemClock.elapsedRealtime() - exportProgress.startTime);
        AppLogger.info(TAG, "合成耗时:" + (SystemClock.elapsedRealtime() - exportProgress.startTime));
        cleanCacheAsync();
        loadSplashAd();
    }

    /**
     * Deletes the editor's temporary input files off the main thread through TaskExecutor.
     */
    public final void cleanCacheAsync() {
        TaskExecutor.execute(() -> cleanInputCache());
    }

    private void cleanInputCache() {
        TmpImageCache.deleteFiles(getVideoEditPaths());
    }

    /**
     * Under the package check, opens the share result page with request code 100 and marks the
     * user as VIP ("1") when the billing service reports a purchase. Otherwise opens
     * MaterialEditResultActivity with the export, the first input paths, the input music and the
     * same request code.
     */
    public final void openResultPage(final String filePath) {
        if (Axis.Companion.getService(AppService.class).isBiugoPkg()) {
            IBillingProxyService service = (IBillingProxyService) Axis.Companion.getService(IBillingProxyService.class);
            String isVip = "0";
            if (service != null && service.isPurchased()) {
                isVip = "1";
            }

            ShareIntent.Builder builder = new ShareIntent.Builder();
            builder.setShareType(1);
            builder.setFrom(String.valueOf(getArguments().getInt("from_flag", 0)));
            builder.setPreviewImg(materialItem.biPreviewImg);
            builder.setFilePath(filePath);
            builder.setVideoUrl(ShareVideoUtil.selectVideoUrl(materialItem.multiVideo, materialItem.biPreviewVideo, materialItem.biPreviewVideoOriginal));
            builder.setBiId(materialItem.biId);
            builder.setBiName(materialItem.biName);
            builder.setBlStrategy(materialItem.blStrategy);
            builder.setDispatchId(materialItem.dispatchId);
            builder.setStrategy(materialItem.strategy);
            builder.setNeedPay(materialItem.needPay() ? "1" : "0");
            builder.setVip(isVip);
            builder.setShareTitle(materialItem.getShareTitle());
            builder.setRequestCode(100);
            ShareIntent shareIntent = builder.build();
            Axis.Companion.getService(IShareResultService.class).startStartActivityForResult(getLifecycleActivity(), shareIntent);
        } else {
            MaterialEditResultActivity.startForVideo(getLifecycleActivity(), materialItem, filePath, getFirstVideoPathFromList(), getFirstVideoPath(), getInputMusic(), 100);
        }
    }

    /**
     * The network field holds the network name when a connection is available, otherwise
     * "netDisable".
     */
    public final HashMap<String, String> buildErrorParams(String reason) {
        HashMap<String, String> params = new HashMap<>();
        params.put("result_msg", reason);
        String netName = NetworkUtils.getNetworkName(RuntimeContext.getContext());
        String netState = NetworkUtils.isNetworkAvailable(RuntimeContext.getContext()) ? netName : "netDisable";
        params.put("net_type", netState);
        return params;
    }

    /**
     * State 0 becomes the item's unlock state only when the archive exists and no font or model is
     * pending, and 2 stays 2 under the same check; either one otherwise becomes -1. Any other base
     * state is returned unchanged without checking files. For example, archive present but one
     * font missing gives -1.
     */
    public final int getSubmitState() {
        int state = NeedFaceDetectKt.getSubmitState(materialItem);
        if (state == 0) {
            if (localCacheFile != null && localCacheFile.exists() && !hasUnloadedFonts() && !hasPendingVenusModels()) {
                return NeedFaceDetectKt.getUnlockState(materialItem);
            }
        } else {
            if (state != 2) {
                return state;
            }
            if (localCacheFile != null && localCacheFile.exists() && !hasUnloadedFonts() && !hasPendingVenusModels()) {
                return state;
            }
        }
        return -1;
    }

    /**
     * Tracks model download progress as the average over requested model types, keeping the shown
     * value monotonic, and continues the submit chain when every model has loaded.
     */
    public class VenusLoadListener implements VenusLoadCallback {

        public HashMap<String, Float> progressMap = new HashMap<>();
        public int lastProgress = 0;
        public String[] modelTypes;
        public float progress;

        /**
         * Models the service already has count as finished, and the dialog shows that starting
         * share at once.
         */
        public VenusLoadListener(String[] modelTypes, HashMap<String, String[]> loadList) {
            this.modelTypes = modelTypes;
            if (null != loadList) {
                for (String key : loadList.keySet()) {
                    progressMap.put(key, 1f);
                }
            }
            progress = computeProgress();
            updateProgress((int) (progress * 100f));
        }

        public final void updateProgress(int progressNow) {
            if (venusProgressDialog != null
                    && venusProgressDialog.isShowing()
                    && getLifecycleActivity() != null && isAdded()) {
                lastProgress = Math.max(progressNow, lastProgress);
                venusProgressDialog.setProgress(lastProgress);
            }
        }

        /**
         * Each requested type adds its own progress divided by the number of types, with unknown
         * types counting 0. Three types with one done and one at 0.5 give (1 + 0.5 + 0) / 3 = 0.5.
         */
        public float computeProgress() {

            float progressRet = 0.0f;

            for (String modelType : modelTypes) {
                float progress = progressMap.get(modelType) != null ? progressMap.get(modelType) : 0.0f;
                progressRet += progress * (1.0f / modelTypes.length);
            }

            return progressRet;
        }

        @org.jetbrains.annotations.Nullable
        @Override
        public String[] validModelTypeList() {
            return modelTypes;
        }

        @Override
        public void onSingleVenusLoading(@NotNull String modelType, float progressNow) {
            // Keeps the larger of the new average and the current value, so the bar never moves
            // backwards.
            progressMap.put(modelType, progressNow);
            progress = Math.max(computeProgress(), progress);
            updateProgress((int) (progress * 100f));
        }

        @Override
        public void onSingleVenusSuccess(@NotNull String modelType, @NotNull String[] modelNames) {
            progressMap.put(modelType, 1f);
            progress = Math.max(computeProgress(), progress);

            VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);

            if (venusService != null) {
                // Continues only when the average reaches 1 and the service confirms the whole
                // list. It then unregisters, closes the dialog and follows the same chain as
                // onSubmitClick: unzip for the unzip set, otherwise font descriptors, font files
                // or the archive.
                if (progress >= 1f && venusService.isHadLoadListSuccess(modelTypes)) {

                    venusService.unRegister(this);

                    updateProgress(100);

                    dismissVenusDialog();
                    venusLoading = false;

                    int state = getSubmitState();
                    if (state == 0
                            || state == 2
                            || state == 4
                            || state == 3) {
                        unzipResource(false);
                    } else {
                        if (hasUnloadedFonts() && !fontsLoaded) {
                            initFonts(true);
                        } else if (hasUnloadedFonts()) {
                            downloadFonts();
                        } else {
                            retryDownloadVenus(3, 0);
                        }
                    }
                }
            }
        }

        @Override
        public void onSingleVenusFail(@NotNull String modelType, Throwable throwable) {

            // One failed type ends the whole load: the listener is dropped and the flag cleared. A
            // message containing "no space left", matched in lower case, gets the storage-specific
            // toast.
            VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);

            if (venusService != null) {
                venusService.unRegister(this);

                dismissVenusDialog();
                venusLoading = false;
                String message = "";
                if (throwable != null) {
                    message += throwable.getMessage();
                }
                final String message2 = message.toLowerCase(Locale.US);
                if (message2.contains("no space left")) {
                    ToastHelper.showError(R.string.str_venus_model_load_fail_no_space);
                } else {
                    ToastHelper.showError(R.string.str_venus_model_load_fail);
                }
            }

            if (throwable != null) {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            }
        }
    }

    /**
     * Null or empty font items count as nothing missing.
     */
    public final boolean hasUnloadedFonts() {
        if (null != fontItems) {
            for (FontInfo2 fontItem : fontItems) {
                if (!fontItem.downloaded) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Keeps the export manager and video exporter pointed at the same child fragment as this
     * field.
     */
    public final void setVideoFragment(Fragment fragment) {
        this.videoFragment = fragment;
        exportManager.setFragment(this.videoFragment);
        if(videoExporter != null){
            videoExporter.setFragment(videoFragment);
        }
    }

    /**
     * Distinct non-empty font names in input order, for example "A", "B", "A" and "" give ["A",
     * "B"].
     */
    public final List<String> collectFontNamesFromInput() {
        List<String> fontNames = new ArrayList<>();
        if (materialItem.inputList != null && materialItem.inputList.size() > 0) {
            for (InputBean inputBean : materialItem.inputList) {
                if (!TextUtils.isEmpty(inputBean.fontName) && !fontNames.contains(inputBean.fontName)) {
                    fontNames.add(inputBean.fontName);
                }
            }
        }
        return fontNames;
    }

    /**
     * Union of the model types each input bean asks for, plus "venus", which is always added.
     */
    public final HashSet<String> collectFontNames2() {
        HashSet<String> fontNames = new HashSet<>();
        if (materialItem != null && materialItem.inputList != null) {
            for (InputBean inputBean : materialItem.inputList) {
                fontNames.addAll(MaterialSegmentTagsKt.getModelTypes(inputBean, null));
            }
        }
        fontNames.add("venus");
        return fontNames;
    }

    /**
     * The resource hash is saved only when resources are ready and idle. onCreate then treats a
     * matching hash as a restore that needs no new unzip, while 0 means nothing was saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("bundle_preview_state", previewMode);
        outState.putSerializable("bundle_video_edit_options", editOptions);
        if (!downloading && ready) {
            // 只有当资源已经下载好了才需要重新初始化fragment, 避免重复下载
            outState.putSerializable("bundle_resource_hash", editViewModel.getResourceHash());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("downloadRes")) {
            triggerSubmitClick();
        }
    }

    /**
     * The flag is written before the isAdded check, so a request made before attachment is
     * replayed from onActivityCreated. It clicks only when something is missing (state -1).
     */
    public final void triggerSubmitClick() {
        if (getArguments() != null) {
            getArguments().putBoolean("downloadRes", true);
        }
        if (!isAdded()) {
            AppLogger.warn(TAG, "download but is not added");
            return;
        }
        if (getSubmitState() == -1) {
            if (null != submitLayout && null != submitLayout.mSubmitLayout) {
                submitLayout.mSubmitLayout.performClick();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Sly.Companion.subscribe(this);

        if (!EventBus.getDefault().j(this)) {
            EventBus.getDefault().p(this);
        }

        videoExporter = new VideoExporter((Application) RuntimeContext.getContext());
        videoExporter.init();

        restored = (savedInstanceState != null);

        Bundle args = getArguments();
        if (args == null) {
            ToastHelper.showError(R.string.str_app_param_error);
            AppLogger.error(TAG, "MaterialLocalVideoEditFragment Args null");
            return;
        }

        if (args.containsKey("arg_material_item")) {
            materialItem = (MaterialItem) getArguments().getSerializable("arg_material_item");
        }

        if (materialItem == null) {
            ToastHelper.showError(R.string.str_app_param_error);
            AppLogger.error(TAG, "MaterialLocalVideoEditFragment MaterialItem NULL");
            return;
        }

        // Both view models are scoped to the activity, so they outlive a recreated fragment and
        // hold the resource hash used below.
        FragmentActivity activity = getLifecycleActivity();
        if (activity != null) {
            ViewModelProvider provider = new ViewModelProvider(activity);
            EffectRecordModel vm = provider.get(EffectRecordModel.class);
            editViewModel = provider.get(MaterialLocalVideoEditViewModel.class);
        }

        if (savedInstanceState != null) {
            // A restore counts only when a non-zero saved hash equals the view model's current
            // one. The child fragment is recovered by the tag used in showVideoFragment.
            long localHash = savedInstanceState.getLong("bundle_resource_hash", 0);
            restored = localHash != 0 && (localHash == editViewModel.getResourceHash()); // 校验数据是否匹配
            Fragment videoPreviewFragment = getChildFragmentManager().findFragmentByTag("tag_video_fragment");

            setVideoFragment(videoPreviewFragment);
            editOptions = (VideoEditOptions) savedInstanceState.getSerializable("bundle_video_edit_options");
            previewMode = savedInstanceState.getBoolean("bundle_preview_state", false);
            AppLogger.info(TAG, "is Recover Fragment: %s", restored);
        }

        AppLogger.info(TAG, "MaterialItem " + materialItem.biId);

        // Read here because initData uses it to pick the input directory before any player work.
        sendToParams = (SystemSendToHelper.SendToParams) getArguments().getSerializable("ext_key_send_to_params");

        setupExportManager();

        if (editViewModel != null) {
            editViewModel.init(materialItem);
        }

        preloadSubLockGoods();

        BiugoLocalVideoEditReport.INSTANCE.reportEnter(materialItem);

        // Captured once so showWatermarkDialog can reset the watermark before each export choice.
        if (getEditMaterial() != null) {
            originalWatermark = getEditMaterial().watermark;
        }
    }

    /**
     * At first call videoFragment may still be null; setVideoFragment passes later fragments on.
     * requireActivity throws if the fragment has no activity.
     */
    public final void setupExportManager() {
        exportManager.setMaterialItem(materialItem);
        exportManager.setFragment(videoFragment);
        exportManager.setActivity(requireActivity());
        exportManager.start();
    }

    @Override
    public void onDestroy() {

        dismissFontDialog();
        dismissDownloadProgress();
        dismissSaveProgressDialog();
        dismissVenusDialog();

        unregisterVenusListener();
        TaskExecutor.getMainHandler().removeCallbacks(cleanupRunnable);
        super.onDestroy();

        disposeAll();

        if (splashAdId != null) {
            if (splashAdService != null) {
                splashAdService.release();
            }
        }

        if (exportProgress != null) {
            exportProgress.cancelTicks();
        }

        AppLogger.info(TAG, "MaterialLocalVideo Destroy");

        Sly.Companion.unSubscribe(this);

        EventBus.getDefault().r(this);

        unregisterShareListener();
        cancelFlowAnimation();

        exportManager.release();
        ResourceCache.INSTANCE.clear();

        if(videoExporter != null) {
            videoExporter.release();
        }
        if (rewardAdService != null) {
            rewardAdService.release();
        }
        if (loadingDialog != null) {
            loadingDialog = null;
        }
    }

    public final void unregisterShareListener() {
        ShareService service = Axis.Companion.getService(ShareService.class);
        if (service != null) {
            service.unRegisterWhatsAppShareListener(this);
        }
    }

    @Subscribe
    public void onEventMainThread(SubmitNameChangedEvent event) {
        if (submitLayout == null || event == null || materialItem == null) {
            return;
        }
        if (event.id.equals(materialItem.biId) || event.id.equals(materialItem.getWaterPayBiId())) {
            submitLayout.setSubmitText(materialItem.biSubmitName);

        }
    }

    /**
     * Preloads subscription goods only for a valid, subscription-locked item that is still locked.
     */
    public final void preloadSubLockGoods() {
        if (materialItem != null && materialItem.id > 0 && NeedFaceDetectKt.isSubscribeLock(materialItem) && !NeedFaceDetectKt.isSubscribeUnlocked(materialItem)) {
            PayService payService = Axis.Companion.getService(PayService.class);
            if (payService != null) {
                payService.preLoadMaterialSubLockGoods(1, materialItem.id);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(MaterialUnlockEvent event) {
        if (event == null || materialItem == null) {
            return;
        }
        if (event.id.equals(materialItem.biId) || event.id.equals(materialItem.getWaterPayBiId()) || NeedFaceDetectKt.isMemberProduct(event.id)) {
            updateSubmitLayout();
            retryDownloadIfNeeded();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
        TaskExecutor.getMainHandler().removeCallbacks(cleanupRunnable);

        if (exportPending) {
            exportPendingResult();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Picture templates convert the export to a JPEG, GIF templates to a GIF, and all others open
     * the video result. The pending flag is cleared afterwards.
     */
    public final void exportPendingResult() {
        if ("local_sdk_pic".equals(materialItem.biCateType)) {
            exportImage(exportFilePath);
        } else if ("local_sdk_gif".equals(materialItem.biCateType)) {
            exportGif(exportFilePath);
        } else {
            onVideoExported(exportFilePath);
        }
        exportPending = false;
    }

    /**
     * Loads the preview image into the cover with a placeholder when a URL exists; the cover is
     * made visible either way.
     */
    public final void loadPreviewImage() {
        String url = materialItem.getPreviewImgUrl();
        if (!TextUtils.isEmpty(url)) {
            IImageService server = Axis.Companion.getService(IImageService.class);
            if (server != null) {
                server.universalLoadUrl(url, coverImage, R.drawable.default_pic_material_library, -1);
            }
        }
        coverImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (videoFragment != null) {
            videoFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Combines a simulated progress tick with real encoder progress for the save dialog and
     * handles export errors, cancel and success.
     */
    public class ExportProgressHelper implements VideoExportCallback {
        public boolean originalWater;
        public int progress = 0;
        public int reportedProgress = 0;
        public long startTime = 0L;

        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 0 is the tick: each one raises progress by 1 up to 100 and schedules the
                // next.
                if (msg.what == 0) {
                    handler.removeMessages(0);
                    progress = Math.min(++progress, 100);
                    onUpdateSaveProgressDialog(progress);
                    scheduleNextTick();
                }
            }
        };

        /**
         * Retry action for the error dialog: starts a new export with the same watermark rule as
         * proceedExport.
         */
        private void updateWatermarkState() {
            startExport(materialItem.watermark > 0 && !isMember3());
        }

        public void cancelTicks() {
            handler.removeMessages(0);
        }

        /**
         * Below 50 a tick comes every 100 to 399 ms (a random value of 0.5 gives 250 ms), from 50
         * to 74 every 2 s, and from 75 to 94 every 3 s. At 95 the ticks stop, and a timeout event
         * is reported if the real progress is below the shown value.
         */
        public final void scheduleNextTick() {
            if (progress < 50) {
                handler.sendEmptyMessageDelayed(0, (int) (Math.random() * 300.0) + 100);
            } else if (progress < 75) {
                handler.sendEmptyMessageDelayed(0, 2000);
            } else if (progress < 95) {
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                if (reportedProgress < progress && materialItem != null) {
                    // 超过95%之后停止走滚动条，进入超时上报环节
                    HashMap<String, String> params = new HashMap<>();
                    params.put("remark1", materialItem.biId);
                    params.put("remark2", materialItem.biName);
                    HiicatReporter.INSTANCE.reportEvent(HiicatReporter.Hiicat_EventType.EXPORT_TEMPLATE_OUT_OF_TIME, params);
                }

                handler.removeMessages(0);
            }
        }

        @Override
        public void onCancelExport() {
            cancelTicks();
            dismissSaveProgressDialog();
            AppLogger.error(TAG, "ExportVideo Canceled");
        }

        @Override
        public void onError(int errCode, @NotNull String errMsg) {
            BiugoLocalVideoEditReport.INSTANCE.reportExportFailed(materialItem, errMsg);
            String guid = "null";
            CommonService service = Axis.Companion.getService(CommonService.class);
            if (service != null) {
                guid = service.getGuid();
            }

            if (materialItem != null) {
                AppLogger.error(TAG, "material id =:" + materialItem.biName);
                AppLogger.error(TAG, "guid = " + guid);
                AppLogger.error(TAG, "合成失败:" + errMsg + "(" + errCode + ")");
                FirebaseCrashlytics.getInstance().setCustomKey("素材ID", materialItem.biId);
                FirebaseCrashlytics.getInstance().setCustomKey("素材名称", materialItem.biName);
                FirebaseCrashlytics.getInstance().setCustomKey("素材URL", materialItem.resourceURL());
                FirebaseCrashlytics.getInstance().setCustomKey("海度ID", guid);
                FirebaseCrashlytics.getInstance().setCustomKey("模板3.0", "是");
                FirebaseCrashlytics.getInstance().recordException(new Exception("合成失败:" + errMsg + "(" + errCode + ")"));
            }
            if (!isAdded()) {
                return;
            }

            cancelTicks();
            dismissSaveProgressDialog();
            AppLogger.error(TAG, "ExportVideo Failed" + errMsg + "(" + errCode + ")");
            if (materialItem != null && materialItem.biId != null) {
                editViewModel.reportSaveResult(materialItem.biId, false);
                HashMap<String, String> values = new HashMap<>();
                values.put("material_id", materialItem.biId);
                values.put("material_name", materialItem.biName);
                values.put("from", "material_edit");
                values.put("sdkEngine", materialItem.sdkEngine + "");
                values.put("reason", errMsg + "(" + errCode + ")");
                EventLogger.getInstance().onEventWithParams("MaterialLocalVideoSaveFailed", "", values);


                HashMap<String, String> params = new HashMap<>();
                params.put("bi_id", materialItem.biId);
                params.put("bi_name", materialItem.biName);
                params.put("bi_cate_type", materialItem.biCateType);
                params.put("reason", errMsg + "(" + errCode + ")");
                ReportHelper.INSTANCE.reportData(ReportType.MaterialMakeFailed, params);
            }

            if (getLifecycleActivity() == null || getFragmentManager() == null || materialItem == null || !isAdded()) {
                return;
            }

            String biId = materialItem.getBiIdOrMateriaId();

            new RetryDialog()
                    .showRetry(getFragmentManager(),
                            () -> updateWatermarkState(),
                            () -> {},
                            RuntimeInfo.appContext.getString(R.string.export_error_title),
                            RuntimeInfo.appContext.getString(R.string.export_error_btn),
                            2,
                            1,
                            -1L,
                            biId);
        }

        @Override
        public void onPreExport() {
            startTime = SystemClock.elapsedRealtime();
            ((VideoEditFragment) MaterialLocalVideoEditFragment2.this.videoFragment).pause();
            progress = 0;
            scheduleNextTick();
            showSaveProgress();
            HashMap<String, String> values = new HashMap<>();
            values.put("material_id", materialItem.biId);
            values.put("material_name", materialItem.biName);
            values.put("sdkEngine", materialItem.sdkEngine + "");
            values.put("from", "material_edit");
            values.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(RuntimeContext.getContext()));
            EventLogger.getInstance().onEventWithParams("MaterialLocalVideoSaveBtnClick", "", values);
            BiugoLocalVideoEditReport.INSTANCE.reportExportClick(materialItem);
            BiugoLocalVideoEditReport.INSTANCE.reportExportStart(materialItem);
            AdHelper.INSTANCE.preload(getLifecycleActivity());
            editViewModel.reportSaveStart(materialItem.biId);
        }

        @Override
        public void onProgress(int percent) {
            reportedProgress = percent;
            progress = Math.max(percent, progress);
            onUpdateSaveProgressDialog(progress < 100 ? progress : 99);
        }

        @Override
        public void onSuccess(@NotNull File videoFile) {
            if (!isAdded()) {
                return;
            }
            exportFilePath = videoFile.getAbsolutePath();

            exportPending = true;
            // handled in onResume when the page is not resumed
            if (!resumed) {
                return;
            }
            exportPendingResult();
        }
    }
}
