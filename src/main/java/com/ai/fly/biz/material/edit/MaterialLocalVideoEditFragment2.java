/*
 * Drives an editing screen for a template that is rendered on the device. It gets the template's
 * resources ready, hosts either a preview player or the editor in one container, and turns the
 * editor's export into a video, image or GIF result. Resource preparation is a chain: model
 * loading, then font information, then font files, then the archive download, then unzipping into
 * inputResourcePath; finished steps call getSubmitState again to choose the next one. The make
 * button's handler checks purchase, comment, app-install and share locks before saving. The export
 * callback, the reward-ad listener and onResume share exportReady, localSourcePath, showRewardAd
 * and rewardEarned to decide when a finished export may be shown.
 */
package com.ai.fly.biz.material.edit;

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

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;
import com.ad.admob.PushShowAdManager;
import com.ai.fly.R;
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
import com.ai.fly.biz.material.FragmentVideoHolderWatcher;
import com.ai.fly.biz.material.edit.localvideoedit.FontBean;
import com.ai.fly.biz.material.edit.localvideoedit.LocalVideoResources;
import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException;
import com.ai.fly.biz.material.edit.localvideoedit.config.InterceptorDelegate;
import com.ai.fly.biz.material.edit.localvideoedit.config.MaterialImgInputInterceptor;
import com.ai.fly.biz.material.edit.localvideoedit.event.PreviewFragmentChanged;
import com.ai.fly.biz.material.edit.util.AiExtConfUtils;
import com.ai.fly.biz.material.edit.util.MaterialErrorReporter;
import com.ai.fly.biz.material.view.MaterialShareDialog;
import com.template.list.edit.MaterialSubmitLayout;
import com.ai.fly.biz.widget.DownloadProgressDialog;
import com.ai.fly.common.mvvm.LoadState;
import com.ai.fly.commopt.CommOptExtService;
import com.ai.fly.commopt.bean.AppInstallLockInfo;
import com.ai.fly.ebevent.MaterialUnlockEvent;
import com.ai.fly.ebevent.SubmitTextChangedEvent;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.pay.PayService;
import app.setting.MaterialSegmentTagsKt;
import com.ai.fly.utils.InterstitialAdUtils;
import com.ai.fly.utils.MaterialUtils;
import com.ai.fly.utils.MediaStoreHelper;
import com.ai.fly.utils.ShareFileUtils;
import com.ai.fly.utils.StorageUtils;
import com.ai.material.videoeditor3.VideoEditor;
import com.ai.material.videoeditor3.VideoExportListener;
import com.ai.material.videoeditor3.ui.VideoEditFragment;
import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.pojo.MaterialExtSetting;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MaterialLockRequiredInfo;
import com.bi.baseui.dialog.RetryDialog;
import platform.core.util.toast.ToastHelper;
import com.bi.utils.HiicatReporter;
import com.bi.utils.ViewSizeUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.interstitial.InterstitialAdListener2;
import com.dralavo.ad.reward.RewardAdListener;
import com.dralavo.commonutil.system.RuntimeContext;
import com.dralavo.commonutil.thread.ThreadUtil;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.commonutil.util.DimensionUtil;
import com.template.util.pref.SharedPrefUtils;
import com.dralavo.commonutil.util.ToastUtil;
import com.dralavo.commonutil.util.network.NetworkUtil;
import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.dralavo.log.Logger;
import com.dralavo.storage.downloader.DownloadFileInfo;
import com.dralavo.storage.downloader.DownloadListener;
import com.dralavo.storage.downloader.DownloadListenerDefaults;
import com.dralavo.storage.downloader.DownloadProgress;
import com.dralavo.storage.downloader.MultiDownloader;
import com.dralavo.venus.VenusLoadListener;
import com.dralavo.venus.VenusResourceService;
import com.dralavo.venus.bean.VenusErrorCode;
import com.dralavo.venus.bean.VenusLoadError;
import com.ycloud.api.process.IMediaListener;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.interfaces.EditControl;
import com.template.edit.videoeditor.media.MusicBean;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.record.EffectRecordModel;
import com.yy.bi.videoeditor.util.MediaConverter;
import com.yy.mobile.config.BasicConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.klog.api.KLog;
import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;
import tv.athena.util.common.SizeUtils;
import tv.athena.util.toast.ToastCompat;

/**
 * Fills in the parent's initView, initData, initListener and getRootLayoutId hooks for this
 * screen. It also receives WhatsApp share results through ShareService, registered by
 * registerShareListener just before a share intent starts and unregistered when a result arrives
 * or the fragment is destroyed.
 */
public class MaterialLocalVideoEditFragment2 extends MaterialVideoEditFragment implements WhatsAppShareListener {

    private static final String TAG = "MaterialLocalVideoEdit2";

    private MaterialItem materialItem;   // 素材信息
    private String videoSourceUrl;
    /**
     * Size that LocalVideoResources reports for the template source in initVideoSource;
     * refreshSubmitLayout passes it to the make button for display.
     */
    public float sourceSize;
    /**
     * Archive location built by initVideoSource; getSubmitState uses its existence to tell whether
     * the template package is already on disk.
     */
    private File localVideoFile;      // 模板压缩包路径
    /**
     * Unzip target and the editor's input folder. initData gives send-to launches a separate
     * folder with a suffix, so that flow does not share files with a normal edit.
     */
    public String inputResourcePath;
    /**
     * Folder where each font is kept as <name>.ttf; initData falls back to a secondary cache
     * folder when the first one is missing.
     */
    public String fontResourcePath;
    /**
     * Child fragment now in video_play_container: the editor (VideoEditFragment) or
     * MaterialPreviewFragment. Change it only through setCurrentFragment, so that playerHelper and
     * materialHelper follow the same fragment.
     */
    private Fragment currentFragment;
    public List<String> fontNames;  // 需要下载的字体名称
    /**
     * Null when the template uses no fonts. It starts as the local-only entries from
     * buildFontBeans, which have no url, and loadFontBeans replaces it with entries that carry
     * urls. needDownloadFonts and getUndownloadedFonts both read it.
     */
    private List<FontBean> fontBeans;   // 需要下载的字体信息
    private long startTime;
    /**
     * Subscription of the font-information request, kept so that releaseFontLoading can remove it
     * from compositeDisposable once a result arrives.
     */
    private Disposable loadDisposable;
    public ImageView coverImage;
    public View proRl;
    public View proFlow;
    public ObjectAnimator proAnimator;
    private OnDisableProListener onDisableProListener;
    private MaterialEditViewModel materialEditViewModel;
    private MaterialLocalVideoEditViewModel localVideoEditViewModel;
    private MaterialShareDialog shareDialog;
    public VideoEditOptions videoEditOptions;
    /**
     * Model types from collectVenusModels. After initData it holds at least the two fixed types
     * that method adds, so needLoadVenusModels asks the service whenever the service exists.
     */
    public HashSet<String> requiredVenusModels;
    private CommonProgressDialog venusProgressDialog;
    /**
     * Progress listener registered with the model service while a load runs; cancelVenusLoad
     * unregisters it and clears this field.
     */
    public VenusProgressListener venusListener;
    public FragmentVideoHolderWatcher materialHelper;
    /**
     * True between onResume and onPause. ExportCallback.onSuccess holds a finished export back
     * while this is false, and onResume picks it up later.
     */
    private boolean resumed;
    /**
     * Absolute path of the last exported file, written by ExportCallback.onSuccess and read by
     * processExportResult and by the reward-ad close handler.
     */
    private String localSourcePath;
    /**
     * Set when an export finished but its result has not been shown. processExportResult clears
     * it; the reward-ad close handler deletes the file and clears it when no reward was earned.
     */
    private boolean exportReady;
    private DownloadProgressDialog downloadProgressDialog;
    private CommonProgressDialog fontProgressDialog;
    public SaveProgressDialog saveProgressDialog;
    public MaterialSubmitLayout submitLayout;
    public SystemSendToHelper.SendToParams sendToParams;  // 传入的外部参数
    /**
     * Also set by unzipResource and showProgressDialog. It keeps downloadResource and
     * unzipResource from starting twice and blocks saving in checkSpaceAndSave until it is cleared
     * by resetDownloading.
     */
    public boolean downloading = false;   // 模板素材是否正在下载
    /**
     * Set after an unzip or download succeeds, or in initData's restore branch. checkSpaceAndSave
     * requires it, and refreshResourceState does nothing while it and previewState are both true.
     */
    private boolean resourceReady = false;  // 模板素材是否可用
    /**
     * True when the editor is (to be) shown, false for the preview. switchVideoPlayer changes it,
     * and it survives recreation through the saved bundle.
     */
    public boolean previewState = false;   // 当前预览状态
    private boolean fontLoading = false;   // 字体信息是否正在加载
    /**
     * Stays true unless initData finds fonts missing; then false until loadFontBeans returns.
     * While false, the click path fetches font information before it tries to download font files.
     */
    private boolean fontsLoaded = true;    // 字体信息是否已加载
    public boolean fontDownloading = false; // 字体文件是否正在下载
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * onCreate first sets this for any saved state, then narrows it to a matching resource hash;
     * initData skips the unzip when it is true.
     */
    public boolean restored = false;   // Activity回收后，是否需要恢复
    /**
     * Set when the save dialog opens; cancelSave reports the elapsed seconds from it.
     * ExportCallback keeps a separate start time for its success report.
     */
    public long exportStartTime = 0L;
    private boolean venusLoading = false;
    /**
     * Set after a share intent starts. reportWhatsAppShareResult reports only while it is set and
     * then clears it, so one share yields one result event.
     */
    public boolean shareInProgress = false;
    /**
     * Given the material, activity and current fragment by initPlayerHelper and
     * setCurrentFragment; released in onDestroy.
     */
    public MaterialImgInputInterceptor playerHelper = new MaterialImgInputInterceptor();
    /**
     * Set by onRewarded; cleared when an ad is shown and after its reward unlocks an export. An
     * export that waits for a reward is shown only while this is true.
     */
    private boolean rewardEarned = false;
    /**
     * Number of makes allowed per day before a reward ad replaces the interstitial, read from
     * preferences in initView; -1 means the reward ad is not used.
     */
    public int rewardAdTimes = -1;
    /**
     * Makes counted today. It is persisted under MakeClick and set back to 0 when the stored MMdd
     * date differs from today's.
     */
    public int makeClickCount = 0;
    public View.OnClickListener watermarkClickListener = this::onWatermarkCloseClick;
    /**
     * True once today's count reaches rewardAdTimes. getSubmitState then reports state 5 until a
     * reward is earned, and ExportCallback.onSuccess waits for the reward.
     */
    private boolean showRewardAd = false;
    /**
     * Set when an interstitial for a from==0 request loaded late and was shown; a later from==1
     * request is skipped while it is set.
     */
    private boolean interstitialShown = false;
    /**
     * Handed to submitLayout in initData: waterListener saves with the watermark on, and
     * noWaterListener asks the host activity to start payment.
     */
    public View.OnClickListener waterListener = this::onNoWatermarkClick;
    public View.OnClickListener noWaterListener = this::onWatermarkDeleteClick;

    /**
     * Make button handler. For state 0 it checks locks in a fixed order (subscription, comment,
     * app install, share), and each one opens its own flow and ends the click. States 0, 2, 4 and
     * 5 switch to the editor if needed and save. State -1 starts the preparation chain: models
     * first, then font information, font files and the archive download.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read once here; the -1 branch reads it again after the model check to see whether
            // anything changed in between.
            int state = getSubmitState();
            boolean skipCheck = MaterialUtils.hasRequiredFlag200(materialItem);
            // hasRequiredFlag200 turns off the check that checkCanLeave performs; a false result
            // from checkCanLeave ends the click.
            if (!checkCanLeave(!skipCheck)) {
                return;
            }
            if (state == 0 && MaterialUtils.hasRequiredFlag41(materialItem)
                    && !MaterialUtils.isMember(materialItem) && getActivity() != null) {
                Logger.info(TAG, "onSubmitClickListener PayService");
                PayService payService = Axis.Companion.getService(PayService.class);
                // The subscription page opens only when the fragment is attached, the service
                // exists and the material has a positive id; whichever way, the click ends after
                // this block.
                if (isAdded() && payService != null && materialItem != null && materialItem.id > 0) {
                    ABTestService abTestService = Axis.Companion.getService(ABTestService.class);
                    if (abTestService != null) {
                        ABTestData curAbInfo = abTestService.getCurAbInfo();
                        // With the AB value 1 the general in-app subscription page opens instead
                        // of the per-material one; both use request code 1077.
                        if (curAbInfo != null && curAbInfo.getMaterialSubLock() == 1) {
                            payService.startInAppSubsActivityForResult(getActivity(), 1077, 3);
                            return;
                        }
                    }
                    payService.startMaterialSubPayForResult(getActivity(), 1077, materialItem.id, materialItem.biId);
                }
                return;
            }
            if (state == 0 && MaterialUtils.hasRequiredFlag4(materialItem)
                    && !MaterialUtils.isCommentUnlocked(materialItem)) {
                Logger.info(TAG, "onSubmitClickListener showCommentLockDialog");
                showCommentLockDialog();
                return;
            }
            if (state == 0 && MaterialUtils.hasRequiredFlag10(materialItem)
                    && !MaterialUtils.isAppInstallUnlocked(getActivity(), materialItem)) {
                Logger.info(TAG, "onSubmitClickListener showAppInstallLockDialog");
                showAppInstallLockDialog();
                return;
            }
            if (state == 0 && localVideoEditViewModel.isShareLocked()) {
                Logger.info(TAG, "onSubmitClickListener showShareLockDialog");
                showShareLockDialog();
                return;
            }
            Logger.info(TAG, "Submit Click:" + materialItem.biId);
            if (state != -1) {
                // Non-negative states other than 0, 2, 4 and 5, for example 1 or 3, fall through
                // with no action.
                if (state == 0 || state == 2 || state == 4 || state == 5) {
                    // Saving needs the editor, so when the preview is shown the button is
                    // refreshed and the editor is brought in with auto-play before
                    // checkSpaceAndSave checks readiness.
                    if (currentFragment == null || !(currentFragment instanceof VideoEditFragment)) {
                        refreshSubmitLayout();
                        switchVideoPlayer(true, true);
                    }
                    boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
                    // The watermark is needed when the template has one, the user is no member and
                    // it was not removed by purchase; e.g. watermark 1, non-member, removed value
                    // null gives true.
                    checkSpaceAndSave(materialItem.watermark > 0 && !isVipMember() && !watermarkRemoved);
                }
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("material_id", materialItem.biId == null ? "null" : materialItem.biId);
                params.put("material_source_from", String.valueOf(materialItem.sourceFrom));
                StatisticsAgent.getInstance().onEvent("MaterialLocalVideoDownloadBtnClick", "", params);
                //海外插屏广告（点击下载同步）
                PushShowAdManager.INSTANCE.showPushInterstitial(getActivity());
                // Models come first; VenusProgressListener.onSingleVenusSuccess carries the chain
                // on to fonts and the download once every model is in.
                if (needLoadVenusModels()) {
                    loadVenusModels(getVenusModelArray());
                    return;
                }
                // While the state is still -1, fonts are handled before the archive: unknown font
                // information is fetched first, then missing files, and only then downloadResource
                // starts with three tries from 0%.
                if (getSubmitState() == state) {
                    if (needDownloadFonts() && !fontsLoaded) {
                        loadFontBeans(true);
                        return;
                    }
                    if (needDownloadFonts()) {
                        downloadFonts();
                        return;
                    }
                    downloadResource(3, 0);
                } else if (!resourceReady && (state == 0 || state == 2 || state == 4 || state == 3)) {
                    unzipResource(true);
                }
            }
        }
    };

    /**
     * Listener for the reward ad used once today's make count is over the limit. Its close handler
     * decides what happens to an export that finished while the ad was up.
     */
    public final RewardAdListener rewardAdListener = new RewardAdListener() {
        @Override
        public void onAdShown(@Nullable String adId) {
            KLog.debug(TAG, "rewardAdServiceListener onAdOpened adId:$adId");
            // Each new showing starts without a reward, so an earlier reward cannot unlock this
            // export.
            rewardEarned = false;
        }

        @Override
        public void onAdLoaded(@Nullable String adId) {
            KLog.verbose(TAG, "rewardAdServiceListener onAdLoaded adId:$adId");
            // Shows the ad as soon as it loads; loadRewardAd only attaches this listener when no
            // ad is ready yet.
            AdServiceFactory.Companion.getInstance().getService().rewardAdService().showAd(requireActivity(), adId);
        }

        @Override
        public void onAdClosed(@Nullable String adId) {
            KLog.debug(TAG, "rewardAdServiceListener onClosed adId:$adId");
            // Three outcomes: rewarded with a finished export shows the result and resets the
            // reward flags; a finished export without reward has its file deleted; an export still
            // running is cancelled as if the user pressed cancel.
            if (rewardEarned && exportReady) {
                processExportResult();
                rewardEarned = false;
                showRewardAd = false;
            } else if (exportReady) {
                new File(localSourcePath).delete();
                exportReady = false;
            } else {
                cancelSave();
            }
            // The ad service is released after every close, so each make that needs a reward ad
            // starts a new load.
            AdServiceFactory.Companion.getInstance().getService().rewardAdService().release();
        }

        @Override
        public void onAdLoadFailed(@Nullable String adId) {
            KLog.verbose(TAG, "rewardAdServiceListener onAdLoadFailed adId:" + adId);
        }

        @Override
        public void onRewarded(@Nullable String adId, @Nullable String name, @NonNull String amount) {
            KLog.verbose(TAG, "rewardAdServiceListener onUserEarnedReward adId:$adId");
            // Resets the stored daily count so the next make starts from zero; the in-memory count
            // is read back from preferences in onResume.
            SharedPrefUtils.putInt("MakeClick", 0);
            rewardEarned = true;
            // Refreshes the button so it leaves reward state 5 now that rewardEarned is set.
            refreshSubmitLayout();
        }

        @Override
        public void onAdShowFailed(@Nullable String adId, @NonNull String errorCode, @Nullable String errorMessage) {
            ToastUtil.showToast(RuntimeContext.getAppContext().getString(R.string.load_failed));
            KLog.verbose(TAG, "rewardAdServiceListener onAdFailedToShow adId:" + adId + " errorMessage:" + errorMessage);
        }
    };

    /**
     * Work deferred to the next onResume, which runs it once and sets this back to null.
     */
    public Runnable resumeRunnable = null;
    private ExportCallback exportCallback = new ExportCallback();
    /**
     * Sticky flag: once a call asks to continue after font information arrives, later results also
     * continue the chain instead of only refreshing the resource state.
     */
    private boolean fontLoadRequested = false;

    /**
     * Closes the share dialog and unlocks the share lock for the material. onResume and onDestroy
     * remove it from the main handler, so it runs only when neither happens first.
     */
    public Runnable shareDialogDismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
            if (localVideoEditViewModel != null && materialItem != null) {
                localVideoEditViewModel.unlockShareLock(materialItem);
            }
        }
    };

    private void onFontDialogCancelled(DialogInterface dialog) {
        // Cancelling the font dialog cancels the batch by its tag and clears fontDownloading, so a
        // later click can start the download again.
        cancelFontDownload();
        dismissFontProgressDialog();
        ToastUtil.showInfoToast(R.string.str_app_cancel_down_font);
        StatisticsAgent.getInstance().onEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
    }

    private void onVenusDialogCancelled(DialogInterface dialog) {
        // Only this fragment stops listening and allows a new load; no stop request goes to the
        // model service itself.
        dismissVenusProgressDialog();
        cancelVenusLoad();
    }

    /**
     * 未解锁则解锁
     */
    private void onProBottomClick(View view) {
        // Only the edit activity offers the watermark removal dialog; argument 1 goes with the
        // bottom-bar event and 2 with the editor's close button.
        if (getActivity() instanceof MaterialEditActivity) {
            StatisticsAgent.getInstance().onEvent("MaterialProActionClick", "bottom");
            ((MaterialEditActivity) getActivity()).showWatermarkDelDialogIfNotPaid(1);
        }
    }

    /**
     * 点击去水印
     */
    private void onWatermarkCloseClick(View view) {
        if (getActivity() instanceof MaterialEditActivity) {
            StatisticsAgent.getInstance().onEvent("MaterialProActionClick", "waterClose");
            ((MaterialEditActivity) getActivity()).showWatermarkDelDialogIfNotPaid(2);
        }
    }

    private void onNoWatermarkClick(View view) {
        // Saves with the watermark on (true), after checkCanLeave with its check turned off.
        if (checkCanLeave(false)) {
            checkSpaceAndSave(true);
        }
    }

    private void onWatermarkDeleteClick(View view) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MaterialEditActivity) {
            ((MaterialEditActivity) activity).needsPayment();
        }
    }

    private void deleteTmpImages() {
        // The image list comes from the editor fragment; with the preview shown it is empty and
        // nothing is deleted.
        MaterialTmpImgUtilsKt.deleteTmpImages(getInputImages());
    }

    private void onAppInstallLockAction(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StatisticsAgent.getInstance().onEvent(getContext(), "MaterialLocalVideoAppInstallLockConfirmClick", materialItem.biId);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            StatisticsAgent.getInstance().onEvent(getContext(), "MaterialLocalVideoAppInstallLockCancelClick", materialItem.biId);
        }
    }

    private void onDownloadDialogCancelled(DialogInterface dialog) {
        // The ViewModel cancels the download; its cancel status then reaches the load-state
        // observer, which reports and cleans up.
        localVideoEditViewModel.cancelDownload();
    }

    private void onSaveProgressCancelClick(View view) {
        cancelSave();
    }

    /**
     * 分享到WhatsApp
     */
    private void shareToWhatsApp(MaterialItem item, String content, File shareFile) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");//单独分享到“WhatsApp”
            boolean includeContent = false;
            if (!TextUtils.isEmpty(content)) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, content);
                includeContent = true;
            }
            if (shareFile != null && shareFile.exists()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, ShareFileUtils.getUriForFile(RuntimeContext.getAppContext(), shareFile));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                includeContent = true;
            }
            if (includeContent) {
                // attachApkFile may turn this into a two-file send. The share listener is
                // registered before launching, so the share result callbacks reach this fragment.
                attachApkFile(intent, shareFile);
                Activity activity = getActivity();
                if (activity != null && isAdded()) {
                    registerShareListener();
                    // Request code 2020; shareInProgress is set right after the launch so that
                    // reportWhatsAppShareResult has a share to report.
                    activity.startActivityForResult(intent, 2020);
                    shareInProgress = true;
                    reportWhatsAppShareClick();
                }
            } else {
                ToastHelper.showToast(R.string.str_share_fail);
                shareDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.error(TAG, e, "shareLockDialog deal click fail");
        }
    }

    private void animateProgressFlow(View proText) {
        // Sweeps the highlight across the pro label: translationX runs from minus the flow's width
        // to the label width plus 52dp, looping every 1.5 s. E.g. flow 40px, label 200px, 52dp at
        // density 3 = 156px, so it moves from -40 to 356.
        proFlow.setVisibility(View.VISIBLE);
        View flow = proFlow;
        proAnimator = ObjectAnimator.ofFloat(flow, "translationX",
                -flow.getWidth(), proText.getWidth() + SizeUtils.dp2px(52.0F));
        proAnimator.setDuration(1500L); // 动画时长
        proAnimator.setRepeatMode(ObjectAnimator.RESTART);
        proAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        proAnimator.setInterpolator(new LinearInterpolator()); // 线性插值器
        proAnimator.start();
    }

    private void onNoSpaceConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        // With too little space to save, confirming the dialog finishes the host activity.
        getActivity().finish();
    }

    public static MaterialLocalVideoEditFragment2 newInstance(MaterialItem item, int fromType, SystemSendToHelper.SendToParams params) {
        // The item and send-to params go in as Serializable under the keys onCreate reads; when
        // the item is missing there, onCreate stops after a toast.
        MaterialLocalVideoEditFragment2 fragment = new MaterialLocalVideoEditFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_material_item", item);
        bundle.putInt("from_flag", fromType);
        bundle.putSerializable("ext_key_send_to_params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** As the three-argument form; the template's category goes along in the arguments. */
    public static MaterialLocalVideoEditFragment2 newInstance(MaterialItem item, int fromType, SystemSendToHelper.SendToParams params, String materialCate) {
        MaterialLocalVideoEditFragment2 fragment = newInstance(item, fromType, params);
        // getArguments is not null here because the three-argument form always attaches a bundle.
        fragment.getArguments().putString("material_cate", materialCate);
        return fragment;
    }

    /** Told whether the pro offer is off (a member), so that the host screen hides its own offers too. */
    public interface OnDisableProListener {
        void onDisablePro(boolean disablePro);
    }

    public void setOnDisableProListener(OnDisableProListener listener) {
        onDisableProListener = listener;
    }

    /** A purchase on the host screen refreshes the make button and the resources, as an unlock does. */
    public void onPaySuccess() {
        refreshSubmitLayout();
        refreshResourceState();
    }

    private String[] getVenusModelArray() {
        // Array form of requiredVenusModels for the model service; the order follows HashSet
        // iteration and carries no meaning.
        if (requiredVenusModels.isEmpty()) {
            return new String[0];
        }
        String[] ret = new String[requiredVenusModels.size()];
        return requiredVenusModels.toArray(ret);
    }

    public final void showCoverImage() {
        // Shows the preview image in the player area while the archive unzips; without an image
        // url or image service only the view is made visible.
        String imageUrl = materialItem.getPreviewImgUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            IImageService iImageService = Axis.Companion.getService(IImageService.class);
            if (iImageService != null) {
                iImageService.universalLoadUrl(imageUrl, coverImage, R.drawable.default_pic_material_library, -1);
            }
        }
        coverImage.setVisibility(View.VISIBLE);
    }

    private void dismissFontProgressDialog() {
        // Any exception from dismiss is ignored; the dialog object is kept and reused by
        // downloadFonts.
        CommonProgressDialog dialog = fontProgressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                fontProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 统计当天点击生成次数，超过上限后改为激励广告
     */
    private void handleMakeClick() {
        // The "MMdd" key resets the count once per day. While no date is stored, the count
        // starts at 0 and today's date is written.
        String date = new SimpleDateFormat("MMdd", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
        if (!date.equals(SharedPrefUtils.getString("MakeClickDate", ""))) {
            makeClickCount = 0;
            SharedPrefUtils.putString("MakeClickDate", date);
        }
        // Worked case with rewardAdTimes 3: the day's first three makes see counts 0, 1, 2, show
        // an interstitial and store 1, 2, 3; the fourth sees 3 ≥ 3 and loads the reward ad
        // instead. With -1 the reward branch is never taken.
        int count = makeClickCount;
        int limit = rewardAdTimes;
        if (count >= limit && limit != -1) {
            showRewardAd = true;
            loadRewardAd(GpAdIdConfig.INSTANCE.getAdmobIds().getMaterialEditRewardAdId());
        } else {
            makeClickCount = count + 1;
            showRewardAd = false;
            showInterstitialAd(GpAdIdConfig.INSTANCE.getAdmobIds().getMaterialEditInterAdId(), 0);
            // Only the interstitial branch persists the count; the reward branch leaves it for
            // onRewarded to reset.
            SharedPrefUtils.putInt("MakeClick", makeClickCount);
        }
    }

    private void dismissDownloadProgressDialog() {
        // Unlike the other dismiss helpers, this one drops the dialog after closing it, so
        // showProgressDialog builds a new one next time.
        DownloadProgressDialog dialog = downloadProgressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                downloadProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
            downloadProgressDialog = null;
        }
    }

    private void showShareLockDialog() {
        // A new dialog each time; its share callback goes to shareToWhatsApp, and a successful
        // share unlocks the material in onShareSuccess.
        shareDialog = new MaterialShareDialog(getActivity(), materialItem);
        shareDialog.setOnShareListener((item, content, shareFile) -> shareToWhatsApp(item, content, shareFile));
        shareDialog.show();
    }

    private void dismissVenusProgressDialog() {
        CommonProgressDialog dialog = venusProgressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                venusProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public final void showInterstitialAd(String adId, int from) {
        // Only non-members see it, and not when the admob-disable check is on. A ready ad shows at
        // once; otherwise it is loaded and shown in onAdLoaded. from==1 requests are skipped while
        // interstitialShown is set, and any other call clears the flag first.
        if (from == 1 && interstitialShown) {
            return;
        }
        interstitialShown = false;
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return;
        }
        PayService payService = Axis.Companion.getService(PayService.class);
        // A missing PayService throws here instead of skipping the ad.
        Objects.requireNonNull(payService);
        if (!payService.isMember() && !TextUtils.isEmpty(adId)) {
            if (InterstitialAdUtils.isAdLoaded(adId)) {
                InterstitialAdUtils.showAd(getActivity(), adId);
                return;
            }
            InterstitialAdUtils.loadAd(adId, new InterstitialAdListener2() {
                @Override
                public void onAdLoaded(String loadedAdId) {
                    InterstitialAdUtils.showAd(getActivity(), loadedAdId);
                    if (from == 0) {
                        interstitialShown = true;
                    }
                }

                @Override
                public void onAdShown(@Nullable String loadedAdId) {
                }

                @Override
                public void onAdLoadFailed(@Nullable String loadedAdId) {
                }

                @Override
                public void onAdShowFailed(@Nullable String loadedAdId, @NonNull String errorCode, @Nullable String extrasJson) {
                }

                @Override
                public void onAdError(@Nullable String loadedAdId, @NonNull String errorMessage) {
                }
            });
        }
    }

    /**
     * 下载字体文件
     */
    private void downloadFonts() {
        // Downloads the font files that have a url and are not on disk yet, with one progress
        // dialog for the batch. With nothing to fetch (null or empty list) it goes straight to the
        // archive download. The batch listener drives the dialog and the next step, and the
        // per-file listener marks each bean done.
        List<FontBean> fonts = getUndownloadedFonts();
        if (fonts != null && fonts.size() > 0) {
            // A running batch blocks a second one; cancelFontDownload clears the flag on success,
            // failure or user cancel.
            if (fontDownloading) {
                return;
            }
            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.showToast(R.string.str_null_network);
                return;
            }
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            if (fontProgressDialog == null) {
                fontProgressDialog = new CommonProgressDialog(activity);
                fontProgressDialog.setCanceledOnTouchOutside(false);
            }
            fontProgressDialog.setMessage(R.string.str_app_download_font);
            fontProgressDialog.setProgress(0);
            fontProgressDialog.setOnCancelListener(this::onFontDialogCancelled);
            fontDownloading = true;
            fontProgressDialog.show();
            // urls and paths are built in the same order, so the i-th file is written to the i-th
            // path.
            List<String> urls = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (FontBean fontBean : fonts) {
                urls.add(fontBean.url);
                paths.add(fontBean.path);
            }
            // The fragment's hashCode is the batch tag; cancelFontDownload cancels with the same
            // value.
            MultiDownloader.download(hashCode(), urls, paths, new DownloadListener<DownloadProgress>() {
                public long subscribeTime = 0L;
                public int curProgress = 0;

                @Override
                public void onFailure(Object tag, DownloadProgress progress) {
                    // Seconds since the batch subscribed, used only in the failure log.
                    long consume = (SystemClock.elapsedRealtime() - subscribeTime) / 1000L;
                    Iterator<String> iterator = urls.iterator();
                    String urlText = "";
                    while (iterator.hasNext()) {
                        urlText = urlText + " # " + iterator.next();
                    }
                    Logger.error(TAG, progress.error,
                            "Download Fonts failed: url=%s ,consumeTime=%d ,curProgress=%d", urlText, consume, curProgress);
                    cancelFontDownload();
                    dismissFontProgressDialog();
                    Throwable error = progress.error;
                    StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "\u4e0b\u8f7d\u5b57\u4f53\u5931\u8d25",
                            buildErrorParams(error == null ? "\u4e0b\u8f7d\u5b57\u4f53\u5931\u8d25" : error.getMessage()));
                    if (NetworkUtil.getNetworkType() == -1) {
                        ToastUtil.showToast(R.string.str_null_network);
                    } else {
                        ToastUtil.showToast(R.string.str_app_download_fail);
                    }
                }

                @Override
                public void onLoading(Object tag, DownloadProgress progress) {
                    // Batch progress is a 0..1 fraction turned into a percent; updateProgress
                    // keeps the bar from moving back.
                    updateProgress((int) (progress.progress * 100.0F));
                }

                @Override
                public void onSuccess(Object tag, DownloadProgress progress) {
                    Logger.info(TAG, "onMultiSuccess");
                    cancelFontDownload();
                    dismissFontProgressDialog();
                    refreshSubmitLayout();
                    int state = getSubmitState();
                    // With fonts done, states 0, 2, 3 and 4 mean the archive is on disk, so it is
                    // unzipped without auto-play; at -1 the archive still has to be downloaded;
                    // other states do nothing.
                    if (state != 0 && state != 2 && state != 4 && state != 3) {
                        if (state == -1) {
                            downloadResource(3, 0);
                        }
                    } else {
                        unzipResource(false);
                    }
                    fontLoading = false;
                }

                public final void updateProgress(int progress) {
                    if (fontProgressDialog != null && fontProgressDialog.isShowing()
                            && getActivity() != null && isAdded()) {
                        // max keeps the bar steady: a report of 5% after 30% leaves it at 30%.
                        curProgress = Math.max(progress, curProgress);
                        fontProgressDialog.setProgress(curProgress);
                    }
                }

                @Override
                public void onSubscribe(Object tag, Disposable disposable) {
                    // A 10% base shows activity before the first bytes arrive.
                    updateProgress(10);
                    subscribeTime = SystemClock.elapsedRealtime();
                }
            }, new DownloadListener<DownloadFileInfo>() {
                @Override
                public void onSuccess(Object tag, DownloadFileInfo info) {
                    // Matches by both url and path, so fontBeans records each finished file even
                    // if the batch fails later.
                    markFontDownloaded(info.url, info.path);
                }

                @Override
                public void onFailure(Object tag, DownloadFileInfo info) {
                }

                @Override
                public void onLoading(Object tag, DownloadFileInfo info) {
                    DownloadListenerDefaults.onLoading(this, tag, info);
                }

                @Override
                public void onSubscribe(Object tag, Disposable disposable) {
                    DownloadListenerDefaults.onSubscribe(this, tag, disposable);
                }
            });
            return;
        }
        downloadResource(3, 0);
    }

    private void showVideoEditFragment() {
        // Creates the editor from videoEditOptions and puts it in the container under
        // tag_video_fragment, the tag onCreate uses to find it after recreation.
        // commitAllowingStateLoss lets the swap run even after state was saved. Creation errors go
        // to onVideoEditInitFailed.
        try {
            if (getActivity() != null && videoEditOptions != null) {
                setCurrentFragment(VideoEditor.INSTANCE.createVideoEditFragment(getActivity(), videoEditOptions));
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha)
                        .replace(R.id.video_play_container, currentFragment, "tag_video_fragment")
                        .commitAllowingStateLoss();
                refreshWatermarkState();
            }
        } catch (VideoEditException e) {
            onVideoEditInitFailed(e);
        } catch (Exception e) {
            onVideoEditInitFailed(e);
        }
    }

    /**
     * 下载本地模板素材资源
     */
    private void downloadResource(int retryCount, int downloadProgress) {
        // retryCount is the number of tries left; at 0 or below the download ends with failure
        // reports. From the click path: downloadResource(3, 0) fails while the network type is 1,
        // the observer calls (2, p), then (1, p), then (0, p), which reports failure, so three
        // network tries in all.
        if (retryCount <= 0) {
            StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "\u4e0b\u8f7d\u7d20\u6750\u5305\u5931\u8d25",
                    buildErrorParams("retryCount <= 0"));
            // consume is in milliseconds here; the report gets seconds (/1000) and milliseconds.
            long consume = (int) (System.currentTimeMillis() - startTime);
            localVideoEditViewModel.reportDownloadResult(materialItem.biId, 2, (int) (consume / 1000L), consume, videoSourceUrl, "retryCount <= 0");
            resetDownloading();
            dismissDownloadProgressDialog();
            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.showToast(R.string.str_null_network);
            } else {
                String sessionId = MaterialErrorReporter.getSessionId();
                ToastUtil.showToast(sessionId + "-" + getString(R.string.str_app_download_fail));
                MaterialErrorReporter.report(sessionId + "-material download fail 2");
            }
            Logger.warn(TAG, "retry count = " + retryCount + ", downloadProgress = " + downloadProgress);
            return;
        }
        // A download or unzip already running wins; this call is dropped.
        if (downloading) {
            return;
        }
        if (NetworkUtil.getNetworkType() == -1) {
            ToastUtil.showToast(R.string.str_null_network);
            dismissDownloadProgressDialog();
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // downloadProgress lets a retry resume the bar where the last try stopped; the observer's
        // start case reads a starting progress from the third extra value.
        localVideoEditViewModel.downloadResource(retryCount, downloadProgress, videoSourceUrl, localVideoFile.getAbsolutePath(), inputResourcePath);
    }

    public final void onVideoEditInitFailed(Exception e) {
        // Only a VideoEditException gets a toast (its UI tip); every error is recorded and
        // reported with the options' material fields. showVideoEditFragment checks that
        // videoEditOptions is set before creating the editor.
        if (e instanceof VideoEditException) {
            ToastUtil.showToast(((VideoEditException) e).getUiTips());
        }
        FirebaseCrashlytics.getInstance().recordException(e);
        StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail",
                "\u521d\u59cb\u5316\u672c\u5730\u7d20\u6750\u7f16\u8f91\u529f\u80fd\u5931\u8d25", buildErrorParams(e.toString()));
        VideoEditOptions options = videoEditOptions;
        HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.LOAD_TEMPLATE_FAIL, e.getLocalizedMessage(),
                options.materialId, options.materialName, options.materialUrl);
    }

    /**
     * 加载所需的Venus模型
     */
    private boolean loadVenusModels(String... modelTypes) {
        // Returns false only when the model service is missing; each early exit (load running, no
        // network, detached) returns true. Models that the service already lists as loaded count
        // as done from the start through the listener's constructor.
        VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
        if (venusResourceService != null) {
            if (venusLoading) {
                return true;
            }
            if (NetworkUtil.getNetworkType() == -1) {
                ToastUtil.showToast(R.string.str_null_network);
                return true;
            }
            if (getActivity() == null) {
                return true;
            }
            if (venusProgressDialog == null) {
                venusProgressDialog = new CommonProgressDialog(getActivity());
                venusProgressDialog.setCanceledOnTouchOutside(false);
            }
            venusProgressDialog.setMessage(R.string.str_app_download_venus);
            venusProgressDialog.setProgress(0);
            venusProgressDialog.setOnCancelListener(this::onVenusDialogCancelled);
            venusLoading = true;
            venusProgressDialog.show();
            venusListener = new VenusProgressListener(modelTypes, venusResourceService.getVenusModelHadLoadList(modelTypes));
            venusResourceService.register(venusListener);
            venusResourceService.startLoad(modelTypes);
            return true;
        }
        return false;
    }

    public final void startProAnimation() {
        View proText = findViewById(R.id.proText);
        ObjectAnimator animator = proAnimator;
        // Starts only when not already running and both views exist; the start is posted so the
        // label and flow views have their widths measured.
        if ((animator == null || !animator.isRunning()) && proFlow != null && proText != null) {
            proText.post(() -> animateProgressFlow(proText));
        }
    }

    private void processExportResult() {
        // Branches on biCateType: local_sdk_pic turns the exported video into a JPEG,
        // local_sdk_gif into a GIF, anything else opens the video result page. exportReady is
        // cleared at the end so onResume does not process the same file twice.
        materialEditViewModel.setExportDone(true);
        if ("local_sdk_pic".equals(materialItem.biCateType)) {
            exportImage(localSourcePath);
        } else if ("local_sdk_gif".equals(materialItem.biCateType)) {
            exportGif(localSourcePath);
        } else {
            handleVideoExportResult(localSourcePath);
        }
        exportReady = false;
    }

    private void cancelSave() {
        // Cancels the editor's export (currentFragment has to be the editor), stops the simulated
        // progress and reports how long the save ran, measured from showSaveProgress.
        dismissSaveProgressDialog();
        ToastUtil.showInfoToast(R.string.str_app_cancel_generate);
        HashMap<String, String> params = new HashMap<>();
        params.put("material_id", materialItem.biId);
        params.put("material_name", materialItem.biName);
        params.put("from", "material_edit");
        params.put("sdkEngine", "" + materialItem.sdkEngine);
        StatisticsAgent.getInstance().onEvent("MaterialLocalVideoSaveCancelClick", "", params);
        ((VideoEditFragment) currentFragment).cancelExport();
        ExportCallback callback = exportCallback;
        if (callback != null) {
            callback.stopProgressTimer();
        }
        long consume = (SystemClock.elapsedRealtime() - exportStartTime) / 1000L;
        localVideoEditViewModel.reportSaveCancel(materialItem.biId, (int) consume);
    }

    public final HashSet<String> collectVenusModels() {
        // Union of the segment tags of every input plus two fixed types; with no item or inputs it
        // holds only those two.
        HashSet<String> resultHashSet = new HashSet<>();
        MaterialItem item = materialItem;
        if (item != null) {
            List<InputBean> inputList = item.inputList;
            if (inputList != null) {
                for (InputBean inputBean : inputList) {
                    resultHashSet.addAll(MaterialSegmentTagsKt.collectSegmentTags(inputBean, null));
                }
            }
        }
        resultHashSet.add("vn2Face");
        resultHashSet.add("venus");
        return resultHashSet;
    }

    private void checkSpaceAndSave(boolean needWatermark) {
        // Saving needs an attached fragment, no download or unzip running, resources ready and the
        // editor shown; otherwise a "preparing" toast shows. An available size below 10 opens a
        // dialog whose confirm closes the screen.
        if (getActivity() != null && !downloading && resourceReady && previewState) {
            if (StorageUtils.getAvailableSize() < 10L) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.no_enough_available_size);
                builder.setPositiveButton(R.string.determine, this::onNoSpaceConfirm);
                builder.create().show();
                return;
            }
            saveVideo(needWatermark);
        } else {
            ToastUtil.showInfoToast(R.string.str_app_material_prepare);
        }
    }

    /**
     * 获取需要下载的字体信息
     */
    public final List<FontBean> getUndownloadedFonts() {
        // Null when fontBeans is null or empty; an empty list when every bean is on disk or lacks
        // a url. Beans from buildFontBeans have no url, so files can only be fetched after
        // loadFontBeans replaces them.
        List<FontBean> beans = fontBeans;
        if (beans != null && beans.size() > 0) {
            List<FontBean> list = new ArrayList<>();
            for (FontBean fontBean : fontBeans) {
                if (!fontBean.downloaded && !TextUtils.isEmpty(fontBean.url)) {
                    list.add(fontBean);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * 切换视频播放器
     */
    private void switchVideoPlayer(boolean isPreviewEdit, boolean isAutoPlay) {
        // Does its work only when no fragment is shown or the mode changes. For the editor it
        // builds videoEditOptions once (they survive recreation through the bundle), fetches the
        // AI extension config and shows the editor after it arrives or fails. For preview it shows
        // MaterialPreviewFragment. Both paths post PreviewFragmentChanged, true for preview.
        Log.i(TAG, "switchVideoPlayer isPreviewEdit=" + isPreviewEdit + ",isAutoPlay=" + isAutoPlay);
        if (currentFragment == null || previewState != isPreviewEdit) {
            previewState = isPreviewEdit;
            if (isPreviewEdit) {
                if (videoEditOptions == null) {
                    VideoEditOptions options = new VideoEditOptions();
                    videoEditOptions = options;
                    options.materialId = materialItem.biId;
                    options.patternId = String.valueOf(materialItem.id);
                    options.materialName = materialItem.biName;
                    options.materialUrl = materialItem.getVideoSource();
                    options.inputResourcePath = inputResourcePath;
                    options.fontResourcePath = fontResourcePath;
                    options.sourceFrom = materialItem.sourceFrom;
                    // Export output goes under the cache data folder; when that folder is
                    // unavailable no options are built and the method stops.
                    File cacheFile = AppCacheFileUtil.getCacheFile("data");
                    if (cacheFile == null) {
                        Log.e(TAG, "switchVideoPlayer: cacheFile is null");
                        return;
                    }
                    String outputDir = cacheFile.getAbsolutePath();
                    checkFolderExists(outputDir);
                    options.outputVideoPath = outputDir + File.separator;
                    options.coverUrl = materialItem.getPreviewImgUrl();
                    options.setInputBeanList(materialItem.inputList);
                    options.videoInputBean = materialItem.videoInput;
                    options.videoOutputBean = materialItem.videoOutput;
                    options.isAutoPlay = isAutoPlay;
                    // Under scoped storage a content: URI from the send-to flow is copied to a
                    // cache file whose path replaces params.data, so the editor gets a file path;
                    // an images URI gets the cover file name, any other the video file name.
                    if (MediaStoreHelper.isScopedStorage()) {
                        SystemSendToHelper.SendToParams params = sendToParams;
                        if (params != null) {
                            String data = params.data;
                            if (data != null && data.contains("content:")) {
                                String fileName = sendToParams.data.contains("images") ? BasicConfig.getVideoCoverFilenName()
                                        : BasicConfig.getVideoFilenName();
                                sendToParams.data = MediaStoreHelper.INSTANCE.copyToCacheFile(Uri.parse(sendToParams.data), fileName);
                            }
                        }
                    }
                    options.presetInputData = SystemSendToHelper.getPresetInputData(sendToParams);
                    options.isShowWaterMaterBtn = !isVipMember();
                    options.watermarkBtnListener = watermarkClickListener;
                    options.showProEditEntry = materialItem.showProEditEntry;
                    options.showCloseBtnDelay = materialItem.showCloseBtn;
                    boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
                    // Same watermark rule as the make button, fixed when the options are built;
                    // refreshWatermarkState later updates the editor's button.
                    options.needProWaterMark = materialItem.watermark > 0 && !isVipMember() && !watermarkRemoved;
                    MaterialExtSetting extSetting = materialItem.extSetting;
                    options.isTestMaterial = extSetting != null && extSetting.getTestMaterial() == 1;
                    // Debug preference: 1 forces the hardware decoder and 2 the software decoder;
                    // any other value leaves VideoEditor's setting alone. The encode preference
                    // works the same way on the options.
                    int decodeOption = SharedPrefUtils.getInt(R.string.pre_sky_media_decode_option, 0);
                    if (decodeOption == 1) {
                        ToastHelper.showDebugToast("\u5f3a\u5236\u786c\u89e3");
                        VideoEditor.INSTANCE.setUseSoftwareDecoder(false);
                    } else if (decodeOption == 2) {
                        ToastHelper.showDebugToast("\u5f3a\u5236\u8f6f\u89e3");
                        VideoEditor.INSTANCE.setUseSoftwareDecoder(true);
                    }
                    int encodeOption = SharedPrefUtils.getInt(R.string.pre_sky_media_encode_option, 0);
                    if (encodeOption == 1) {
                        ToastCompat.show("\u5f3a\u5236\u786c\u7f16");
                        options.isUseSoftwareEncoder = false;
                    } else if (encodeOption == 2) {
                        ToastCompat.show("\u5f3a\u5236\u8f6f\u7f16");
                        options.isUseSoftwareEncoder = true;
                    }
                    if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                        options.disableControlButtons = Boolean.TRUE;
                    }
                }
                Fragment fragment = currentFragment;
                // The config request starts only when the editor isn't already shown; its
                // subscription joins compositeDisposable, so onDestroy disposes it.
                if (fragment == null || !(fragment instanceof VideoEditFragment)) {
                    Axis.Companion.getService(MaterialEditService.class).getAiExtConf()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new io.reactivex.Observer<RestResponse<Object>>() {
                                @Override
                                public void onNext(@org.jetbrains.annotations.NotNull RestResponse<Object> response) {
                                    // onAiExtConfLoaded writes the config into the input beans and
                                    // then creates the editor; on error the editor is created
                                    // without it.
                                    onAiExtConfLoaded(response.data);
                                }

                                @Override
                                public void onError(@org.jetbrains.annotations.NotNull Throwable e) {
                                    showVideoEditFragment();
                                }

                                @Override
                                public void onComplete() {
                                }

                                @Override
                                public void onSubscribe(@org.jetbrains.annotations.NotNull Disposable disposable) {
                                    addDisposable(disposable);
                                }
                            });
                }
                Sly.Companion.postMessage(new PreviewFragmentChanged(false));
            } else {
                HashMap<String, String> params = new HashMap<>();
                String biId = materialItem.biId;
                params.put("material_id", biId == null ? "null" : biId);
                params.put("material_source_from", String.valueOf(materialItem.sourceFrom));
                StatisticsAgent.getInstance().onEvent("MaterialLocalVideoEditPreview", "", params);
                String previewVideo = materialItem.getPreviewVideo();
                Fragment fragment = currentFragment;
                if (fragment == null || !(fragment instanceof MaterialPreviewFragment)) {
                    MaterialPreviewFragment.Option option = null;
                    // Image and GIF templates get an image-only preview that is not marked as a
                    // result page.
                    if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                        option = new MaterialPreviewFragment.Option();
                        option.setJustForImagePreview(true);
                        option.setResultPage(false);
                    }
                    setCurrentFragment(MaterialPreviewFragment.newInstance(previewVideo, materialItem.getPreviewImgUrl(), option, materialItem.previewVideos));
                    getChildFragmentManager().beginTransaction().replace(R.id.video_play_container, currentFragment)
                            .commitAllowingStateLoss();
                }
                Sly.Companion.postMessage(new PreviewFragmentChanged(true));
            }
        }
    }

    public final String getFirstInputImage() {
        List<String> inputImages = getInputImages();
        // Null when there is no image, for example while the preview is shown.
        return inputImages.size() > 0 ? inputImages.get(0) : null;
    }

    public final void autoDownloadResource() {
        // Stores downloadRes in the arguments so onActivityCreated repeats the request after
        // recreation, then clicks the make button when resources are missing (state -1), which
        // runs the normal preparation chain.
        if (getArguments() != null) {
            getArguments().putBoolean("downloadRes", true);
        }
        if (!isAdded()) {
            Logger.warn(TAG, "download but is not added");
            return;
        }
        if (getSubmitState() == -1) {
            MaterialSubmitLayout layout = submitLayout;
            if (layout != null) {
                View mSubmitLayout = layout.mSubmitLayout;
                if (mSubmitLayout != null) {
                    mSubmitLayout.performClick();
                }
            }
        }
    }

    /**
     * 取绑定的字体下载信息
     */
    public final List<FontBean> buildFontBeans() {
        // One entry per name with path <fontResourcePath>/<name>.ttf, marked downloaded when the
        // file exists; e.g. name Title in /cache/font gives /cache/font/Title.ttf. No url is set
        // here. Null when there are no names.
        List<String> names = fontNames;
        if (names != null && !names.isEmpty()) {
            List<FontBean> beans = new ArrayList<>();
            for (int i = 0; i < fontNames.size(); i++) {
                FontBean fontBean = new FontBean();
                fontBean.name = fontNames.get(i);
                fontBean.path = fontResourcePath + File.separator + fontBean.name + ".ttf";
                if (new File(fontBean.path).exists()) {
                    fontBean.downloaded = true;
                }
                beans.add(fontBean);
            }
            return beans;
        }
        return null;
    }

    public final void disposeAll() {
        // A disposed CompositeDisposable also disposes anything added to it later, so this belongs
        // only in teardown.
        compositeDisposable.dispose();
    }

    public final List<String> collectFontNames() {
        // Distinct non-empty font names of all inputs in first-seen order; e.g. inputs A, A, B
        // give [A, B].
        List<String> names = new ArrayList<>();
        List<InputBean> inputList = materialItem.inputList;
        if (inputList != null && inputList.size() > 0) {
            for (InputBean inputBean : materialItem.inputList) {
                if (!TextUtils.isEmpty(inputBean.fontName) && !names.contains(inputBean.fontName)) {
                    names.add(inputBean.fontName);
                }
            }
        }
        return names;
    }

    /**
     * 解压本地素材资源
     */
    private void unzipResource(boolean autoPlay) {
        // Unzips the archive into inputResourcePath, using the downloading flag as its guard. On
        // success resources are marked ready and the editor is shown, with autoPlay deciding
        // whether it starts playing. On error the flag is cleared and a toast shows; resourceReady
        // is left as it was.
        if (downloading) {
            return;
        }
        downloading = true;
        Logger.info(TAG, "unzip Begin:" + localVideoFile.getAbsolutePath());
        LocalVideoResources.unzip(videoSourceUrl, localVideoFile.getAbsolutePath(), inputResourcePath)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "unZipResource failed",
                                buildErrorParams(e.getMessage()));
                        resetDownloading();
                        ToastUtil.showToast(R.string.str_app_prepare_material_fail);
                        Logger.error(TAG, "unzip Failed:" + localVideoFile.getAbsolutePath(), e);
                    }

                    @Override
                    public void onNext(Object o) {
                        resetDownloading();
                        resourceReady = true;
                        switchVideoPlayer(true, autoPlay);
                        // The watcher gets whatever fragment is current now; the editor arrives
                        // later, after the config request, and setCurrentFragment tells the
                        // watcher then.
                        refreshMaterialHelper();
                        Logger.info(TAG, "unzip Success:" + localVideoFile.getAbsolutePath());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final List<String> getInputImages() {
        Fragment fragment = currentFragment;
        if (fragment instanceof VideoEditFragment) {
            // Only the editor has input images; any other fragment gives an empty list.
            return ((VideoEditFragment) fragment).getInputImages();
        }
        return new ArrayList<>(0);
    }

    /**
     * 设置Font文件下载成功
     */
    private void markFontDownloaded(String url, String path) {
        // Stops at the first bean whose url and path both match; an unknown pair changes nothing.
        List<FontBean> beans = fontBeans;
        if (beans != null) {
            for (FontBean fontBean : beans) {
                if (TextUtils.equals(fontBean.url, url) && TextUtils.equals(fontBean.path, path)) {
                    fontBean.downloaded = true;
                    return;
                }
            }
        }
    }

    /**
     * 获取提交按钮状态，-1 表示资源（素材包、字体、模型）未准备好
     */
    private int getSubmitState() {
        // Combines the lock state from MaterialUtils with local readiness. Limit 0: when ready
        // (archive on disk, no font or model missing) it gives getMaxAdCount, or 5 while a reward
        // ad is due and unearned; otherwise -1. Limit 2: the same test gives 2 or -1. Any other
        // limit is returned as is, without file checks.
        int state = MaterialUtils.getAdCountLimit(materialItem);
        if (state == 0) {
            File file = localVideoFile;
            if (file != null && file.exists() && !needDownloadFonts() && !needLoadVenusModels()) {
                // Returning 5 also switches the player to the editor, so calling this method can
                // change the shown fragment.
                if (showRewardAd && !rewardEarned) {
                    switchVideoPlayer(true, true);
                    return 5;
                }
                return MaterialUtils.getMaxAdCount(materialItem);
            }
        } else {
            if (state != 2) {
                return state;
            }
            File file = localVideoFile;
            if (file != null && file.exists() && !needDownloadFonts() && !needLoadVenusModels()) {
                return state;
            }
        }
        return -1;
    }

    /**
     * 刷新提交按钮状态
     */
    private void refreshSubmitLayout() {
        // The button sits 20dp from the top while resources are missing (-1) and 10dp otherwise;
        // price, display price, size and the pro tag come from the material and sourceSize.
        if (submitLayout != null) {
            int state = getSubmitState();
            boolean showProTag = MaterialUtils.hasTwoGoodsToasts(materialItem) || MaterialUtils.hasToastType3(materialItem);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) submitLayout.getLayoutParams();
            if (state == -1) {
                layoutParams.topMargin = DimensionUtil.dp2px(20.0F);
            } else {
                layoutParams.topMargin = DimensionUtil.dp2px(10.0F);
            }
            submitLayout.setSubmitBtnState(state, materialItem.price, materialItem.displayPrice, sourceSize, showProTag);
        }
    }

    public final void loadRewardAd(String adId) {
        // Skipped when admob loading is disabled, when adId is null, and for members; a missing
        // PayService throws at requireNonNull.
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return;
        }
        if (adId == null) {
            return;
        }
        PayService payService = Axis.Companion.getService(PayService.class);
        Objects.requireNonNull(payService);
        if (!payService.isMember()) {
            AdServiceFactory.Companion companion = AdServiceFactory.Companion;
            // A preloaded ad gets this listener and is shown at once; onAdClosed releases the
            // service. Otherwise, onAdLoaded in rewardAdListener shows it when it arrives.
            if (companion.getInstance().getService().rewardAdService().isAdReady(adId)) {
                companion.getInstance().getService().rewardAdService().setListener(adId, rewardAdListener);
                companion.getInstance().getService().rewardAdService().showAd(requireActivity(), adId);
            } else {
                companion.getInstance().getService().rewardAdService().setListener(adId, rewardAdListener);
            }
        }
    }

    public final void reportWhatsAppShareClick() {
        // apk is true only when the material asks for the app package alongside and the service
        // has a path, the same test attachApkFile uses apart from the share file.
        HashMap<String, String> params = new HashMap<>();
        MaterialItem item = materialItem;
        params.put("id", item != null ? item.biId : "");
        params.put("name", item != null ? item.biName : "");
        VFlyApkService vFlyApkService = Axis.Companion.getService(VFlyApkService.class);
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        if (requiredInfo != null && requiredInfo.shareWidthVFlyApkFile > 0 && vFlyApkService != null
                && !TextUtils.isEmpty(vFlyApkService.fetchApkPath())) {
            params.put("apk", "true");
        } else {
            params.put("apk", "false");
        }
        StatisticsAgent.getInstance().onEvent("MaterialEditWAShareClick", "", params);
        Logger.info("whatsAppShare share click 1 " + params.get("apk"));
    }

    public final void handleVideoExportResult(String exportOutput) {
        // An empty path gives a retry toast; a missing, non-file or zero-length output is reported
        // as failed. A good file moves the bar to 100, opens the result page with request code 100
        // plus the editor's first image, video and music, and then deletes the temporary input
        // images in the background.
        exportCallback.stopProgressTimer();
        if (TextUtils.isEmpty(exportOutput)) {
            dismissSaveProgressDialog();
            ToastUtil.showToast(R.string.str_app_local_video_error_retry);
            return;
        }
        File videoFile = new File(exportOutput);
        if (videoFile.exists() && videoFile.isFile() && videoFile.length() > 0L) {
            MaterialEditActivity activity = (MaterialEditActivity) getActivity();
            if (activity == null) {
                return;
            }
            // A detached fragment returns above without opening the result page.
            onUpdateSaveProgressDialog(100);
            dismissSaveProgressDialog();
            Logger.info(TAG, "ExportVideo Success! Item: %s File: %s", materialItem.biId, videoFile.getAbsolutePath());
            // 跳转结果页
            MaterialEditResultActivity.startVideoResult(activity, materialItem, exportOutput, getFirstInputImage(), getFirstVideoPath(), getInputMusic(), 100);
            localVideoEditViewModel.reportExportSuccess(exportCallback.exportStartTime, materialItem.biId, materialItem.sdkEngine);
            Logger.info(TAG, "\u5408\u6210\u8017\u65f6:" + (SystemClock.elapsedRealtime() - exportCallback.exportStartTime));
            clearTmpImages();
        } else {
            Logger.info(TAG, "Video File is Not Exists! " + videoFile.getAbsolutePath());
            ToastUtil.showToast(R.string.str_app_local_video_error);
            localVideoEditViewModel.reportExportFail(materialItem);
            dismissSaveProgressDialog();
        }
    }

    public final void reportWhatsAppShareResult(int shareResult) {
        // Codes used here: 1 from onShareSuccess and -99 from onShareFail; without a share in
        // progress nothing is reported.
        if (shareInProgress) {
            HashMap<String, String> params = new HashMap<>();
            MaterialItem item = materialItem;
            params.put("id", item != null ? item.biId : "");
            params.put("code", String.valueOf(shareResult));
            params.put("name", item != null ? item.biName : "");
            VFlyApkService vFlyApkService = Axis.Companion.getService(VFlyApkService.class);
            MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
            if (requiredInfo != null && requiredInfo.shareWidthVFlyApkFile > 0 && vFlyApkService != null
                    && !TextUtils.isEmpty(vFlyApkService.fetchApkPath())) {
                params.put("apk", "true");
            } else {
                params.put("apk", "false");
            }
            StatisticsAgent.getInstance().onEvent("MaterialEditWAShareResult", "", params);
            shareInProgress = false;
            Logger.info("whatsAppShare onShareSuccess 1 " + params.get("apk") + ",code = " + shareResult);
        }
    }

    public final void cancelProAnimation() {
        ObjectAnimator animator = proAnimator;
        if (animator != null && animator.isRunning()) {
            proAnimator.cancel();
        }
    }

    public final File getExportDir() {
        // Falls back to a folder under the app cache dir when AppCacheFileUtil gives none, and
        // creates the folder when it is missing.
        File resultFile = AppCacheFileUtil.getCacheFile(".sky_video_result");//导出目录
        if (resultFile == null) {
            resultFile = new File(RuntimeContext.getAppContext().getCacheDir(), ".sky_video_result");
        }
        if (!resultFile.exists()) {
            resultFile.mkdirs();
        }
        return resultFile;
    }

    public final void initCoverImage() {
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        // Square cover sized to the screen width minus 20dp; e.g. 1080px wide at density 3 gives
        // 1020 × 1020.
        float width = DimensionUtil.getScreenWidth() - DimensionUtil.dp2pxFloat(20.0F);
        ViewSizeUtils.setViewSize(coverImage, width, 1.0F * width);
    }

    public final void exportGif(String sourcePath) {
        // Converts the exported video to a GIF next to it. The converter callbacks post UI work to
        // the main thread with ThreadUtil and do their reporting where they were called. An
        // exception thrown while starting gets the same cleanup and toast as onError.
        try {
            // Only the last extension changes; e.g. /cache/.sky_video_result/1234.mp4 becomes
            // /cache/.sky_video_result/1234.gif.
            String outputFile = sourcePath.substring(0, sourcePath.lastIndexOf(".")) + ".gif";
            MediaConverter exporter = new MediaConverter();
            exporter.setMediaListener(new IMediaListener() {
                private void onExportSuccess(String outResult) {
                    exportCallback.stopProgressTimer();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startImageResult(activity, materialItem, outResult);
                    }
                }

                private void onExportFailed() {
                    exportCallback.stopProgressTimer();
                    dismissSaveProgressDialog();
                    ToastUtil.showToast(R.string.str_app_local_gif_error_retry);
                }

                @Override
                public void onEnd() {
                    // The converter is released before the result page opens.
                    exporter.release();
                    ThreadUtil.runOnMainThread(() -> onExportSuccess(outputFile));
                    localVideoEditViewModel.reportExportSuccess(exportCallback.exportStartTime, materialItem.biId, materialItem.sdkEngine);
                    Logger.info(TAG, "ExportGif Success! Item: %s File: %s", materialItem.biId, outputFile);
                }

                @Override
                public void onError(int code, String msg) {
                    ThreadUtil.runOnMainThread(() -> onExportFailed());
                    localVideoEditViewModel.reportExportFail(materialItem);
                    Logger.info(TAG, "ExportGif Failed! Item: %s error code %s msg %s", materialItem.biId, code, msg);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + code + ", " + msg));
                    HashMap<String, String> errParams = new HashMap<>();
                    errParams.put("bi_id", materialItem.biId);
                    errParams.put("bi_name", materialItem.biName);
                    errParams.put("bi_cate_type", materialItem.biCateType);
                    errParams.put("ffmpeg_command", exporter.getCommand());
                    errParams.put("reason", "videoToGif failed:" + code + ", " + msg);
                    // The failure report includes the converter's command line so the failed
                    // conversion can be reproduced.
                    ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, errParams);
                    exporter.release();
                }

                @Override
                public void onExtraInfo(int code, String info) {
                }

                @Override
                public void onProgress(float progress) {
                }
            });
            exporter.videoToGif(sourcePath, outputFile);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            exportCallback.stopProgressTimer();
            dismissSaveProgressDialog();
            ToastUtil.showToast(R.string.str_app_local_gif_error_retry);
            localVideoEditViewModel.reportExportFail(materialItem);
            Logger.info(TAG, "ExportGif Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
        }
    }

    /**
     * 加载所需的Font信息
     */
    private void loadFontBeans(boolean requested) {
        // Fetches font information, including urls, when fonts are missing and it hasn't been
        // loaded yet. requested records that a user action is waiting; the result then continues
        // the chain (font download, archive download or unzip), otherwise it only calls
        // refreshResourceState. A call during a load only records the request.
        if (requested && !fontLoadRequested) {
            fontLoadRequested = true;
        }
        if (fontLoading) {
            return;
        }
        // No network: nothing starts, and fontLoading stays false so a later call can try again.
        if (NetworkUtil.getNetworkType() == -1) {
            ToastUtil.showToast(R.string.str_null_network);
            Log.e(TAG, "initFontBean \u7f51\u7edc\u4e0d\u53ef\u7528");
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (needDownloadFonts() && !fontsLoaded) {
            showLoadingView(getActivity().getString(R.string.str_app_font_prepare_tips));
            fontLoading = true;
            LocalVideoResources.loadFontBeans(fontResourcePath, fontNames)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ArrayList<FontBean>>() {
                        @Override
                        public void onNext(ArrayList<FontBean> loadedBeans) {
                            releaseFontLoading();
                            hideLoadingView();
                            fontsLoaded = true;
                            // A null result still marks fonts as loaded but keeps the old beans,
                            // so the chain does not continue from here.
                            if (loadedBeans != null) {
                                fontBeans = loadedBeans;
                                refreshSubmitLayout();
                                if (fontLoadRequested) {
                                    int state = getSubmitState();
                                    if (state != 0 && state != 2 && state != 4 && state != 3) {
                                        if (state == -1) {
                                            if (needDownloadFonts()) {
                                                downloadFonts();
                                            } else {
                                                downloadResource(3, 0);
                                            }
                                        }
                                    } else {
                                        unzipResource(false);
                                    }
                                } else {
                                    refreshResourceState();
                                }
                            }
                            Logger.info(TAG, "init Font Bean Success");
                        }

                        @Override
                        public void onComplete() {
                            Logger.info(TAG, "getFont complete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            releaseFontLoading();
                            hideLoadingView();
                            ToastUtil.showToast(R.string.str_app_prepare_font_fail);
                            Logger.error(TAG, "init Font Bean Failed", e);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            loadDisposable = disposable;
                            addDisposable(disposable);
                        }
                    });
        } else {
            // Nothing to fetch, so the loading flag is cleared.
            fontLoading = false;
        }
    }

    public final void exportImage(String sourcePath) {
        // Stops the simulated progress before converting; the result page opens only after the
        // converter's onEnd.
        exportCallback.stopProgressTimer();
        try {
            String imageOutPutPath = sourcePath.substring(0, sourcePath.lastIndexOf(".")) + ".jpg";
            MediaConverter exporter = new MediaConverter();
            exporter.setMediaListener(new IMediaListener() {
                private void onExportSuccess(String outResult) {
                    exportCallback.stopProgressTimer();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startImageResult(activity, materialItem, outResult);
                    }
                }

                private void onExportFailed() {
                    exportCallback.stopProgressTimer();
                    dismissSaveProgressDialog();
                    ToastUtil.showToast(R.string.str_app_local_image_error_retry);
                }

                @Override
                public void onEnd() {
                    exporter.release();
                    ThreadUtil.runOnMainThread(() -> onExportSuccess(imageOutPutPath));
                    localVideoEditViewModel.reportExportSuccess(exportCallback.exportStartTime, materialItem.biId, materialItem.sdkEngine);
                    Logger.info(TAG, "ExportImage Success! Item: %s File: %s", materialItem.biId, imageOutPutPath);
                }

                @Override
                public void onError(int code, String msg) {
                    ThreadUtil.runOnMainThread(() -> onExportFailed());
                    localVideoEditViewModel.reportExportFail(materialItem);
                    Logger.info(TAG, "ExportImage Failed! Item: %s error code %s msg %s", materialItem.biId, code, msg);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + code + ", " + msg));
                    HashMap<String, String> errParams = new HashMap<>();
                    errParams.put("bi_id", materialItem.biId);
                    errParams.put("bi_name", materialItem.biName);
                    errParams.put("bi_cate_type", materialItem.biCateType);
                    errParams.put("ffmpeg_command", exporter.getCommand());
                    errParams.put("reason", "videoToImage failed:" + code + ", " + msg);
                    ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, errParams);
                    exporter.release();
                }

                @Override
                public void onExtraInfo(int code, String info) {
                }

                @Override
                public void onProgress(float progress) {
                }
            });
            // Writes a .jpg next to the export, passing 0 as videoToImage's second argument; the
            // callbacks follow the same main-thread scheme as exportGif.
            exporter.videoToImage(sourcePath, 0, imageOutPutPath);
        } catch (Exception e) {
            dismissSaveProgressDialog();
            ToastUtil.showToast(R.string.str_app_local_image_error_retry);
            localVideoEditViewModel.reportExportFail(materialItem);
            Logger.info(TAG, "ExportImage Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * 是否是VIP会员
     */
    private boolean isVipMember() {
        return Axis.Companion.getService(PayService.class).isMember();
    }

    /**
     * 需要附带安装包分享时，改为多文件分享
     */
    public final void attachApkFile(Intent intent, File shareFile) {
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        if (requiredInfo != null && requiredInfo.shareWidthVFlyApkFile > 0 && shareFile != null) {
            VFlyApkService vFlyApkService = Axis.Companion.getService(VFlyApkService.class);
            if (vFlyApkService != null) {
                String apkPath = vFlyApkService.fetchApkPath();
                if (!TextUtils.isEmpty(apkPath)) {
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.setType("*/*");
                    intent.putExtra("skip_preview", true);
                    ArrayList<Uri> files = new ArrayList<>();
                    files.add(ShareFileUtils.getUriForFile(RuntimeContext.getAppContext(), shareFile));
                    files.add(ShareFileUtils.getUriForFile(RuntimeContext.getAppContext(), new File(apkPath)));
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                }
            }
        }
    }

    /**
     * 字体是否需要下载
     */
    private boolean needDownloadFonts() {
        // True when any bean is not on disk, with or without a url; null fontBeans means the
        // template needs no fonts.
        List<FontBean> beans = fontBeans;
        if (beans != null) {
            for (FontBean fontBean : beans) {
                if (!fontBean.downloaded) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否需要下载Venus模型
     */
    private boolean needLoadVenusModels() {
        // False when the model service is missing, so the chain then goes on without models.
        HashSet<String> models = requiredVenusModels;
        if (models != null && !models.isEmpty()) {
            VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
            if (venusResourceService != null) {
                return !venusResourceService.isHadLoadListSuccess(getVenusModelArray());
            }
        }
        return false;
    }

    private void dismissSaveProgressDialog() {
        SaveProgressDialog dialog = saveProgressDialog;
        if (dialog != null && dialog.isShowing()) {
            try {
                saveProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    public final String getFirstVideoPath() {
        Fragment fragment = currentFragment;
        if (fragment instanceof VideoEditFragment) {
            // Null unless the editor is shown; handleVideoExportResult passes it on to the result
            // page.
            return ((VideoEditFragment) fragment).getFirstVideoPath();
        }
        return null;
    }

    public MusicBean getInputMusic() {
        Fragment fragment = currentFragment;
        if (fragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) fragment).getInputMusic();
        }
        return null;
    }

    /**
     * Resolves three cache folders and stops with a permission dialog when one is missing. Then it
     * sets up the video source, fonts and the make button. When not restored and the archive is
     * usable (states 0, 2, 3, 4) it shows the cover and unzips; in any other case it marks
     * resources ready, shows the player in the saved mode and, for a send-to launch, clicks make.
     */
    @Override
    public void initData() {
        File cacheFile = AppCacheFileUtil.getCacheFile("localVideoEdit");
        if (cacheFile == null) {//检查权限
            Log.i(TAG, "initData: LOCALVIDEOEDIT \u4e0d\u53ef\u8bbf\u95ee");
            showPermissionDialog(getString(R.string.ve_can_not_access_cache_dir));
            return;
        }
        // e.g. /cache/localVideoEdit becomes /cache/localVideoEdit_for_sendTo for a send-to
        // launch, keeping its inputs apart.
        inputResourcePath = (sendToParams != null ? new File(cacheFile.getAbsolutePath() + "_for_sendTo") : cacheFile).getAbsolutePath();
        File fontFile = AppCacheFileUtil.getCacheFile(".localVideoLibFont");
        if (fontFile == null || !fontFile.exists()) {
            fontFile = AppCacheFileUtil.getCacheFile("localVideoLibFont_Secondary");
        }
        if (fontFile == null) {//检查权限
            Log.i(TAG, "initData: LOCALVIDEOLIBFONT \u4e0d\u53ef\u8bbf\u95ee");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        fontResourcePath = fontFile.getAbsolutePath();
        File waterFile = AppCacheFileUtil.getCacheFile(".waterEffect");
        if (waterFile == null) {//检查权限
            Log.i(TAG, "initData: WATEREFFECT \u4e0d\u53ef\u8bbf\u95ee");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        // The water effect folder is only checked for access; its path isn't kept.
        waterFile.getAbsolutePath();
        requiredVenusModels = collectVenusModels();
        // 初始化本地视频信息
        initVideoSource(materialItem.videoSource);
        submitLayout.setSubmitText(materialItem.biSubmitName);
        // 初始化字体资源
        fontNames = collectFontNames();
        fontBeans = buildFontBeans();
        // Beans built from disk alone have no urls, so fontsLoaded false makes the click path
        // fetch font information first; this background fetch does not continue the chain.
        if (needDownloadFonts()) {//需要下载字体
            fontsLoaded = false;
            loadFontBeans(false);
            Log.i(TAG, "initData: isNeedLoadFonts=true");
        }
        refreshSubmitLayout();
        submitLayout.setSubmitClickListener(submitClickListener);
        submitLayout.setWaterListener(waterListener);
        submitLayout.setNoWaterListener(noWaterListener);
        int state = getSubmitState();
        // States 0, 2, 3 and 4 all mean the archive is on disk; -1 and restored fragments take the
        // other branch.
        if (!restored && (state == 0 || state == 2 || state == 4 || state == 3)) {
            showCoverImage();
            unzipResource(true);
        } else {
            resourceReady = true;
            switchVideoPlayer(previewState, true);
            if (sendToParams != null) {
                // A send-to launch goes straight into the make flow through the same handler as a
                // tap.
                submitClickListener.onClick(submitLayout);
            }
        }
    }

    /**
     * Watches two LiveData values with this fragment as lifecycle owner: watermark removal
     * refreshes the pro bar and editor button, and the resource load state drives the download
     * dialog, retries and reports. The pro bar click opens the watermark removal offer.
     */
    @Override
    public void initListener() {
        // 水印解锁状态改变
        materialEditViewModel.getWatermarkRemoved().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean removed) {
                refreshWatermarkState();
            }
        });
        // 资源下载状态监听
        localVideoEditViewModel.getLoadState().observe(this, new Observer<LoadState>() {
            // Highest percent shown on the download dialog; the start case seeds it, so a retry
            // resumes from it.
            public int curProgress;
            public long consumeTime;

            @Override
            public void onChanged(LoadState loadState) {
                if (loadState == null) {
                    return;
                }
                // Status codes: 0 success, 1 progress, 2 failure, 3 start, 4 cancel; other values
                // are handled as failure. extra is an array: [0] elapsed time used as seconds, [1]
                // retry count, [2] starting progress. The report codes passed on are 1 success, 2
                // download failure, 3 unzip or other failure and 0 cancel.
                switch (loadState.status) {
                    case 0: {
                        Logger.info(TAG, "download res status: SUCCESS");
                        resetDownloading();
                        dismissDownloadProgressDialog();
                        refreshSubmitLayout();
                        resourceReady = true;
                        // 下载资源完成，需要加载到本地素材播放器中
                        switchVideoPlayer(true, true);
                        // The report takes seconds and milliseconds, so the seconds value is
                        // multiplied by 1000.
                        consumeTime = (Long) ((Object[]) loadState.extra)[0];
                        long consume = consumeTime;
                        localVideoEditViewModel.reportDownloadResult(materialItem.biId, 1, (int) consume, consume * 1000L, videoSourceUrl, "success");
                        break;
                    }
                    case 1:
                        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()
                                && getActivity() != null && isAdded()) {
                            updateProgress((int) (loadState.progress * 100.0F));
                        }
                        break;
                    case 2: {
                        consumeTime = (Long) ((Object[]) loadState.extra)[0];
                        Logger.error(TAG, loadState.error, "MaterialDownload:url=%s ,consumeTime=%d ,curProgress=%d",
                                videoSourceUrl, consumeTime, curProgress);
                        // Unzip failures are not retried; they are reported with code 3 and end
                        // the download.
                        if (loadState.error instanceof UnZipException) {
                            // 解压失败，属于服务或者模板包的问题
                            StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail",
                                    "\u89e3\u538b\u7d20\u6750\u5305\u5931\u8d25", buildErrorParams(loadState.error.getMessage()));
                            long consume = consumeTime;
                            Throwable error = loadState.error;
                            localVideoEditViewModel.reportDownloadResult(materialItem.biId, 3, (int) consume, consume * 1000L,
                                    videoSourceUrl, error != null ? error.getMessage() : "null-1");
                            resetDownloading();
                            dismissDownloadProgressDialog();
                            if (NetworkUtil.getNetworkType() == -1) {
                                ToastUtil.showToast(R.string.str_null_network);
                            } else {
                                String sessionId = MaterialErrorReporter.getSessionId();
                                ToastUtil.showToast(sessionId + "-" + getString(R.string.str_app_download_fail));
                                MaterialErrorReporter.report(sessionId + "-material unzip fail");
                            }
                        } else if (NetworkUtil.getNetworkType() == 1) {
                            // 网络可用时重试，重试次数减一
                            resetDownloading();
                            // e.g. a failure in the first try carries retry count 3 and calls
                            // downloadResource(2, curProgress), so the bar continues where it
                            // stopped.
                            int retryCount = (Integer) ((Object[]) loadState.extra)[1];
                            downloadResource(retryCount - 1, curProgress);
                        } else {
                            Throwable error = loadState.error;
                            StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail",
                                    "\u4e0b\u8f7d\u7d20\u6750\u5305\u5931\u8d25",
                                    buildErrorParams(error == null ? "\u4e0b\u8f7d\u7d20\u6750\u5305\u5931\u8d25" : error.getMessage()));
                            long consume = consumeTime;
                            localVideoEditViewModel.reportDownloadResult(materialItem.biId, 2, (int) consume, consume * 1000L,
                                    videoSourceUrl, error != null ? error.getMessage() : "null-2");
                            resetDownloading();
                            dismissDownloadProgressDialog();
                            if (NetworkUtil.getNetworkType() == -1) {
                                ToastUtil.showToast(R.string.str_null_network);
                            } else {
                                String sessionId = MaterialErrorReporter.getSessionId();
                                ToastUtil.showToast(sessionId + "-" + getString(R.string.str_app_download_fail));
                                MaterialErrorReporter.report(sessionId + "-material download fail");
                            }
                        }
                        break;
                    }
                    case 3:
                        Logger.info(TAG, "download res status: START");
                        startTime = System.currentTimeMillis();
                        showProgressDialog();
                        // A retry restores its progress here; updateProgress(10) can't lower it
                        // because of the max.
                        curProgress = (Integer) ((Object[]) loadState.extra)[2];
                        updateProgress(10);    // 增加本地基础进度
                        break;
                    case 4: {
                        // 以页面点击取消按钮为取消临界点
                        long consume = (int) (System.currentTimeMillis() - startTime);
                        // consume is in milliseconds here, hence /1000 for the seconds field; code
                        // 0 marks a user cancel.
                        localVideoEditViewModel.reportDownloadResult(materialItem.biId, 0, (int) (consume / 1000L), consume,
                                videoSourceUrl, "cancel");
                        resetDownloading();
                        dismissDownloadProgressDialog();
                        ToastUtil.showInfoToast(R.string.str_app_cancel_down_material);
                        StatisticsAgent.getInstance().onEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
                        break;
                    }
                    default: {
                        // Reports use the elapsed time stored by the last start or failure case.
                        long consume = consumeTime;
                        Throwable error = loadState.error;
                        localVideoEditViewModel.reportDownloadResult(materialItem.biId, 3, (int) consume, consume * 1000L,
                                videoSourceUrl, error != null ? error.getMessage() : "null-3");
                        String sessionId = MaterialErrorReporter.getSessionId();
                        ToastUtil.showToast(sessionId + "-" + getString(R.string.str_app_download_fail));
                        MaterialErrorReporter.report(sessionId + "-material default download fail");
                        Throwable defaultError = loadState.error;
                        StatisticsAgent.getInstance().onEvent("MaterialLocalVideoLoadingResourceFail", "defaultError",
                                buildErrorParams(defaultError == null ? "defaultError" : defaultError.toString()));
                        break;
                    }
                }
            }

            public final void updateProgress(int progress) {
                // Updates only while the dialog is up and the fragment is attached; max keeps the
                // bar from moving back.
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()
                        && getActivity() != null && isAdded()) {
                    curProgress = Math.max(progress, curProgress);
                    downloadProgressDialog.setProgress(curProgress);
                }
            }
        });
        proRl.setOnClickListener(this::onProBottomClick);
    }

    /**
     * Finds the views, tells the host whether pro offers are off, starts the pro bar animation for
     * non-members and reads the daily reward-ad limit, -1 when unset.
     */
    @Override
    public void initView(Bundle savedInstance) {
        submitLayout = (MaterialSubmitLayout) findViewById(R.id.submit_btn);
        proRl = findViewById(R.id.proRl);
        proFlow = findViewById(R.id.proFlow);
        if (onDisableProListener != null) {
            onDisableProListener.onDisablePro(isVipMember());
        }
        if (isVipMember()) {
            proRl.setVisibility(View.GONE);
        } else {
            proRl.setVisibility(View.VISIBLE);
            StatisticsAgent.getInstance().onEvent("MaterialProActionShow", "bottom");
            startProAnimation();
        }
        initCoverImage();
        rewardAdTimes = SharedPrefUtils.getInt("PlayInterAdTimes", -1);
    }

    public final void retryLoadVenusModels() {
        // Called from onResume: when models are still missing, asks the service to load them again
        // after one second. No dialog or listener is set up by this call.
        if (needLoadVenusModels()) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Axis.Companion.getService(VenusResourceService.class).startLoad(getVenusModelArray());
                }
            }, 1000L);
        }
    }

    public void refreshWatermarkState() {
        // The pro bar and the editor's watermark button show only for non-members who haven't
        // removed the watermark, and the bar's animation starts or stops to match.
        View view = proRl;
        if (view != null) {
            boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
            proRl.setVisibility(!isVipMember() && !watermarkRemoved ? View.VISIBLE : View.GONE);
            if (!isVipMember() && !watermarkRemoved) {
                startProAnimation();
            } else {
                cancelProAnimation();
            }
        }
        if (currentFragment instanceof VideoEditFragment) {
            boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
            ((VideoEditFragment) currentFragment).setWatermarkBtnVisible(!isVipMember() && !watermarkRemoved, watermarkClickListener);
            if (!isVipMember()) {
                StatisticsAgent.getInstance().onEvent("MaterialProActionShow", "waterClose");
            }
        }
    }

    public final void preloadSubLockGoods() {
        // Same conditions as the subscription branch of the make button: positive id, flag 41 and
        // not a member.
        MaterialItem item = materialItem;
        if (item != null && item.id > 0 && MaterialUtils.hasRequiredFlag41(item) && !MaterialUtils.isMember(materialItem)) {
            PayService payService = Axis.Companion.getService(PayService.class);
            if (payService != null) {
                payService.preLoadMaterialSubLockGoods(1, materialItem.id);
            }
        }
    }

    public final void removeDisposable(Disposable disposable) {
        if (disposable != null) {
            compositeDisposable.remove(disposable);
        }
    }

    /**
     * Repeats an auto-download request stored by autoDownloadResource in the arguments, so it
     * survives recreation.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("downloadRes")) {
            autoDownloadResource();
        }
    }

    /**
     * Subscribes to both event buses and the holder watcher before checking arguments. ViewModels
     * come from the activity's provider, so they are shared with the activity and outlive this
     * fragment. With saved state, restored holds only when the saved hash is non-zero and equals
     * the ViewModel's; the editor is found by tag, and options and mode come from the bundle.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Sly.Companion.subscribe(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        materialHelper = new FragmentVideoHolderWatcher((Application) RuntimeContext.getAppContext());
        materialHelper.register();
        restored = savedInstanceState != null;
        Bundle args = getArguments();
        if (args == null) {
            ToastUtil.showToast(R.string.str_app_param_error);
            Logger.error(TAG, "MaterialLocalVideoEditFragment Args null");
            return;
        }
        if (args.containsKey("arg_material_item")) {
            materialItem = (MaterialItem) getArguments().getSerializable("arg_material_item");
        }
        if (materialItem == null) {
            ToastUtil.showToast(R.string.str_app_param_error);
            Logger.error(TAG, "MaterialLocalVideoEditFragment MaterialItem NULL");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // 获取最外层Activity的ViewModel
            ViewModelProvider provider = new ViewModelProvider(activity);
            provider.get(EffectRecordModel.class);
            localVideoEditViewModel = provider.get(MaterialLocalVideoEditViewModel.class);
            materialEditViewModel = provider.get(MaterialEditViewModel.class);
        }
        if (savedInstanceState != null) {
            long resourceHashCode = savedInstanceState.getLong("bundle_resource_hash", 0L);
            // e.g. a hash saved as 0 because a download was running gives false, so initData
            // unzips again.
            restored = resourceHashCode != 0L && resourceHashCode == localVideoEditViewModel.getResourceHash();
            setCurrentFragment(getChildFragmentManager().findFragmentByTag("tag_video_fragment"));
            videoEditOptions = (VideoEditOptions) savedInstanceState.getSerializable("bundle_video_edit_options");
            previewState = savedInstanceState.getBoolean("bundle_preview_state", false);
            Logger.info(TAG, "is Recover Fragment: %s", restored);
        }
        Logger.info(TAG, "MaterialItem " + materialItem.biId);
        sendToParams = (SystemSendToHelper.SendToParams) args.getSerializable("ext_key_send_to_params");
        // initPlayerHelper calls requireActivity and runs after materialItem and any restored
        // fragment are set.
        initPlayerHelper();
        MaterialLocalVideoEditViewModel viewModel = localVideoEditViewModel;
        if (viewModel != null) {
            viewModel.setMaterialItem(materialItem);
        }
        preloadSubLockGoods();
    }

    @Override
    public void onDestroy() {
        dismissFontProgressDialog();
        dismissDownloadProgressDialog();
        dismissSaveProgressDialog();
        dismissVenusProgressDialog();
        cancelVenusLoad();
        ThreadUtil.getMainHandler().removeCallbacks(shareDialogDismissRunnable);
        super.onDestroy();
        disposeAll();
        ExportCallback callback = exportCallback;
        if (callback != null) {
            callback.stopProgressTimer();
        }
        Logger.info(TAG, "MaterialLocalVideo Destroy");
        Sly.Companion.unSubscribe(this);
        EventBus.getDefault().unregister(this);
        unregisterShareListener();
        cancelProAnimation();
        playerHelper.release();
        InterceptorDelegate.INSTANCE.clearDelegate();
        FragmentVideoHolderWatcher helper = materialHelper;
        if (helper != null) {
            helper.unregister();
        }
    }

    /**
     * Refreshes for an unlock of this material, its watermark purchase id or any member purchase
     * id; a refresh can start an unzip through refreshResourceState.
     */
    @Subscribe
    public void onEventMainThread(MaterialUnlockEvent event) {
        if (event != null) {
            MaterialItem item = materialItem;
            if (item != null && (event.materialId.equals(item.biId) || event.materialId.equals(materialItem.getWaterPayBiId())
                    || MaterialUtils.isMemberPayId(event.materialId))) {
                refreshSubmitLayout();
                refreshResourceState();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = currentFragment;
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Order: the pending runnable, removal of the share-dismiss callback, then an export that
     * finished while paused, the make count read back from preferences and a model retry.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        Runnable runnable = resumeRunnable;
        if (runnable != null) {
            runnable.run();
            resumeRunnable = null;
        }
        ThreadUtil.getMainHandler().removeCallbacks(shareDialogDismissRunnable);
        if (exportReady) {
            processExportResult();
        }
        refreshMakeClickState();
        retryLoadVenusModels();
    }

    /**
     * The resource hash is saved only when resources are ready and nothing is downloading, so
     * recreation during a download does not count as restored.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("bundle_preview_state", previewState);
        outState.putSerializable("bundle_video_edit_options", videoEditOptions);
        if (!downloading && resourceReady) {
            outState.putSerializable("bundle_resource_hash", localVideoEditViewModel.getResourceHash());
        }
    }

    /**
     * Only WA channel failures count; they stop listening and report -99.
     */
    @Override
    public void onShareFail(int shareFrom, @org.jetbrains.annotations.NotNull String shareChannel) {
        if ("WA".equals(shareChannel)) {
            unregisterShareListener();
            reportWhatsAppShareResult(-99);
        }
    }

    /**
     * Only WA channel results count: closes the share dialog, unlocks the share lock and reports
     * success.
     */
    @Override
    public void onShareSuccess(int shareFrom, @org.jetbrains.annotations.NotNull String shareChannel) {
        if ("WA".equals(shareChannel)) {
            MaterialShareDialog dialog = shareDialog;
            if (dialog != null && dialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
            MaterialLocalVideoEditViewModel viewModel = localVideoEditViewModel;
            if (viewModel != null) {
                MaterialItem item = materialItem;
                if (item != null) {
                    viewModel.unlockShareLock(item);
                }
            }
            unregisterShareListener();
            reportWhatsAppShareResult(1);
        }
    }

    private void onUpdateSaveProgressDialog(int progress) {
        // Ignored unless the dialog is showing and the fragment is attached.
        SaveProgressDialog dialog = saveProgressDialog;
        if (dialog != null && dialog.isShowing() && isAdded()) {
            saveProgressDialog.setProgress(progress);
        }
    }

    public final void unregisterShareListener() {
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            shareService.unRegisterWhatsAppShareListener(this);
        }
    }

    private HashMap<String, String> buildErrorParams(String errMsg) {
        // net_type is netDisable when no network is available, otherwise the type name from
        // NetworkUtils.
        HashMap<String, String> params = new HashMap<>();
        params.put("result_msg", errMsg);
        String netType = NetworkUtils.getNetworkTypeName(RuntimeContext.getAppContext());
        params.put("net_type", !NetworkUtils.isNetworkAvailable(RuntimeContext.getAppContext()) ? "netDisable" : netType);
        return params;
    }

    private void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public final void clearTmpImages() {
        // Runs on a background thread; the image list is read there from the current fragment.
        ThreadUtil.runOnBackground(() -> deleteTmpImages());
    }

    private void refreshResourceState() {
        // Starts an unzip after an unlock or payment unless the editor is already ready; states 0,
        // 2, 3 and 4 mean the archive is on disk.
        if (resourceReady && previewState) {
            return;
        }
        int state = getSubmitState();
        if (state == 0 || state == 2 || state == 3 || state == 4) {
            unzipResource(true);
        }
    }

    public final void saveVideo(boolean needWatermark) {
        // Tags crash reports with the material's id, name, url and device id, then asks the editor
        // to export to <exportDir>/<millis>.mp4 with exportCallback. Playback pauses and any
        // earlier progress timer stops first. Without the editor, a "preparing" toast shows.
        CommonService commonService = Axis.Companion.getService(CommonService.class);
        String guid = commonService != null ? commonService.getGuid() : "null";
        if (materialItem != null) {
            FirebaseCrashlytics.getInstance().setCustomKey("\u7d20\u6750ID", materialItem.biId);
            FirebaseCrashlytics.getInstance().setCustomKey("\u7d20\u6750\u540d\u79f0", materialItem.biName);
            FirebaseCrashlytics.getInstance().setCustomKey("\u7d20\u6750URL", materialItem.resourceURL());
            FirebaseCrashlytics.getInstance().setCustomKey("\u6d77\u5ea6ID", guid);
            FirebaseCrashlytics.getInstance().setCustomKey("\u6a21\u677f3.0", "\u662f");
        }
        Fragment fragment = currentFragment;
        if (fragment instanceof VideoEditFragment) {
            VideoEditFragment videoEditFragment = (VideoEditFragment) fragment;
            videoEditFragment.pausePlayback();
            exportCallback.stopProgressTimer();
            exportCallback.waterMarkRemoved = false;
            KLog.verbose(TAG, "SaveVideo " + needWatermark + " Original Water:" + exportCallback.waterMarkRemoved);
            File exportDir = getExportDir();
            if (exportDir == null) {
                return;
            }
            videoEditFragment.exportVideo(new File(exportDir, System.currentTimeMillis() + ".mp4"), needWatermark, exportCallback);
        } else {
            ToastUtil.showInfoToast(R.string.str_app_material_prepare);
        }
    }

    private void showProgressDialog() {
        // Called from the load-state start case. It reuses the dialog or creates it with the
        // download ad id when the admob ids give one, and sets downloading so downloadResource
        // won't start twice.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (downloadProgressDialog == null) {
            GpAdIds ids = GpAdIdConfig.INSTANCE.getAdmobIds();
            if (ids != null) {
                String materialEditDownloadAdId = ids.getMaterialEditDownloadAdId();
                if (materialEditDownloadAdId != null) {
                    downloadProgressDialog = new DownloadProgressDialog(activity, materialEditDownloadAdId);
                    downloadProgressDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        downloadProgressDialog.setProgress(0);
        downloadProgressDialog.setOnCancelListener(this::onDownloadDialogCancelled);
        downloading = true;
        downloadProgressDialog.show();
    }

    /**
     * 展示合成进度
     */
    private void showSaveProgress() {
        // Back can't dismiss the dialog; its cancel button runs cancelSave, and the close button
        // shows after materialItem.showCloseBtn.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (saveProgressDialog == null) {
            saveProgressDialog = new SaveProgressDialog(activity);
            saveProgressDialog.setCancelable(false);
            saveProgressDialog.setCloseBtnDelay(materialItem.showCloseBtn);
        }
        saveProgressDialog.setMessage(R.string.str_app_generate_ing);
        saveProgressDialog.setProgress(0);
        saveProgressDialog.setOnCancelClickListener(this::onSaveProgressCancelClick);
        saveProgressDialog.show();
        exportStartTime = SystemClock.elapsedRealtime();
    }

    private void releaseFontLoading() {
        // Runs on both font results: removes the finished subscription and allows a new
        // font-information request.
        removeDisposable(loadDisposable);
        loadDisposable = null;
        fontLoading = false;
    }

    /**
     * Runs on the main thread after the config request in switchVideoPlayer, which built
     * videoEditOptions before starting it.
     */
    private void onAiExtConfLoaded(Object conf) {
        // 将模板配置写入InputBeanList
        AiExtConfUtils.applyToInputBeans(conf, videoEditOptions.inputBeanList);
        showVideoEditFragment();
    }

    /**
     * 取消字体文件下载任务
     */
    private void cancelFontDownload() {
        // Uses the same hashCode tag that downloadFonts passed to MultiDownloader.
        MultiDownloader.cancel(hashCode());
        fontDownloading = false;
    }

    /**
     * 初始化本地视频信息
     */
    public final void initVideoSource(String videoSource) {
        materialItem.videoSource = videoSource;
        videoSourceUrl = videoSource;
        sourceSize = LocalVideoResources.getSourceSize(videoSource);
        localVideoFile = new File(AppCacheFileUtil.getCacheFile(".localVideo"),
                materialItem.id + "_" + materialItem.biId + File.separator + LocalVideoResources.getFileName(videoSourceUrl));
    }

    /**
     * 重置下载状态
     */
    private void resetDownloading() {
        downloading = false;
    }

    public final void setCurrentFragment(Fragment fragment) {
        // Single place that changes currentFragment, keeping both helpers on the same fragment.
        currentFragment = fragment;
        playerHelper.setFragment(fragment);
        FragmentVideoHolderWatcher helper = materialHelper;
        if (helper != null) {
            helper.setFragment(fragment);
        }
    }

    /**
     * 取消Venus模型下载任务
     */
    public final void cancelVenusLoad() {
        // Clears the loading flag first so a new load can start even when the service is missing.
        venusLoading = false;
        VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
        if (venusResourceService != null) {
            VenusProgressListener listener = venusListener;
            if (listener != null) {
                venusResourceService.unRegister(listener);
                venusListener = null;
            }
        }
    }

    public final void registerShareListener() {
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            shareService.registerWhatsAppShareListener(this);
        }
    }

    private void refreshMaterialHelper() {
        // Gives the watcher the current fragment and refreshes it; called after a successful
        // unzip.
        materialHelper.setFragment(currentFragment);
        materialHelper.update();
    }

    public final void refreshMakeClickState() {
        // Reads the stored count back, resets it on a new day and recomputes showRewardAd without
        // loading an ad; the button then shows state 5 when the limit is reached.
        makeClickCount = SharedPrefUtils.getInt("MakeClick", 0);
        String date = new SimpleDateFormat("MMdd", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
        if (!date.equals(SharedPrefUtils.getString("MakeClickDate", ""))) {
            makeClickCount = 0;
            SharedPrefUtils.putString("MakeClickDate", date);
        }
        int count = makeClickCount;
        int limit = rewardAdTimes;
        if (count >= limit && limit != -1) {
            showRewardAd = true;
        } else {
            showRewardAd = false;
        }
        refreshSubmitLayout();
    }

    public final void initPlayerHelper() {
        // Needs an attached fragment because of requireActivity; onCreate calls it after the
        // arguments are read.
        playerHelper.setMaterialItem(materialItem);
        playerHelper.setFragment(currentFragment);
        playerHelper.setActivity(requireActivity());
        playerHelper.init();
    }

    private void showAppInstallLockDialog() {
        ((EditControl) currentFragment).pausePlayback();
        // The current fragment has to implement EditControl and was paused just above;
        // biRequiredExt must be present to build the lock info.
        StatisticsAgent.getInstance().onEvent(getContext(), "MaterialLocalVideoAppInstallLockShow", materialItem.biId);
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        AppInstallLockInfo lockInfo = new AppInstallLockInfo(requiredInfo.app, requiredInfo.icon, requiredInfo.title,
                requiredInfo.desc, requiredInfo.url, requiredInfo.packageName);
        Axis.Companion.getService(CommOptExtService.class)
                .showAppInstallLockDialog(getActivity(), lockInfo, this::onAppInstallLockAction);
    }

    public final void checkFolderExists(String path) {
        // Creates only the last path element (mkdir); a failure is logged and reported, and
        // nothing is thrown.
        if (TextUtils.isEmpty(path)) {
            Logger.error(TAG, "checkFolderExists empty");
            return;
        }
        File file = new File(path);
        if (!file.exists() && !file.mkdir()) {
            Logger.error(TAG, "checkFolderExists mkdir failed path=" + path);
            HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.FOLDER_NOT_EXISTS, path, "", "", "");
            return;
        }
        Log.i(TAG, "checkFolderExists exists path=" + path);
        Logger.info(TAG, "checkFolderExists exists path=" + path);
    }

    private void showCommentLockDialog() {
        // The comment lock dialog is owned by CommOptExtService; this only passes the material id.
        Axis.Companion.getService(CommOptExtService.class).showCommentLockDialog(getActivity(), materialItem.biId);
    }

    @Subscribe
    public void onEventMainThread(SubmitTextChangedEvent event) {
        if (submitLayout != null && event != null) {
            MaterialItem item = materialItem;
            if (item != null && (event.materialId.equals(item.biId) || event.materialId.equals(materialItem.getWaterPayBiId()))) {
                submitLayout.setSubmitText(materialItem.biSubmitName);
            }
        }
    }

    @Override
    public void doSubmit(HashMap<String, String> params) {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_local_video_edit_fragment2;
    }

    /**
     * Venus模型加载进度监听
     */
    public class VenusProgressListener implements VenusLoadListener {
        /**
         * Per-model fraction from 0 to 1; models the service listed as loaded start at 1.
         */
        public HashMap<String, Float> progressMap = new HashMap<>();
        public int lastProgress = 0;
        public String[] modelTypes;
        public float totalProgress;

        /**
         * e.g. two types, one already loaded: computeProgress gives 0.5, so the dialog starts at
         * 50%.
         */
        public VenusProgressListener(String[] types, HashMap<String, String[]> loadedList) {
            modelTypes = types;
            if (loadedList != null) {
                for (String key : loadedList.keySet()) {
                    progressMap.put(key, 1.0F);
                }
            }
            updateProgress((int) ((totalProgress = computeProgress()) * 100.0F));
        }

        public final void updateProgress(int progress) {
            // Updates only while the dialog is up and the fragment is attached; max keeps the bar
            // from moving back.
            if (venusProgressDialog != null && venusProgressDialog.isShowing()
                    && getActivity() != null && isAdded()) {
                lastProgress = Math.max(progress, lastProgress);
                venusProgressDialog.setProgress(lastProgress);
            }
        }

        /**
         * Each type weighs 1/n; e.g. two types at 1.0 and 0.5 give 0.5 + 0.25 = 0.75, shown as 75.
         */
        public float computeProgress() {
            String[] types = modelTypes;
            float progress = 0.0F;
            for (String type : types) {
                progress += (progressMap.get(type) != null ? progressMap.get(type).floatValue() : 0.0F) * (1.0F / modelTypes.length);
            }
            return progress;
        }

        /**
         * Any single failure ends the whole load: listener removed, dialog closed, flag cleared.
         * The toast depends on the cause: "no space left" in the message, no network, or else the
         * error's message (fallback "model fail!") with the session id. The crash report is
         * recorded even when the service is missing.
         */
        @Override
        public void onSingleVenusFail(@org.jetbrains.annotations.NotNull String modelType, Throwable throwable, VenusLoadError loadError) {
            VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);
            if (venusService != null) {
                venusService.unRegister(this);
                dismissVenusProgressDialog();
                venusLoading = false;
                if ((throwable != null ? "" + throwable.getMessage() : "").toLowerCase(Locale.US).contains("no space left")) {
                    KLog.verbose(TAG, modelType + ":onSingleVenusFail:no space left");
                    ToastUtil.showToast(R.string.str_venus_model_load_fail_no_space);
                } else if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getAppContext())) {
                    KLog.verbose(TAG, modelType + ":onSingleVenusFail:net error");
                    ToastUtil.showToast(R.string.str_venus_model_load_fail);
                } else {
                    String tipTxt;
                    if (loadError != null && loadError.getMessage() != null && !loadError.getMessage().isEmpty()) {
                        tipTxt = loadError.getMessage();
                    } else {
                        tipTxt = "model fail!";
                    }
                    KLog.verbose(TAG, modelType + ":onSingleVenusFail:" + tipTxt);
                    String sessionId = MaterialErrorReporter.getSessionId();
                    if (loadError != null && loadError.getCode() == VenusErrorCode.ERROR_DOWNLOAD) {
                        KLog.verbose(TAG, modelType + ":ERROR_DOWNLOAD fail to retry");
                        ToastUtil.showToast(sessionId + "-" + tipTxt);
                    } else {
                        ToastUtil.showToast(sessionId + "-" + tipTxt);
                    }
                    MaterialErrorReporter.report(sessionId + "-" + tipTxt);
                }
            }
            FirebaseCrashlytics.getInstance().setCustomKey("modelType", modelType);
            FirebaseCrashlytics.getInstance().setCustomKey("errorCode", loadError == null ? -1 : loadError.getCode());
            if (throwable != null) {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } else {
                int errorCode = loadError != null ? loadError.getCode() : -1;
                FirebaseCrashlytics.getInstance().recordException(new Exception("modelType:" + modelType + ", errorCode:" + errorCode));
            }
        }

        @Override
        public void onSingleVenusLoading(@org.jetbrains.annotations.NotNull String modelType, float progress) {
            progressMap.put(modelType, progress);
            // totalProgress never goes down, so a model whose progress restarts won't lower the
            // bar.
            updateProgress((int) ((totalProgress = Math.max(computeProgress(), totalProgress)) * 100.0F));
        }

        /**
         * Continues only when the total reaches 1 and the service confirms every type. Then states
         * 0, 2, 3 and 4 unzip; any other state goes on to font information, font files or the
         * archive download.
         */
        @Override
        public void onSingleVenusSuccess(@org.jetbrains.annotations.NotNull String modelType,
                                         @org.jetbrains.annotations.NotNull String[] paths) {
            progressMap.put(modelType, 1.0F);
            totalProgress = Math.max(computeProgress(), totalProgress);
            VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
            if (venusResourceService != null && totalProgress >= 1.0F && venusResourceService.isHadLoadListSuccess(modelTypes)) {
                venusResourceService.unRegister(this);
                updateProgress(100);
                dismissVenusProgressDialog();
                venusLoading = false;
                int state = getSubmitState();
                if (state != 0 && state != 2 && state != 4 && state != 3) {
                    if (needDownloadFonts() && !fontsLoaded) {
                        loadFontBeans(true);
                        return;
                    }
                    if (needDownloadFonts()) {
                        downloadFonts();
                        return;
                    }
                    downloadResource(3, 0);
                } else {
                    unzipResource(false);
                }
            }
        }

        @Override
        @org.jetbrains.annotations.Nullable
        public String[] validModelTypeList() {
            // The service receives the same types this listener tracks.
            return modelTypes;
        }
    }

    /**
     * 视频合成回调，合成过程中模拟推进进度
     */
    public class ExportCallback implements VideoExportListener {
        /**
         * Reset to false by saveVideo; only the save log line reads it in this file.
         */
        public boolean waterMarkRemoved;
        /**
         * Percent shown on the save dialog, pushed up by the timer and by engine reports;
         * onPreExport sets it back to 0 for each export.
         */
        public int exportProgress = 0;
        /**
         * Last percent reported by the engine, compared when the shown value reaches 95 to decide
         * on the overtime report.
         */
        public int reportedProgress = 0;
        /**
         * Set in onPreExport and used by the success reports in handleVideoExportResult,
         * exportImage and exportGif.
         */
        public long exportStartTime = 0L;
        /**
         * Message 0 is one tick: +1 up to 100, update the dialog, schedule the next tick;
         * removeMessages first keeps a single tick queued.
         */
        public Handler progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    progressHandler.removeMessages(0);
                    exportProgress = Math.min(++exportProgress, 100);
                    onUpdateSaveProgressDialog(exportProgress);
                    scheduleProgressTick();
                }
            }
        };

        /**
         * Retry action of the error dialog: recomputes the watermark rule and saves again through
         * checkSpaceAndSave.
         */
        private void updateWatermarkState() {
            boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
            checkSpaceAndSave(!isVipMember() && materialItem.watermark > 0 && !watermarkRemoved);
        }

        /**
         * Cancels the pending tick only; exportProgress keeps its value.
         */
        public void stopProgressTimer() {
            progressHandler.removeMessages(0);
        }

        /**
         * Below 50 a tick comes every 100–399 ms, below 75 every 2 s, below 95 every 3 s. E.g. 0
         * to 50 takes about 12 s, 50 to 75 takes 50 s and 75 to 95 takes 60 s, after which ticks
         * stop.
         */
        public final void scheduleProgressTick() {
            int progress = exportProgress;
            if (progress < 50) {
                progressHandler.sendEmptyMessageDelayed(0, (int) (Math.random() * 300.0) + 100);
            } else if (progress < 75) {
                progressHandler.sendEmptyMessageDelayed(0, 2000L);
            } else if (progress < 95) {
                progressHandler.sendEmptyMessageDelayed(0, 3000L);
            } else {
                // At 95 the ticks stop; when the engine reported less than the shown value, the
                // export is reported as overtime.
                if (reportedProgress < progress && materialItem != null) {
                    HashMap<String, String> errParams = new HashMap<>();
                    errParams.put("remark1", materialItem.biId);
                    errParams.put("remark2", materialItem.biName);
                    HiicatReporter.INSTANCE.reportEvent(HiicatReporter.Hiicat_EventType.EXPORT_TEMPLATE_OUT_OF_TIME, errParams);
                }
                progressHandler.removeMessages(0);
            }
        }

        /**
         * Cancellation stops the simulated progress and closes the dialog; cancelSave reports the
         * cancel.
         */
        @Override
        public void onCancelExport() {
            stopProgressTimer();
            dismissSaveProgressDialog();
            Logger.error(TAG, "ExportVideo Canceled");
        }

        /**
         * Records the material and device id in crash reports, then, if attached, stops the
         * progress, reports the failure and offers a retry dialog.
         */
        @Override
        public void onError(int code, @org.jetbrains.annotations.NotNull String msg) {
            CommonService commonService = Axis.Companion.getService(CommonService.class);
            String guid;
            if (commonService != null) {
                guid = commonService.getGuid();
            } else {
                guid = "null";
            }
            if (materialItem != null) {
                Logger.error(TAG, "material id =:" + materialItem.biName);
                Logger.error(TAG, "guid = " + guid);
                Logger.error(TAG, "\u5408\u6210\u5931\u8d25:" + msg + "(" + code + ")");
                FirebaseCrashlytics.getInstance().setCustomKey("\u7d20\u6750ID", materialItem.biId);
                FirebaseCrashlytics.getInstance().setCustomKey("\u7d20\u6750\u540d\u79f0", materialItem.biName);
                FirebaseCrashlytics.getInstance().setCustomKey("\u7d20\u6750URL", materialItem.resourceURL());
                FirebaseCrashlytics.getInstance().setCustomKey("\u6d77\u5ea6ID", guid);
                FirebaseCrashlytics.getInstance().setCustomKey("\u6a21\u677f3.0", "\u662f");
                FirebaseCrashlytics.getInstance().recordException(new Exception("\u5408\u6210\u5931\u8d25:" + msg + "(" + code + ")"));
            }
            // Crash data is recorded even when detached; dialog handling, reports and the retry
            // offer need the fragment attached.
            if (!isAdded()) {
                return;
            }
            stopProgressTimer();
            dismissSaveProgressDialog();
            Logger.error(TAG, "ExportVideo Failed" + msg + "(" + code + ")");
            if (materialItem != null && materialItem.biId != null) {
                localVideoEditViewModel.reportExportResult(materialItem.biId, false);
                HashMap<String, String> params = new HashMap<>();
                params.put("material_id", materialItem.biId);
                params.put("material_name", materialItem.biName);
                params.put("from", "material_edit");
                params.put("sdkEngine", "" + materialItem.sdkEngine);
                params.put("reason", msg + "(" + code + ")");
                StatisticsAgent.getInstance().onEvent("MaterialLocalVideoSaveFailed", "", params);
                HashMap<String, String> errParams = new HashMap<>();
                errParams.put("bi_id", materialItem.biId);
                errParams.put("bi_name", materialItem.biName);
                errParams.put("bi_cate_type", materialItem.biCateType);
                errParams.put("reason", msg + "(" + code + ")");
                ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, errParams);
            }
            if (getActivity() != null && getFragmentManager() != null && materialItem != null && isAdded()) {
                String biIdOrMaterialId = materialItem.getBiIdOrMateriaId();
                // The retry action recomputes the watermark and saves again; the second action
                // does nothing.
                new RetryDialog().show(getFragmentManager(), () -> updateWatermarkState(), () -> {
                        }, RuntimeInfo.getAppContext().getString(R.string.export_error_title),
                        RuntimeInfo.getAppContext().getString(R.string.export_error_btn), 2, 1, -1L, biIdOrMaterialId);
            }
        }

        /**
         * Runs when the export starts: handleMakeClick counts the make and shows an ad, the
         * simulated progress starts from 0, the save dialog opens and the start is reported.
         */
        @Override
        public void onPreExport() {
            handleMakeClick();
            exportStartTime = SystemClock.elapsedRealtime();
            ((VideoEditFragment) currentFragment).pausePlayback();
            exportProgress = 0;
            scheduleProgressTick();
            showSaveProgress();
            HashMap<String, String> params = new HashMap<>();
            params.put("material_id", materialItem.biId);
            params.put("material_name", materialItem.biName);
            params.put("sdkEngine", "" + materialItem.sdkEngine);
            params.put("from", "material_edit");
            params.put("material_source_from", String.valueOf(materialItem.sourceFrom));
            StatisticsAgent.getInstance().onEvent("MaterialLocalVideoSaveBtnClick", "", params);
            //海外插屏广告（点击下载同步）
            PushShowAdManager.INSTANCE.showPushInterstitial(getActivity());
            localVideoEditViewModel.reportExportStart(materialItem.biId);
        }

        @Override
        public void onProgress(int progress) {
            reportedProgress = progress;
            int max = Math.max(progress, exportProgress);
            exportProgress = max;
            onUpdateSaveProgressDialog(max >= 100 ? 99 : max);
        }

        @Override
        public void onSuccess(@org.jetbrains.annotations.NotNull File outputFile) {
            if (!isAdded()) {
                return;
            }
            localSourcePath = outputFile.getAbsolutePath();
            exportReady = true;
            if (!resumed) {
                return;
            }
            if (!showRewardAd) {
                processExportResult();
            } else if (rewardEarned) {
                processExportResult();
                rewardEarned = false;
                showRewardAd = false;
            }
        }
    }
}
