/*
 * Runs the editing screen for a local-video material. It fetches the material package, its fonts
 * and its Venus models, unzips the package, swaps the player area between a preview fragment and
 * the video editor fragment, and exports the result as a video, image or GIF. The make button's
 * state comes from computeSubmitState. The submit listener works through a fixed chain: the pay,
 * comment, app-install and share locks, then missing models, fonts and the package download, then
 * unzip, and last saveWithWatermarkCheck. Download, unzip and font callbacks re-enter that chain
 * by recomputing the state, guarded by shared flags such as isLoadingResource, isResourceReady and
 * isPreviewEdit. An export runs through VideoExportCallback, which shows simulated progress, picks
 * an interstitial or reward ad from a per-day count, and passes the output to applyExportResult
 * only while resumed and once any required reward is earned.
 */
package com.ai.fly.biz.material.edit;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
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
import com.ai.fly.biz.material.edit.localvideoedit.FontBean;
import com.ai.fly.biz.material.edit.localvideoedit.LocalVideoResources;
import com.ai.fly.biz.material.edit.localvideoedit.event.PreviewFragmentChanged;
import com.ai.fly.biz.material.edit.util.AiExtConfUtils;
import com.ai.fly.biz.material.view.MaterialShareDialog;
import com.ai.fly.biz.widget.DownloadProgressDialog;
import com.ai.fly.common.mvvm.LoadState;
import com.ai.fly.commopt.CommOptExtService;
import com.ai.fly.commopt.bean.AppInstallLockInfo;
import com.ai.fly.ebevent.MaterialUnlockEvent;
import com.ai.fly.ebevent.SubmitTextChangedEvent;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.pay.PayService;
import com.ai.fly.utils.InterstitialAdUtils;
import com.ai.fly.utils.MaterialUtils;
import com.ai.fly.utils.ShareFileUtils;
import com.ai.fly.utils.StorageUtils;
import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MaterialLockRequiredInfo;
import com.bi.baseui.dialog.RetryDialog;
import com.bi.utils.HiicatReporter;
import com.bi.utils.ViewSizeUtils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.ad.interstitial.InterstitialAdListener2;
import com.dralavo.ad.reward.RewardAdListener;
import com.dralavo.ad.reward.RewardAdService;
import com.dralavo.commonutil.system.RuntimeContext;
import com.dralavo.commonutil.thread.ThreadUtil;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.commonutil.util.DimensionUtil;
import com.dralavo.commonutil.util.ToastUtil;
import com.dralavo.commonutil.util.network.NetworkUtil;
import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.dralavo.log.Logger;
import com.dralavo.log.Logger2;
import com.dralavo.storage.downloader.DownloadListener;
import com.dralavo.storage.downloader.DownloadFileInfo;
import com.dralavo.storage.downloader.DownloadProgress;
import com.dralavo.storage.downloader.MultiDownloader;
import com.dralavo.venus.VenusLoadListener;
import com.dralavo.venus.VenusResourceService;
import com.dralavo.venus.bean.VenusErrorCode;
import com.dralavo.venus.bean.VenusLoadError;
import com.ycloud.api.process.IMediaListener;
import com.yy.bi.videoeditor.VideoEditException;
import com.yy.bi.videoeditor.VideoEditorLauncher;
import com.yy.bi.videoeditor.bean.VideoEditOptions;
import com.yy.bi.videoeditor.export.ExportObserver;
import com.yy.bi.videoeditor.interfaces.VideoEditController;
import com.yy.bi.videoeditor.mediapicker.MusicBean;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.record.EffectRecordModel;
import com.yy.bi.videoeditor.record.RecordState;
import com.yy.bi.videoeditor.ui.VideoEditFragment;
import com.yy.bi.videoeditor.util.MediaConverter;
import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException;
import com.template.list.edit.MaterialSubmitLayout;
import com.template.util.pref.SharedPrefUtils;

import app.setting.MaterialSegmentTagsKt;
import platform.core.util.toast.ToastHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.klog.api.KLog;
import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;
import tv.athena.util.common.SizeUtils;

/**
 * 本地视频素材的编辑界面
 */
public class MaterialLocalVideoEditFragment extends MaterialEditBaseFragment implements WhatsAppShareListener {

    /**
     * Handed to the editor as its watermark button listener, both in the options built by
     * switchVideoPlayer and in refreshViewState. It acts only when the host is
     * MaterialEditActivity: it reports the click and asks the host for its watermark removal
     * dialog with argument 2, while the bottom pro banner passes 1.
     */
    private View.OnClickListener onWatermarkBtnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (getActivity() instanceof MaterialEditActivity) {
                StatisticsAgent.getInstance().reportEvent("MaterialProActionClick", "waterClose");
                ((MaterialEditActivity) getActivity()).showWatermarkDelDialogIfNotPaid(2);
            }
        }
    };

    public static final String TAG = "MaterialLocalVideoEdit";
    // 素材参数
    private MaterialItem materialItem;
    // 发送参数
    private SystemSendToHelper.SendToParams sendToParams;

    /**
     * Bundle key shared by newInstance, which writes the serialized item, and onCreate, which
     * reads it back; a missing entry leaves materialItem null and onCreate stops early.
     */
    private static final String ARG_MATERIAL_ITEM = "arg_material_item";
    /**
     * 进入编辑声明来源
     */
    private static final String ARG_FROM_FLAG = "from_flag";

    /**
     * The make button. Its look and text come from refreshSubmit, and initData wires its click to
     * onSubmitClickListener and its two watermark buttons to the listeners below.
     */
    private MaterialSubmitLayout submitLayout;

    /**
     * 导出进度dialog
     */
    private SaveProgressDialog saveProgressDialog;

    /**
     * Built lazily by showProgressDialog, and only when an ad unit id is configured.
     * dismissDownloadProgressDialog sets it back to null after dismissing, so the next package
     * download builds a fresh dialog.
     */
    private DownloadProgressDialog downloadProgressDialog;

    /**
     * 字体下载进度dialog
     */
    private CommonProgressDialog fontProgressDialog;

    /**
     * 素材包下载到本地的文件
     */
    public File localVideoFile;

    /**
     * 本地视频资源解压路径
     */
    private String resourceDir;

    /**
     * 字体资源路径
     */
    private String fontDir;

    /**
     * 素材包下载或解压中
     */
    private boolean isLoadingResource = false;
    /**
     * 资源已经解压
     */
    private boolean isResourceReady = false;

    /**
     * 播放Fragment
     */
    public Fragment playerFragment;
    /**
     * 当前是否为编辑试看模式
     */
    private boolean isPreviewEdit = false;
    /**
     * 字体加载的loading
     */
    private boolean isFontLoading = false;
    /**
     * 已经请求过字体
     */
    private boolean hasFetchedFonts = true;

    /**
     * 字体下载中
     */
    private boolean isFontDownloading = false;

    /**
     * Holds the unzip, font list and AI config subscriptions. onDestroy disposes it, after which
     * RxJava disposes anything added to it at once.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * 判断是否是Fragment恢复
     */
    private boolean isRecreated = false;

    /**
     * 是否是保存视频，true表示保存视频，false表示生成合集
     */
    private boolean isSaveVideo = false;
    /**
     * 导出进度计时
     */
    public long saveStartTime = 0;

    /**
     * Built once, on the first switch to the editor, and written to the saved state, so a restored
     * fragment rebuilds the editor from the same options.
     */
    VideoEditOptions videoEditOptions;

    /**
     * Package URL. initVideoPaths sets it from the item, and the download observer swaps it for
     * LocalVideoResources.getRetryUrl before each retry, so later reports carry the URL last
     * tried.
     */
    private String resourceUrl;
    /**
     * 素材资源大小
     */
    public float resourceSize;
    /**
     * MaterialEditViewModel
     */
    MaterialEditViewModel materialEditViewModel;
    /**
     * 录音相关ViewModel
     */
    EffectRecordModel effectRecordModel;
    /**
     * MaterialLocalVideoEditViewModel
     */
    private MaterialLocalVideoEditViewModel localVideoViewModel;

    /**
     * Pro banner at the bottom and the strip animated across it. Both are hidden for members or
     * once the watermark is removed; see refreshViewState.
     */
    private View proLayout;
    private View proFlowView;
    private ImageView coverView;

    /**
     * Created on each start by animateProgressFlow; stopFlowAnimation cancels it, and
     * startProFlowAnimation will not start a second one while it runs.
     */
    private ObjectAnimator flowAnimator; // 流动水滴
    /**
     * Model names from getRequiredModelTypes, filled in initData; getModelTypeArray and
     * isVenusModelMissing read it, so they must not run before that.
     */
    private HashSet<String> venusModelTypes;

    private CommonProgressDialog venusProgressDialog;
    /**
     * True from loadVenusModels until the listener finishes, fails or is cancelled; a second load
     * request while it is true returns without doing anything.
     */
    private boolean isVenusLoading = false;
    private VenusModelLoadListener venusLoadListener;

    /**
     * Set once the WhatsApp share screen is launched and cleared by reportWhatsAppShareResult, so
     * each share reports its result at most once.
     */
    private boolean mWhatsAppSharing = false;
    private boolean useRewardAd = false;
    private RewardAdService rewardAdService;
    /**
     * Set by rewardAdListener.onRewarded and cleared when a reward ad is shown or its result is
     * applied. While it is false and the daily limit is reached, computeSubmitState reports state
     * 5 and the export result is held back.
     */
    private boolean isRewardEarned = false;
    /**
     * Daily number of makes allowed before a reward ad is required, read in initView from the
     * PlayInterAdTimes preference. With -1 there is no limit, and reSetAdCount always takes the
     * interstitial branch.
     */
    private int playInterAdTimes = -1;
    /**
     * Makes counted today. It is stored under MakeClick, with the day in MakeClickDate, and
     * reloaded from the preference on each resume by refreshMakeClickState.
     */
    private int makeClickCount = 0; // 每日生成次数
    /**
     * True once today's count reaches playInterAdTimes. It makes reSetAdCount pick the reward ad,
     * and it makes onReport and onResume hold the export result until a reward is earned.
     */
    private boolean isRewardLimitReached = false;
    /**
     * Set when an interstitial of type 0 was loaded and shown; a later type 1 request is then
     * skipped, and any other request clears it first.
     */
    private boolean isInterAdPending = false;
    /**
     * Tracks onResume and onPause; onReport applies an export result only while this is true and
     * otherwise leaves it for onResume.
     */
    private boolean isFragmentResumed;
    /**
     * Output of the last finished export, and whether it still waits for applyExportResult, which
     * clears the flag. The reward ad close handler deletes this file when the ad ends without a
     * reward.
     */
    private String exportedPath;
    private boolean isExportFinished;

    /**
     * With-watermark button: saves with the watermark on, but only after checkCanLeave(false)
     * allows it.
     */
    private View.OnClickListener onWaterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (checkCanLeave(false)) {
                saveWithWatermarkCheck(true);
            }
        }
    };

    /**
     * No-watermark button: passes the choice to the host's needsPayment, and does nothing when the
     * host is not MaterialEditActivity.
     */
    private View.OnClickListener onNoWaterClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MaterialEditActivity) {
                ((MaterialEditActivity) activity).needsPayment();
            }
        }
    };

    private View.OnClickListener onSubmitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The state is read once, up front. The lock checks below apply only when it is 0, and
            // further down it is compared with a fresh value to tell whether anything changed
            // during the click.
            int state = computeSubmitState();
            // checkCanLeave gets true unless the item has required flag 200; when it refuses, the
            // click ends before any lock or download step.
            if (!checkCanLeave(!MaterialUtils.hasRequiredFlag200(materialItem))) {
                return;
            }
            // Four gates run in order when the state is 0: subscription pay (flag 41 for
            // non-members), the comment lock (flag 4), the app install lock (flag 10) and the
            // share lock. Each shows its own screen and returns, so one click shows only the first
            // gate not yet satisfied.
            if (state == 0 && MaterialUtils.hasRequiredFlag41(materialItem) && !MaterialUtils.isMember(materialItem)
                    && getActivity() != null) {
                Logger2.info(TAG, "onSubmitClickListener PayService");
                PayService payService = Axis.Companion.getService(PayService.class);
                if (isAdded() && payService != null && materialItem != null && materialItem.id > 0) {
                    ABTestService abTestService = Axis.Companion.getService(ABTestService.class);
                    if (abTestService != null) {
                        ABTestData abTestData = abTestService.getCurAbInfo();
                        // With the AB value 1 the generic in-app subscription screen opens with
                        // arguments 7 and 3. Any other value, or no AB data, opens the
                        // per-material pay screen with the item's id and biId.
                        if (abTestData != null && abTestData.getMaterialSubLock() == 1) {
                            payService.startInAppSubsActivityForResult(getActivity(), 7, 3);
                            return;
                        }
                    }
                    payService.startMaterialSubPayForResult(getActivity(), 7, materialItem.id, materialItem.biId);
                }
                // The click ends here even when no pay screen could open (no service, detached, or
                // id not positive), so a locked item never reaches export.
                return;
            }
            if (state == 0 && MaterialUtils.hasRequiredFlag4(materialItem) && !MaterialUtils.isCommentUnlocked(materialItem)) {
                Logger2.info(TAG, "onSubmitClickListener showCommentLockDialog");
                showCommentLockDialog();
                return;
            }
            if (state == 0 && MaterialUtils.hasRequiredFlag10(materialItem) && !MaterialUtils.isAppInstallUnlocked(getActivity(), materialItem)) {
                Logger2.info(TAG, "onSubmitClickListener showAppInstallLockDialog");
                showAppInstallLockDialog();
                return;
            }
            // 分享逻辑
            if (state == 0 && localVideoViewModel.isShareLocked()) {
                Logger2.info(TAG, "onSubmitClickListener showShareLockDialog");
                showShareLockDialog();
                return;
            }
            Logger2.info(TAG, "Submit Click:" + materialItem.biId);
            // State -1 means the package, fonts or Venus models are not ready and sends the click
            // to the download branch; any other value means the resources are in place.
            if (state != -1) {
                // 合成或试看
                if (state == 0 || state == 2 || state == 4 || state == 5) {
                    // Only states 0, 2, 4 and 5 export; other ready states do nothing on click. If
                    // the preview is still showing, the button is refreshed and the editor
                    // requested. The editor fragment is created only after the AI config request
                    // answers, so saveWithWatermarkCheck on this same click can reach
                    // startVideoSave with no editor yet and only show the prepare tip.
                    if (playerFragment == null || !(playerFragment instanceof VideoEditFragment)) {
                        refreshSubmit();
                        switchVideoPlayer(true, true);
                    }
                    boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
                    // The watermark is kept only when the item asks for one (watermark above 0),
                    // the user is not a member, and the view model has not recorded its removal. A
                    // null LiveData value counts as not removed.
                    saveWithWatermarkCheck(materialItem.watermark > 0 && !checkMemberState() && !watermarkRemoved);
                }
            } else {
                // Resources are missing: the download click is reported and the push interstitial
                // shown before choosing which resource to fetch.
                HashMap<String, String> map = new HashMap<>();
                map.put("material_id", materialItem.biId == null ? "null" : materialItem.biId);
                map.put("material_source_from", String.valueOf(materialItem.sourceFrom));
                StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoDownloadBtnClick", "", map);
                PushShowAdManager.INSTANCE.showPushInterstitial(getActivity());
                // Missing Venus models come first. VenusModelLoadListener continues with unzip,
                // fonts or the package download once every model is present.
                if (isVenusModelMissing()) {
                    loadVenusModels(getModelTypeArray());
                    return;
                }
                // 状态未发生变化
                if (computeSubmitState() == state) {
                    // Nothing changed during the click, so what is missing is fetched in order:
                    // the font list if it was never fetched, then font files, then the package
                    // itself with 3 attempts starting from 0%.
                    if (hasUndownloadedFonts() && !hasFetchedFonts) {
                        loadFonts(true);
                        return;
                    }
                    if (hasUndownloadedFonts()) {
                        downloadFonts();
                        return;
                    }
                    retryDownload(3, 0);
                } else if (!isResourceReady && (state == 0 || state == 2 || state == 4 || state == 3)) {
                    // The state moved to a ready value (0, 2, 3 or 4) between the two reads and
                    // the package is not unzipped yet, so it is unzipped and played.
                    unzipResources(true);
                }
            }
        }
    };

    /**
     * Reward ad callbacks, set by showRewardAd. onAdLoaded shows the ad at once, so registering
     * this listener before the ad is ready is enough to show it when the load completes.
     */
    RewardAdListener rewardAdListener = new RewardAdListener() {
        @Override
        public void onAdShown(@Nullable String adId) {
            KLog.debug(TAG, "rewardAdServiceListener onAdOpened adId:$adId");
            // A fresh showing starts without a reward; only onRewarded sets it again.
            isRewardEarned = false;
        }

        @Override
        public void onAdLoaded(@Nullable String adId) {
            KLog.verbose(TAG, "rewardAdServiceHelperListener onAdLoaded adId:$adId");
            AdServiceFactory.Companion.getInstance().getService().rewardAdService().showAd(requireActivity(), adId);
        }

        @Override
        public void onAdClosed(@Nullable String adId) {
            KLog.debug(TAG, "rewardAdServiceListener onClosed adId:$adId");
            // Three outcomes on close. Reward earned and export done applies the result and clears
            // both reward flags. Export done without a reward deletes the output file. An export
            // still running is cancelled. The reward service is released in every case.
            if (isRewardEarned && isExportFinished) {
                applyExportResult();
                isRewardEarned = false;
                isRewardLimitReached = false;
            } else if (isExportFinished) {
                new File(exportedPath).delete();
            } else {
                cancelExport();
            }
            AdServiceFactory.Companion.getInstance().getService().rewardAdService().release();
        }

        @Override
        public void onAdLoadFailed(@Nullable String adId) {
            KLog.verbose(TAG, "rewardAdServiceListener onAdLoadFailed adId:" + adId);
        }

        @Override
        public void onRewarded(@Nullable String adId, @Nullable String name, @NonNull String amount) {
            KLog.verbose(TAG, "rewardAdServiceListener onUserEarnedReward adId:$adId");
            // Resets the stored daily count to 0, so refreshMakeClickState on the next resume
            // lifts the limit. refreshSubmit then drops state 5, because isRewardEarned is now
            // true.
            SharedPrefUtils.putInt("MakeClick", 0);
            isRewardEarned = true;
            refreshSubmit();
        }

        @Override
        public void onAdShowFailed(@Nullable String adId, @NonNull String errorCode, @Nullable String errorMessage) {
            // A failed show only toasts; the held export result and the limit flag stay as they
            // are.
            ToastUtil.showText(RuntimeContext.getAppContext().getString(R.string.load_failed));
            KLog.verbose(TAG, "rewardAdServiceListener onAdFailedToShow adId:" + adId + " errorMessage:" + errorMessage);
        }
    };

    /**
     * Runs once at the next onResume and is then cleared.
     */
    private Runnable pendingResumeAction = null;

    /**
     * One callback object serves every export of this fragment; startVideoSave stops its pending
     * ticks before each save and onDestroy stops them for good.
     */
    private VideoExportCallback exportCallback = new VideoExportCallback();

    /**
     * Read when the font list arrives, to choose between continuing to unzip or download and only
     * calling refreshViewState2.
     */
    private boolean isSubmitPending = false; // 点击生成时字体未就绪，字体加载完后再继续

    /**
     * Dismisses the share dialog and reports the share unlock to the view model. onResume and
     * onDestroy remove it from the main handler, so it cannot run after the user returns or after
     * teardown.
     */
    private Runnable shareUnlockRunnable = new Runnable() {
        @Override
        public void run() {
            if (shareDialog != null && shareDialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
            if (localVideoViewModel != null && materialItem != null) {
                localVideoViewModel.onShareUnlocked(materialItem);
            }
        }
    };

    public MaterialLocalVideoEditFragment() {
        new InterstitialAdListener2() {
            @Override
            public void onAdShown(String adId) {
                Logger2.debug("AdService", "onAdOpened  adId:" + adId);
                if (!TextUtils.isEmpty(adId)) {
                    ((VideoEditController) playerFragment).pausePreview();
                }
            }

            public void onAdClosed(String adId) {
                Logger2.debug("AdService", "onClosed  adId:" + adId);
                if (!TextUtils.isEmpty(adId)) {
                    ((VideoEditController) playerFragment).resumePreview();
                }
            }

            @Override
            public void onAdLoadFailed(@Nullable String adId) {
                saveWithWatermarkCheck(materialItem.watermark > 0 && !checkMemberState());
                Logger2.debug("AdService", "onAdLoadFailed adId:" + adId);
            }

            @Override
            public void onAdShowFailed(String adId, String errorCode, String errorMessage) {
                saveWithWatermarkCheck(materialItem.watermark > 0 && !checkMemberState());
                Logger2.debug("AdService", "onAdFailedToShow errorMessage:" + errorMessage + " errorCode:" + errorCode);
            }

            @Override
            public void onAdLoaded(String adId) {
            }

            @Override
            public void onAdError(String adId, String errorMessage) {
            }
        };
        new RewardAdListener() {
            public boolean earned = false;

            @Override
            public void onAdShown(String adId) {
                Logger2.debug("AdService", "onAdOpened  adId:" + adId);
                if (!TextUtils.isEmpty(adId)) {
                    ((VideoEditController) playerFragment).pausePreview();
                }
            }

            @Override
            public void onAdClosed(String adId) {
                Logger2.debug("AdService", "onClosed  adId:" + adId);
                if (!TextUtils.isEmpty(adId)) {
                    ((VideoEditController) playerFragment).resumePreview();
                    if (earned) {
                        applyWatermarkAfterAd();
                    }
                }
            }

            @Override
            public void onRewarded(String adId, String name, String amount) {
                Logger2.debug("AdService", "onUserEarnedReward  adId:" + adId);
                earned = true;
            }

            @Override
            public void onAdShowFailed(String adId, String errorCode, String errorMessage) {
                saveWithWatermarkCheck(materialItem.watermark > 0 && !checkMemberState());
                Logger2.debug("AdService", "onAdFailedToShow adId:" + adId + " errorMessage:" + errorMessage);
            }

            @Override
            public void onAdLoaded(String adId) {
            }

            @Override
            public void onAdLoadFailed(String adId) {
            }
        };
    }

    /**
     * Listens to one Venus load for the given model names and drives venusProgressDialog. Overall
     * progress is the mean of the per-model fractions and never moves back. Any single failure
     * ends the whole load, and full success continues the submit flow.
     */
    public class VenusModelLoadListener implements VenusLoadListener {
        private HashMap<String, Float> modelProgressMap = new HashMap<>(); // 模型相应的下载进度
        private int maxProgress = 0; // 当前最大进度
        protected String[] modelTypes;
        private float totalProgress; // 下载总进度

        /**
         * Models already in the service's loaded list start at 1, so the dialog opens at their
         * share: with 3 models and 1 already loaded it starts at 33%.
         */
        public VenusModelLoadListener(String[] modelTypes, HashMap<String, String[]> hadLoadList) {
            this.modelTypes = modelTypes;
            if (hadLoadList != null) {
                for (String key : hadLoadList.keySet()) {
                    modelProgressMap.put(key, 1f);
                }
            }
            totalProgress = computeProgress();
            updateProgress((int) (totalProgress * 100));
        }

        /**
         * maxProgress keeps the dialog from moving back, and nothing is set once the dialog is
         * gone or the fragment is detached.
         */
        protected void updateProgress(int progress) {
            if (venusProgressDialog != null && venusProgressDialog.isShowing()
                    && getActivity() != null && isAdded()) {
                maxProgress = Math.max(progress, maxProgress);
                venusProgressDialog.setProgress(maxProgress);
            }
        }

        /**
         * Each model weighs 1/n, and models without an entry count 0. With 4 models at 1, 0.5, 0
         * and 0 the total is 0.25 + 0.125 = 0.375, shown as 37 after the int cast. An empty array
         * gives 0.
         */
        protected float computeProgress() {
            float total = 0f;
            for (String model : modelTypes) {
                total += (modelProgressMap.get(model) != null ? modelProgressMap.get(model) : 0f) * (1f / modelTypes.length);
            }
            return total;
        }

        /**
         * Any one failed model ends the whole load. The listener unregisters, the dialog closes
         * and isVenusLoading is cleared, so the next click can start over. The toast depends on
         * the cause: a no-space message, no network, or the error's own message.
         */
        @Override
        public void onSingleVenusFail(@NotNull String model, Throwable throwable, VenusLoadError error) {
            VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
            if (service != null) {
                service.unRegister(this);

                dismissVenusProgressDialog();
                isVenusLoading = false;

                String reason = throwable != null ? "" + throwable.getMessage() : "";

                // Matched case-insensitively with Locale.US, so locale-specific case rules cannot
                // break the match.
                if (reason.toLowerCase(Locale.US).contains("no space left")) {
                    KLog.verbose(TAG, model + ":onSingleVenusFail:no space left");
                    ToastUtil.showToast(R.string.str_venus_model_load_fail_no_space);
                } else {
                    ToastUtil.showToast(R.string.str_venus_model_load_fail);
                    if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getAppContext())) {
                        KLog.verbose(TAG, model + ":onSingleVenusFail:net error");
                        ToastUtil.showToast(R.string.str_venus_model_load_fail);
                    } else {
                        // Falls back to a fixed text when the error is null or has no message.
                        String strMsg = error != null && error.getMessage() != null && !error.getMessage().isEmpty() ? error.getMessage() : "model fail!";
                        KLog.verbose(TAG, model + ":onSingleVenusFail:" + strMsg);
                        ToastUtil.showText(strMsg);

                        if (error != null && error.getCode() == VenusErrorCode.ERROR_DOWNLOAD) {
                            KLog.verbose(TAG, model + ":ERROR_DOWNLOAD fail to retry");
                            ToastUtil.showText(strMsg);
                        } else {
                            ToastUtil.showText(strMsg);
                        }
                    }
                }
            }

            // Crash reporting runs even when the service was missing. Without a throwable, a
            // synthetic exception carries the model and the code, with -1 standing for a null
            // error.
            FirebaseCrashlytics.getInstance().setCustomKey("modelType", model);
            FirebaseCrashlytics.getInstance().setCustomKey("errorCode", error == null ? -1 : error.getCode());
            if (throwable != null) {
                FirebaseCrashlytics.getInstance().recordException(throwable);
            } else {
                FirebaseCrashlytics.getInstance().recordException(new Exception("modelType:" + model + ", errorCode:" + (error != null ? error.getCode() : -1)));
            }
        }

        /**
         * Math.max keeps the total from dropping if a model reports a lower value than before.
         */
        @Override
        public void onSingleVenusLoading(@NotNull String model, float progress) {
            modelProgressMap.put(model, progress);
            totalProgress = Math.max(computeProgress(), totalProgress);
            updateProgress((int) (totalProgress * 100));
        }

        /**
         * The load ends only when the total has reached 1 and the service confirms every model,
         * not on each single success. It then resumes the submit flow: a ready state unzips
         * without autoplay, and otherwise the font list, font files or package download come next,
         * as in the submit listener.
         */
        @Override
        public void onSingleVenusSuccess(@NotNull String model, @NotNull String[] filePath) {
            modelProgressMap.put(model, 1f);
            totalProgress = Math.max(computeProgress(), totalProgress);

            VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
            if (service != null && totalProgress >= 1f && service.isHadLoadListSuccess(modelTypes)) {
                service.unRegister(this);

                updateProgress(100);

                dismissVenusProgressDialog();
                isVenusLoading = false;

                int state = computeSubmitState();
                if (state == 0 || state == 2 || state == 4 || state == 3) {
                    unzipResources(false);
                } else {
                    if (hasUndownloadedFonts() && !hasFetchedFonts) {
                        loadFonts(true);
                        return;
                    }
                    if (hasUndownloadedFonts()) {
                        downloadFonts();
                        return;
                    }
                    retryDownload(3, 0);
                }
            }
        }

        /**
         * Returns the names given at construction.
         */
        @Override
        @org.jetbrains.annotations.Nullable
        public String[] validModelTypeList() {
            return modelTypes;
        }
    }

    // 返回 -1 表示素材资源尚未就绪
    private int computeSubmitState() {
        // Starts from MaterialUtils.getAdCountLimit. For 0 it needs the package file, every font
        // and every Venus model; then it returns 5 while the daily reward limit holds and no
        // reward is earned, and otherwise MaterialUtils.getMaxAdCount. For 2 it needs the same
        // resources. Any other value is returned as is, ready or not. Everything else gives -1.
        int state = MaterialUtils.getAdCountLimit(materialItem);
        if (state == 0) {
            if (localVideoFile != null && localVideoFile.exists() && !hasUndownloadedFonts() && !isVenusModelMissing()) {
                // Side effect: state 5 switches the player to the editor. Example: with a limit of
                // 3 and 3 makes today, isRewardLimitReached is set and the button shows state 5
                // until a reward is earned.
                if (isRewardLimitReached && !isRewardEarned) {
                    switchVideoPlayer(true, true);
                    return 5;
                }
                return MaterialUtils.getMaxAdCount(materialItem);
            }
        } else {
            if (state != 2) {
                return state;
            }
            if (localVideoFile != null && localVideoFile.exists() && !hasUndownloadedFonts() && !isVenusModelMissing()) {
                return state;
            }
        }
        return -1;
    }

    private void refreshSubmit() {
        // Acts only once initView has found the button. The top margin is 20dp while resources are
        // missing (state -1) and 10dp otherwise; the state, price, display price, package size and
        // goods flag go to the layout.
        if (submitLayout != null) {
            int state = computeSubmitState();
            boolean showGoods = MaterialUtils.hasTwoGoodsToasts(materialItem) || MaterialUtils.hasToastType3(materialItem);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) submitLayout.getLayoutParams();
            if (state == -1) {
                params.topMargin = DimensionUtil.dipToPx(20.0F);
            } else {
                params.topMargin = DimensionUtil.dipToPx(10.0F);
            }
            submitLayout.setSubmitBtnState(state, materialItem.price, materialItem.displayPrice, resourceSize, showGoods);
        }
    }

    /** A purchase on the host screen refreshes the make button and the views, as an unlock does. */
    public void onPaySuccess() {
        refreshSubmit();
        refreshViewState2();
    }

    /**
     * Packs the item, the entry flag and the send-to params into the arguments so they survive
     * recreation; onCreate reads the item and the send-to params back.
     */
    public static MaterialLocalVideoEditFragment newInstance(MaterialItem materialItem, int fromFlag, SystemSendToHelper.SendToParams sendToParams) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MATERIAL_ITEM, materialItem);
        bundle.putInt(ARG_FROM_FLAG, fromFlag);
        bundle.putSerializable("ext_key_send_to_params", sendToParams);
        MaterialLocalVideoEditFragment fragment = new MaterialLocalVideoEditFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 加载Venus模型
     *
     * @return 是否需要加载
     */
    private boolean loadVenusModels(String... modelTypes) {

        // Returns false only when there is no Venus service. Every other path returns true: a load
        // started, one already running, no network, or an activity that is finishing.
        VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
        if (service == null) {
            return false;
        }
        if (isVenusLoading) {
            // Venus is downloading.
            return true;
        }
        if (NetworkUtil.getNetworkState() == -1) {
            ToastUtil.showToast(R.string.str_null_network);
            return true;
        }

        // The dialog is reused across loads, reset to 0 and made cancellable through
        // onVenusDialogCancelled. The listener is registered before startLoad so it receives the
        // callbacks of this load, and it starts from the models already loaded.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (venusProgressDialog == null) {
                venusProgressDialog = new CommonProgressDialog(getActivity());
                venusProgressDialog.setCanceledOnTouchOutside(false);
            }
            venusProgressDialog.setMessage(R.string.str_app_download_venus);
            venusProgressDialog.setProgress(0);
            venusProgressDialog.setOnCancelListener(dialog -> onVenusDialogCancelled(dialog));
            isVenusLoading = true;
            venusProgressDialog.show();
            venusLoadListener = new VenusModelLoadListener(modelTypes, service.getVenusModelHadLoadList(modelTypes));
            service.register(venusLoadListener);
            service.startLoad(modelTypes);
        }
        return true;
    }

    /**
     * Stops this fragment listening; the service's own load is not told to stop here.
     */
    private void cancelVenusLoad() {
        isVenusLoading = false;
        VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
        if (service != null) {
            if (venusLoadListener != null) {
                service.unRegister(venusLoadListener);
                venusLoadListener = null;
            }
        }
    }

    /**
     * Cancelling the Venus dialog both hides it and detaches the listener, so a later click starts
     * a fresh load.
     */
    private void onVenusDialogCancelled(DialogInterface dialog) {
        dismissVenusProgressDialog();
        cancelVenusLoad();
    }

    /**
     * Downloads the font files that have a URL and are not yet marked downloaded. With nothing
     * pending it moves straight on to the package download with 3 attempts.
     */
    private void downloadFonts() {
        List<FontBean> resources = getPendingFontResources();
        if (resources != null && resources.size() > 0) {
            // A running font download, no network or a detached fragment end the call; only the
            // network case shows a toast.
            if (isFontDownloading) {
                return;
            }
            if (NetworkUtil.getNetworkState() == -1) {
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
            fontProgressDialog.setOnCancelListener(dialog -> onFontDialogCancelled(dialog));
            isFontDownloading = true;
            fontProgressDialog.show();
            List<String> urls = new ArrayList<>();
            List<String> paths = new ArrayList<>();
            for (FontBean bean : resources) {
                urls.add(bean.url);
                paths.add(bean.path);
            }
            // hashCode() tags the batch so cancelFontDownloadTask can cancel it by the same key.
            // The first listener tracks the whole batch; the second marks each finished file in
            // fontBeans.
            MultiDownloader.download(hashCode(), urls, paths, new DownloadListener<DownloadProgress>() {
                long startTime = 0;
                int maxProgress = 0;

                @Override
                public void onSubscribe(Object tag, Disposable disposable) {
                    // The dialog jumps to 10% on start, so it shows movement before the first
                    // progress report.
                    updateProgress(10);
                    startTime = SystemClock.elapsedRealtime();
                }

                @Override
                public void onLoading(Object tag, DownloadProgress data) {
                    updateProgress((int) (data.progress * 100));
                }

                @Override
                public void onSuccess(Object tag, DownloadProgress data) {
                    // On batch success the task flag is cleared and the button refreshed, then the
                    // flow continues. A ready state unzips without autoplay, state -1 fetches the
                    // package, and other states stop here.
                    Logger2.info(TAG, "onMultiSuccess");
                    cancelFontDownloadTask();
                    dismissFontProgressDialog();
                    refreshSubmit();
                    int state = computeSubmitState();
                    if (state == 0 || state == 2 || state == 4 || state == 3) {
                        unzipResources(false);
                    } else if (state == -1) {
                        retryDownload(3, 0);
                    }
                    isFontLoading = false;
                }

                @Override
                public void onFailure(Object requestTag, DownloadProgress result) {
                    // Elapsed seconds and the URL list go to the log only; the user sees a
                    // no-network or a generic failure toast.
                    long consumeTime = (SystemClock.elapsedRealtime() - startTime) / 1000;
                    String urlString = "";
                    for (String url : urls) {
                        urlString += " # " + url;
                    }
                    Logger2.exception(TAG, result.error, "Download Fonts failed: url=%s ,consumeTime=%d ,curProgress=%d", urlString, consumeTime, maxProgress);
                    cancelFontDownloadTask();
                    dismissFontProgressDialog();
                    StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载字体失败",
                            buildResultParams(result.error == null ? "下载字体失败" : result.error.getMessage()));
                    if (NetworkUtil.getNetworkState() == -1) {
                        ToastUtil.showToast(R.string.str_null_network);
                    } else {
                        ToastUtil.showToast(R.string.str_app_download_fail);
                    }
                }

                private void updateProgress(int progress) {
                    if (fontProgressDialog != null && fontProgressDialog.isShowing()
                            && getActivity() != null && isAdded()) {
                        maxProgress = Math.max(progress, maxProgress);
                        fontProgressDialog.setProgress(maxProgress);
                    }
                }
            }, new DownloadListener<DownloadFileInfo>() {
                @Override
                public void onSuccess(Object requestTag, DownloadFileInfo data) {
                    // Marks the matching FontBean as soon as its own file lands, so a partial
                    // batch still records the fonts that finished.
                    markFontDownloaded(data.url, data.path);
                }

                @Override
                public void onFailure(Object requestTag, DownloadFileInfo result) {
                }
            });
            return;
        }
        retryDownload(3, 0);
    }

    /**
     * Matches on both url and path and stops at the first match; pairs it does not know are
     * ignored.
     */
    private void markFontDownloaded(String url, String path) {
        if (fontBeans != null) {
            for (FontBean item : fontBeans) {
                if (TextUtils.equals(item.url, url) &&
                        TextUtils.equals(item.path, path)) {
                    item.downloaded = true;
                    break;
                }
            }
        }
    }

    private void stopFlowAnimation() {
        if (null != flowAnimator && flowAnimator.isRunning()) {
            flowAnimator.cancel();
        }
    }

    /**
     * Starts the flow only when no animation is running and both views exist. The start is posted
     * so the views have been measured and their widths are real.
     */
    private void startProFlowAnimation() {
        View contentView = findViewById(R.id.proText);
        if (
                (null == flowAnimator || !flowAnimator.isRunning())
                        && null != proFlowView && null != contentView
        ) {
            contentView.post(() -> animateProgressFlow(contentView));
        }

    }

    /**
     * Slides the strip from its own width left of the start to 52dp past the banner text's right
     * edge, over 1500ms, repeating forever at a linear pace. Example: a 40px strip and 300px text,
     * where 52dp is 156px, move from -40 to 456.
     */
    private void animateProgressFlow(View contentView) {
        proFlowView.setVisibility(View.VISIBLE);
        flowAnimator = ObjectAnimator.ofFloat(proFlowView, "translationX", -proFlowView.getWidth(), contentView.getWidth() + SizeUtils.dp2px(52.0F));
        flowAnimator.setDuration(1500);
        flowAnimator.setRepeatMode(ValueAnimator.RESTART);
        flowAnimator.setRepeatCount(ValueAnimator.INFINITE);
        flowAnimator.setInterpolator(new LinearInterpolator());
        flowAnimator.start();
    }

    /**
     * 解压本地素材资源包
     */
    private void unzipResources(boolean needPlay) {
        // Returns at once while a download or unzip runs; resetDownloadFlag clears the flag on
        // both outcomes. Results arrive on the main thread, and the subscription joins
        // compositeDisposable so onDestroy stops it.
        if (isLoadingResource) {
            return;
        }
        isLoadingResource = true;
        Logger2.info(TAG, "unzip Begin:" + localVideoFile.getAbsolutePath());
        LocalVideoResources.unzipResource(
                resourceUrl, localVideoFile.getAbsolutePath(), resourceDir
        ).observeOn(
                AndroidSchedulers.mainThread()
        ).subscribe(new io.reactivex.Observer<Object>() {
            @Override
            public void onSubscribe(Disposable value) {
                addDisposable(value);
            }

            @Override
            public void onNext(Object o) {
                // The package is now unzipped; the editor replaces the preview and autoplays when
                // needPlay is true.
                resetDownloadFlag();
                isResourceReady = true;
                switchVideoPlayer(true, needPlay);
                Logger2.info(TAG, "unzip Success:" + localVideoFile.getAbsolutePath());
            }

            @Override
            public void onError(Throwable e) {
                StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "unZipResource failed",
                        buildResultParams(e.getMessage()));

                // A failed unzip leaves isResourceReady false, so refreshViewState2 or a later
                // click can unzip again.
                resetDownloadFlag();
                ToastUtil.showToast(R.string.str_app_prepare_material_fail);
                Logger2.error(TAG, "unzip Failed:" + localVideoFile.getAbsolutePath(), e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Adds the network type name to the result message; it becomes netDisable when no network is
     * available.
     */
    private HashMap<String, String> buildResultParams(String resultMsg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("result_msg", resultMsg);
        String type = NetworkUtils.getNetworkTypeName(RuntimeContext.getAppContext());
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getAppContext())) {
            // 如果网络是不可用的
            type = "netDisable";
        }
        map.put("net_type", type);

        return map;
    }

    /**
     * Cancelling the font dialog stops the batch by its tag and tells the user; the submit flow
     * does not continue.
     */
    private void onFontDialogCancelled(DialogInterface dialog) {
        cancelFontDownloadTask();
        dismissFontProgressDialog();
        ToastUtil.showTip(R.string.str_app_cancel_down_font);
        StatisticsAgent.getInstance().reportEvent("MaterialLocalVideoDownloadCancelClick",
                materialItem.biName);
    }

    /**
     * Dismiss is wrapped because it can throw once the dialog's window is gone, and that must not
     * crash teardown.
     */
    private void dismissFontProgressDialog() {
        if (fontProgressDialog != null) {
            if (fontProgressDialog.isShowing()) {
                try {
                    fontProgressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Same guarded dismiss as for the font dialog.
     */
    private void dismissVenusProgressDialog() {
        if (venusProgressDialog != null) {
            if (venusProgressDialog.isShowing()) {
                try {
                    venusProgressDialog.dismiss();
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Cancels by the same hashCode tag used in downloadFonts and clears the flag, so a new
     * download can start.
     */
    private void cancelFontDownloadTask() {
        MultiDownloader.cancel(hashCode());
        isFontDownloading = false;
    }

    /**
     * 重建后继续下载资源
     */
    private void resumeDownloadIfNeeded() {
        // Marks the arguments with downloadRes so a recreated fragment resumes the download from
        // onActivityCreated. While resources are still missing it clicks the submit view, reusing
        // the whole submit chain instead of calling a download directly.
        if (getArguments() != null) {
            getArguments().putBoolean("downloadRes", true);
        }
        if (!isAdded()) {
            Logger2.warn(TAG, "download but is not added");
            return;
        }
        if (computeSubmitState() == -1) {
            if (submitLayout != null) {
                View submitView = submitLayout.mSubmitLayout;
                if (submitView != null) {
                    submitView.performClick();
                }
            }
        }
    }

    /**
     * 关闭素材包下载弹框后取消下载
     */
    private void onDownloadDialogCancelled(DialogInterface dialog) {
        // Cancelling the package dialog asks the view model to stop the download.
        localVideoViewModel.cancelDownload();
    }

    /**
     * Without an ad unit id no dialog is built, and the method returns before setting
     * isLoadingResource. Otherwise the dialog is reset to 0, made cancellable and shown, and the
     * loading flag blocks further unzip, retry and save calls.
     */
    public final void showProgressDialog() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (downloadProgressDialog == null) {
            GpAdIds adIds = GpAdIdConfig.INSTANCE.getAdmobIds();
            if (adIds != null) {
                String adUnitId = adIds.getMaterialEditDownloadAdId();
                if (adUnitId != null) {
                    downloadProgressDialog = new DownloadProgressDialog(activity, adUnitId);
                    downloadProgressDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        if (downloadProgressDialog == null) {
            return;
        }
        downloadProgressDialog.setProgress(0);
        downloadProgressDialog.setOnCancelListener(dialog -> onDownloadDialogCancelled(dialog));
        isLoadingResource = true;
        downloadProgressDialog.show();
    }

    /**
     * The dialog is created once, not cancelable, with its close button taken from the item. Its
     * text reads generating or saving according to isSaveVideo, and saveStartTime marks the start
     * that cancelExport measures against.
     */
    public final void showSaveProgress() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (saveProgressDialog == null) {
            saveProgressDialog = new SaveProgressDialog(activity);
            saveProgressDialog.setCancelable(false);
            saveProgressDialog.setShowCloseBtn(materialItem.showCloseBtn);
        }
        if (!isSaveVideo) {
            saveProgressDialog.setMessage(R.string.str_app_generate_ing);
        } else {
            saveProgressDialog.setMessage(R.string.str_app_save_ing);
        }
        saveProgressDialog.setProgress(0);
        saveProgressDialog.setOnCloseClickListener(view -> {
            onSaveProgressCancelClick(view);
        });
        saveProgressDialog.show();
        saveStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Only a showing dialog is dismissed and dropped; a hidden one stays for reuse.
     */
    private void dismissDownloadProgressDialog() {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
            try {
                downloadProgressDialog.dismiss();
            } catch (Exception e) {
            }
            downloadProgressDialog = null;
        }
    }

    public final void dismissSaveProgressDialog() {
        if (saveProgressDialog != null && saveProgressDialog.isShowing()) {
            try {
                saveProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    private void onSaveProgressCancelClick(View view) {
        cancelExport();
    }

    /**
     * Progress updates are dropped while the dialog is hidden or the fragment is detached, so late
     * export callbacks do nothing.
     */
    public final void onUpdateSaveProgressDialog(int progress) {
        if (saveProgressDialog != null && saveProgressDialog.isShowing() && getActivity() != null && isAdded()) {
            saveProgressDialog.setProgress(progress);
        }
    }

    /**
     * Sets up directories and state once the views exist. Any cache directory that cannot be
     * reached shows a permission dialog and stops set-up, so the later steps can rely on
     * resourceDir and fontDir.
     */
    @Override
    public void initData() {
        // resourceDir gets a _for_sendTo suffix when send-to params are present, keeping those
        // unzipped files apart from the normal ones.
        File sdkPath = AppCacheFileUtil.getCacheDir("localVideoEdit");
        if (sdkPath == null) {
            Log.i(TAG, "initData: LOCALVIDEOEDIT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_cache_dir));
            return;
        }
        // 跳转过来产生的路径和普通路径需要隔离
        resourceDir = (sendToParams != null ? new File(sdkPath.getAbsolutePath() + "_for_sendTo") : sdkPath).getAbsolutePath();

        // The hidden font directory is tried first, and a second name is used when it is missing.
        File fontPath = AppCacheFileUtil.getCacheDir(".localVideoLibFont");
        if (fontPath == null || !fontPath.exists()) {
            fontPath = AppCacheFileUtil.getCacheDir("localVideoLibFont_Secondary");
        }
        if (fontPath == null) {
            Log.i(TAG, "initData: LOCALVIDEOLIBFONT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        fontDir = fontPath.getAbsolutePath();

        File waterPath = AppCacheFileUtil.getCacheDir(".waterEffect");
        if (waterPath == null) {
            Log.i(TAG, "initData: WATEREFFECT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        waterPath.getAbsolutePath();

        // Model names, package paths and font lists are built before the first refreshSubmit,
        // because computeSubmitState reads all of them.
        venusModelTypes = getRequiredModelTypes();

        initVideoPaths(materialItem.videoSource);
        submitLayout.setSubmitText(materialItem.biSubmitName);

        fontNames = collectFontNames();
        fontBeans = buildFontResources();
        // With fonts missing, the list is fetched at once without marking a submit as pending, so
        // a later click can proceed with the URLs in hand.
        if (hasUndownloadedFonts()) {
            hasFetchedFonts = false;
            loadFonts(false);
            Log.i(TAG, "initData: isNeedLoadFonts=true");
        }
        refreshSubmit();
        submitLayout.setSubmitClickListener(onSubmitClickListener);
        submitLayout.setWaterListener(onWaterClickListener);
        submitLayout.setNoWaterListener(onNoWaterClickListener);
        int state = computeSubmitState();
        // A fresh fragment whose package state is ready shows the cover and unzips with autoplay.
        // Otherwise the flag is set without unzipping and the player that isPreviewEdit names is
        // shown: restored after recreation, false on a fresh start.
        if (!isRecreated && (state == 0 || state == 2 || state == 4 || state == 3)) {
            loadPreviewCover();
            unzipResources(true);
        } else {
            isResourceReady = true;
            switchVideoPlayer(isPreviewEdit, true);
            // With send-to params the submit listener runs by itself, starting the download or
            // export without a tap.
            if (sendToParams != null) {
                onSubmitClickListener.onClick(submitLayout);
            }
        }
        // Models still missing are requested quietly in the background one second later.
        preloadVenusModels();
    }

    /**
     * Connects the view models to the UI: watermark removal refreshes the pro views, recording
     * hides the cover, and the package download states drive the progress dialog, retries and
     * reports.
     */
    @Override
    public void initListener() {
        materialEditViewModel.getWatermarkRemoved().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean removed) {
                refreshViewState();
            }
        });
        effectRecordModel.getRecordState().observe(this, state -> onRecordStateChanged(state));
        // Statuses: 0 success, 1 progress, 2 failure, 3 start, 4 cancel, anything else an unknown
        // error. The extra array holds elapsed seconds at 0, the attempt count at 1 and the
        // starting progress at 2. maxProgress and consumeTime live in the observer, so they carry
        // across retries.
        localVideoViewModel.getDownloadStatus().observe(this, new Observer<LoadState>() {
            int maxProgress;
            long consumeTime;

            @Override
            public void onChanged(LoadState data) {
                if (data == null) {
                    return;
                }
                int status = data.status;
                if (status == 0) {
                    // Success reports code 1. The elapsed value is passed as the seconds argument
                    // and, times 1000, as milliseconds, matching the cancel branch. The editor is
                    // then shown with autoplay.
                    Logger2.info(TAG, "download res status: SUCCESS");
                    resetDownloadFlag();
                    dismissDownloadProgressDialog();
                    refreshSubmit();
                    isResourceReady = true;
                    switchVideoPlayer(true, true);
                    consumeTime = (Long) ((Object[]) data.extra)[0];
                    localVideoViewModel.reportDownloadResult(materialItem.biId, 1, (int) consumeTime, consumeTime * 1000L,
                            resourceUrl, "success");
                } else if (status == 1) {
                    if (downloadProgressDialog != null && downloadProgressDialog.isShowing()
                            && getActivity() != null && isAdded()) {
                        updateProgress((int) (data.progress * 100.0F));
                    }
                } else if (status == 2) {
                    consumeTime = (Long) ((Object[]) data.extra)[0];
                    Logger2.exception(TAG, data.error, "MaterialDownload:url=%s ,consumeTime=%d ,curProgress=%d",
                            resourceUrl, consumeTime, maxProgress);
                    // An unzip failure ends the download with code 3 and no retry.
                    if (data.error instanceof UnZipException) {
                        StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail",
                                "解压素材包失败", buildResultParams(data.error.getMessage()));
                        localVideoViewModel.reportDownloadResult(materialItem.biId, 3, (int) consumeTime, consumeTime * 1000L,
                                resourceUrl, data.error != null ? data.error.getMessage() : "null-1");
                        resetDownloadFlag();
                        dismissDownloadProgressDialog();
                        if (NetworkUtil.getNetworkState() == -1) {
                            ToastUtil.showToast(R.string.str_null_network);
                        } else {
                            ToastUtil.showToast(R.string.str_app_download_fail);
                        }
                    } else if (NetworkUtils.isNetworkAvailable(RuntimeContext.getAppContext())) {
                        // With a network, the flag is cleared first because retryDownload refuses
                        // while loading. The next attempt uses the retry URL and keeps the
                        // progress reached. Example: a failure reporting count 3 at 40% calls
                        // retryDownload(2, 40); a failure reporting 1 calls retryDownload(0, …),
                        // which reports the final failure.
                        resetDownloadFlag();
                        int retryCount = (Integer) ((Object[]) data.extra)[1];
                        resourceUrl = LocalVideoResources.getRetryUrl(resourceUrl);
                        retryDownload(retryCount - 1, maxProgress);
                    } else {
                        // No network: code 2 is reported and the download ends without a retry.
                        StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail",
                                "下载素材包失败",
                                buildResultParams(data.error == null ? "下载素材包失败" : data.error.getMessage()));
                        localVideoViewModel.reportDownloadResult(materialItem.biId, 2, (int) consumeTime, consumeTime * 1000L,
                                resourceUrl, data.error != null ? data.error.getMessage() : "null-2");
                        resetDownloadFlag();
                        dismissDownloadProgressDialog();
                        if (NetworkUtil.getNetworkState() == -1) {
                            ToastUtil.showToast(R.string.str_null_network);
                        } else {
                            ToastUtil.showToast(R.string.str_app_download_fail);
                        }
                    }
                } else if (status == 3) {
                    Logger2.info(TAG, "download res status: START");
                    // The start time feeds the cancel report and the final failure in
                    // retryDownload.
                    downloadStartTime = System.currentTimeMillis();
                    showProgressDialog();
                    // Progress resumes from the value carried into this attempt before the 10%
                    // floor applies.
                    maxProgress = (Integer) ((Object[]) data.extra)[2];
                    updateProgress(10);
                } else if (status == 4) {
                    // Elapsed milliseconds; the report gets them in seconds and milliseconds with
                    // code 0 for cancel.
                    long consumed = (int) (System.currentTimeMillis() - downloadStartTime);
                    localVideoViewModel.reportDownloadResult(materialItem.biId, 0, (int) (consumed / 1000L), consumed,
                            resourceUrl, "cancel");
                    resetDownloadFlag();
                    dismissDownloadProgressDialog();
                    ToastUtil.showTip(R.string.str_app_cancel_down_material);
                    StatisticsAgent.getInstance().reportEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
                } else {
                    // Unknown statuses reuse the last consumeTime, report code 3 and toast,
                    // without closing the dialog.
                    localVideoViewModel.reportDownloadResult(materialItem.biId, 3, (int) consumeTime, consumeTime * 1000L,
                            resourceUrl, data.error != null ? data.error.getMessage() : "null-3");
                    ToastUtil.showToast(R.string.str_app_download_fail);
                    StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "defaultError",
                            buildResultParams(data.error == null ? "defaultError" : data.error.toString()));
                }
            }

            // Same monotonic update as the other dialogs.
            private void updateProgress(int progress) {
                if (downloadProgressDialog != null && downloadProgressDialog.isShowing()
                        && getActivity() != null && isAdded()) {
                    maxProgress = Math.max(progress, maxProgress);
                    downloadProgressDialog.setProgress(maxProgress);
                }
            }
        });
        proLayout.setOnClickListener(view -> onProLayoutClick(view));
    }

    /**
     * Pro banner taps ask the host for the watermark removal dialog with argument 1.
     */
    private void onProLayoutClick(View view) {
        if (getActivity() instanceof MaterialEditActivity) {
            StatisticsAgent.getInstance().reportEvent("MaterialProActionClick", "bottom");
            ((MaterialEditActivity) getActivity()).showWatermarkDelDialogIfNotPaid(1);
        }
    }

    /**
     * Loads the preview image into the square cover when a URL exists. The cover becomes visible
     * either way, and onRecordStateChanged hides it again once recording starts.
     */
    private void loadPreviewCover() {
        String preView = materialItem.getPreviewImgUrl();
        if (!TextUtils.isEmpty(preView)) {
            IImageService imageService = Axis.Companion.getService(IImageService.class);
            if (imageService != null) {
                imageService.universalLoadUrl(preView, coverView, R.drawable.default_pic_material_library, -1);
            }
        }
        coverView.setVisibility(View.VISIBLE);
    }

    private void preloadVenusModels() {
        // Unlike loadVenusModels, this starts the load one second later with no dialog and no
        // listener.
        if (isVenusModelMissing()) {
            // 预下载Venus模型
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
                    if (service != null) {
                        service.startLoad(getModelTypeArray());
                    }
                }
            }, 1000);
        }
    }

    private void deleteTempImages() {
        // Deletes the editor's input images; clearTempImages runs it in the background after a
        // video export.
        MaterialTmpImgUtilsKt.deleteImages(getOutputVideoPaths());
    }

    /**
     * 根据素材地址初始化本地素材包路径
     */
    private void initVideoPaths(String url) {
        materialItem.videoSource = url;
        resourceUrl = url;
        resourceSize = LocalVideoResources.parseResourceSize(url);
        localVideoFile = new File(AppCacheFileUtil.getCacheDir(".localVideo"), materialItem.id + "_" + materialItem.biId + File.separator + LocalVideoResources.getFileName(resourceUrl));
    }

    private String getFirstInputVideoPath() {
        // First of the editor's input image paths; null when there are none or no editor is shown.
        List<String> paths = getOutputVideoPaths();
        if (paths != null && paths.size() > 0) {
            return paths.get(0);
        }
        return null;
    }

    private List<String> getOutputVideoPaths() {
        // Empty list while the preview fragment is shown.
        if (playerFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) playerFragment).getInputImagePaths();
        }
        return new ArrayList<String>(0);
    }

    public String getFirstVideoPath() {
        if (playerFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) playerFragment).getFirstInputVideoPath();
        } else {
            return null;
        }
    }

    public MusicBean getInputMusic() {

        if (playerFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) playerFragment).getInputMusic();
        } else {
            return null;
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Members never see the pro banner; others see it with its flow animation and an
        // impression report. The daily interstitial limit is read here and is -1 when unset.
        submitLayout = (MaterialSubmitLayout) findViewById(R.id.submit_btn);
        proLayout = findViewById(R.id.proRl);
        proFlowView = findViewById(R.id.proFlow);

        if (checkMemberState()) {
            proLayout.setVisibility(View.GONE);
        } else {
            proLayout.setVisibility(View.VISIBLE);
            StatisticsAgent.getInstance().reportEvent("MaterialProActionShow", "bottom");
            startProFlowAnimation();
        }
        initCoverView();
        playInterAdTimes = SharedPrefUtils.getInt("PlayInterAdTimes", -1);
    }


    private void initCoverView() {
        coverView = (ImageView) findViewById(R.id.iv_cover);
        // The cover is square, as wide as the screen minus 20dp.
        float contentWidth = DimensionUtil.getScreenWidth() - DimensionUtil.dipToPxFloat(20.0F);
        ViewSizeUtils.setSize(coverView, contentWidth, 1.0F * contentWidth);
    }

    /**
     * 有素材更新
     */
    @Subscribe
    public void onEventMainThread(MaterialUnlockEvent event) {
        // Reacts to unlocks of this item, of its watermark pay id, or of a member level: the
        // button is refreshed and, if the state is ready, the package unzipped.
        if (event != null && materialItem != null && (event.materialId.equals(materialItem.biId) ||
                event.materialId.equals(materialItem.getWaterPayBiId()) || MaterialUtils.isMemberLevel(event.materialId))) {
            refreshSubmit();
            refreshViewState2();
        }
    }

    @Subscribe
    public void onEventMainThread(SubmitTextChangedEvent event) {
        if (submitLayout != null && event != null) {
            // Only events for this item or its watermark pay id reset the button text from the
            // item.
            if (materialItem != null && (event.materialId.equals(materialItem.biId) || event.materialId.equals(materialItem.getWaterPayBiId()))) {
                submitLayout.setSubmitText(materialItem.biSubmitName);
            }
        }
    }


    @Override
    public int getRootLayoutId() {
        return R.layout.material_local_video_edit_fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers with Sly and with EventBus, guarding EventBus against double registration;
        // onDestroy undoes both.
        Sly.Companion.subscribe(this);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        isRecreated = savedInstanceState != null;
        Bundle arguments = getArguments();
        // Missing arguments or a missing item show a parameter error and return, which also leaves
        // the view models unset.
        if (arguments == null) {
            ToastUtil.showToast(R.string.str_app_param_error);
            Logger2.error(TAG, "MaterialLocalVideoEditFragment Args null");
            return;
        }
        if (arguments.containsKey(ARG_MATERIAL_ITEM)) {
            materialItem = (MaterialItem) getArguments().getSerializable(ARG_MATERIAL_ITEM);
        }
        if (materialItem == null) {
            ToastUtil.showToast(R.string.str_app_param_error);
            Logger2.error(TAG, "MaterialLocalVideoEditFragment MaterialItem NULL");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The view models come from the activity's provider, so this fragment shares them with
            // the host activity.
            ViewModelProvider provider = new ViewModelProvider(activity);
            effectRecordModel = provider.get(EffectRecordModel.class);
            localVideoViewModel = provider.get(MaterialLocalVideoEditViewModel.class);
            materialEditViewModel = provider.get(MaterialEditViewModel.class);
        }
        if (savedInstanceState != null) {
            // A restore counts as recreated only when the saved hash is non-zero and equals the
            // view model's current hash; onSaveInstanceState writes it only when resources were
            // ready. Only the editor is added with the tag looked up here, so a restored preview
            // is not found and playerFragment stays null.
            long hash = savedInstanceState.getLong("bundle_resource_hash", 0L);
            isRecreated = hash != 0L && hash == localVideoViewModel.getResourceHash();
            // 恢复播放Fragment
            playerFragment = getChildFragmentManager().findFragmentByTag("tag_video_fragment");
            videoEditOptions = (VideoEditOptions) savedInstanceState.getSerializable("bundle_video_edit_options");
            isPreviewEdit = savedInstanceState.getBoolean("bundle_preview_state", false);
            Logger2.info(TAG, "is Recover Fragment: %s", isRecreated);
        }
        Logger2.info(TAG, "MaterialItem " + materialItem.biId);
        // initData uses these params for the directory suffix and the automatic submit.
        sendToParams = (SystemSendToHelper.SendToParams) arguments.getSerializable("ext_key_send_to_params");

        if (null != localVideoViewModel) {
            localVideoViewModel.setMaterialItem(materialItem);
        }

        // Preloads the subscription goods under the same condition that makes the submit listener
        // open the pay screen.
        preloadSubLockGoods();
    }

    /**
     * Copies venusModelTypes into an array; an empty set gives an empty array. It needs initData
     * to have filled the set.
     */
    private String[] getModelTypeArray() {
        if (venusModelTypes.isEmpty()) {
            return new String[0];
        }
        String[] result = new String[venusModelTypes.size()];
        return venusModelTypes.toArray(result);
    }

    /**
     * Collects segment tags from every input of the item and adds two fixed names, so after
     * initData the set is never empty and isVenusModelMissing asks the service.
     */
    private HashSet<String> getRequiredModelTypes() {
        HashSet<String> models = new HashSet<>();
        if (materialItem != null) {
            List<InputBean> beanList = materialItem.inputList;
            if (beanList != null) {
                for (InputBean bean : beanList) {
                    models.addAll(MaterialSegmentTagsKt.collectSegmentTags(bean, null));
                }
            }
        }
        models.add("vn2Face");
        models.add("venus");
        return models;
    }

    private void preloadSubLockGoods() {
        if (materialItem != null && materialItem.id > 0 && MaterialUtils.hasRequiredFlag41(materialItem) && !MaterialUtils.isMember(materialItem)) {
            PayService payService = Axis.Companion.getService(PayService.class);
            if (payService != null) {
                payService.preLoadMaterialSubLockGoods(1, materialItem.id);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment whose arguments carry downloadRes resumes the download;
        // resumeDownloadIfNeeded sets that flag.
        if (getArguments() != null && getArguments().getBoolean("downloadRes")) {
            resumeDownloadIfNeeded();
        }
    }

    @Override
    public void doSubmit(HashMap<String, String> params) {

    }

    /**
     * Stops everything the fragment started: the font batch, every dialog, the Venus listener, the
     * share runnable, Rx subscriptions, the reward service when useRewardAd is set, progress
     * ticks, the bus and share listeners, and the banner animation.
     */
    @Override
    public void onDestroy() {
        cancelFontDownloadTask();
        dismissFontProgressDialog();
        dismissDownloadProgressDialog();
        dismissSaveProgressDialog();
        dismissVenusProgressDialog();
        cancelVenusLoad();
        ThreadUtil.getMainHandler().removeCallbacks(shareUnlockRunnable);
        super.onDestroy();
        clearDisposables();

        if (useRewardAd) {
            if (rewardAdService != null) {
                rewardAdService.release();
            }
        }
        if (exportCallback != null) {
            exportCallback.cancelProgressUpdates();
        }
        Logger2.info(TAG, "MaterialLocalVideo Destroy");

        Sly.Companion.unSubscribe(this);
        EventBus.getDefault().unregister(this);
        unregisterWhatsAppListener();
        stopFlowAnimation();
    }


    private void clearDisposables() {
        // Dispose is final: anything added to compositeDisposable later is disposed at once.
        compositeDisposable.dispose();
    }

    @Override
    public void onPause() {
        super.onPause();
        isFragmentResumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes permission results on to the current player fragment, if there is one.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (playerFragment != null) {
            playerFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isFragmentResumed = true;
        // A stored action runs once and is cleared. An export that finished while paused is
        // applied now, unless the reward limit holds it for the reward ad. refreshMakeClickState
        // then reloads today's count and the button.
        Runnable runnable = pendingResumeAction;
        if (runnable != null) {
            runnable.run();
            pendingResumeAction = null;
        }
        ThreadUtil.getMainHandler().removeCallbacks(shareUnlockRunnable);
        if (isExportFinished && !isRewardLimitReached) {
            applyExportResult();
        }
        refreshMakeClickState();
    }

    /**
     * Export observer reused for each save. It shows a simulated rising percentage on the main
     * looper and merges real progress into it. It passes the output path to onReport, or shows a
     * retry dialog on failure.
     */
    public class VideoExportCallback extends ExportObserver<String> {
        public boolean exporting;

        public int progress = 0;
        public int serverProgress = 0;
        public long startTime = 0;

        /**
         * Each tick adds 1, capped at 100, updates the dialog and schedules the next. Pending
         * ticks are removed first, so only one chain runs.
         */
        public Handler progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    progressHandler.removeMessages(0);
                    progress = Math.min(++progress, 100);
                    onUpdateSaveProgressDialog(progress);
                    scheduleProgressTick();
                }
            }
        };

        public VideoExportCallback() {
        }

        /**
         * The dialog shows the larger of real and simulated progress, held at 99 until the result
         * is handled: a real 100 shows as 99.
         */
        @Override
        public void onProgress2(int percent) {
            serverProgress = percent;
            int max = Math.max(percent, progress);
            progress = max;
            onUpdateSaveProgressDialog(max >= 100 ? 99 : max);
        }

        /**
         * Export starts. reSetAdCount picks the interstitial or the reward ad by today's count,
         * the timer starts and the preview pauses.
         */
        @Override
        public void onSubscribe(Disposable disposable) {

            reSetAdCount();
            startTime = SystemClock.elapsedRealtime();

            ((VideoEditController) playerFragment).pausePreview();
            // Progress restarts at 0, the ticks begin, and the save dialog is shown and reset
            // before the start events are reported.
            progress = 0;
            scheduleProgressTick();
            showSaveProgress();
            HashMap<String, String> map = new HashMap<>();
            map.put("material_id", materialItem.biId);
            map.put("material_name", materialItem.biName);
            map.put("sdkEngine", "" + materialItem.sdkEngine);
            map.put("from", "material_edit");
            map.put("material_source_from", String.valueOf(materialItem.sourceFrom));
            StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoSaveBtnClick", "", map);
            PushShowAdManager.INSTANCE.showPushInterstitial(getActivity());

            localVideoViewModel.reportExportStart(materialItem.biId);
        }

        /**
         * Tick pacing: every 100 to 399ms while under 50, every 2s under 75, every 3s under 95,
         * then stop. From 0, reaching 50 takes about 12s, 75 another 50s and 95 another 60s.
         */
        private void scheduleProgressTick() {
            if (progress < 50) {
                progressHandler.sendEmptyMessageDelayed(0, (int) (Math.random() * 300) + 100);
            } else if (progress < 75) {
                progressHandler.sendEmptyMessageDelayed(0, 2000);
            } else if (progress < 95) {
                progressHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                // 停止模拟进度，等待真实进度
                if (serverProgress < progress && materialItem != null) {

                    // At 95 and above the simulation stops; if the real progress is still behind,
                    // a timeout event is reported.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("remark1", materialItem.biId);
                    map.put("remark2", materialItem.biName);
                    HiicatReporter.INSTANCE.reportEvent(HiicatReporter.Hiicat_EventType.EXPORT_TEMPLATE_OUT_OF_TIME, map);
                }
                progressHandler.removeMessages(0);
            }
        }

        /**
         * Removes pending ticks; the real progress callback can still update the dialog.
         */
        public void cancelProgressUpdates() {
            progressHandler.removeMessages(0);
        }

        @Override
        public void onSuccess2(String s) {

        }

        /**
         * Records crash keys and the exception. A detached fragment stops here. Otherwise the
         * ticks stop, the dialog closes, the failure events go out and a retry dialog is offered.
         */
        @Override
        public void onFailure2(Throwable t) {
            CommonService commonService = Axis.Companion.getService(CommonService.class);

            String guid;
            if (commonService != null) {
                guid = commonService.getGuid();
            } else {
                guid = "null";
            }

            if (null != materialItem) {
                Logger2.error(TAG, "material id =:" + materialItem.biName);
                Logger2.error(TAG, "guid = " + guid);
                Logger2.error(TAG, "合成失败:" + t.getMessage());
                FirebaseCrashlytics.getInstance().setCustomKey("素材ID", materialItem.biId);
                FirebaseCrashlytics.getInstance().setCustomKey("素材名称", materialItem.biName);
                FirebaseCrashlytics.getInstance().setCustomKey("素材URL", materialItem.resourceURL());
                FirebaseCrashlytics.getInstance().setCustomKey("海度ID", guid);
                FirebaseCrashlytics.getInstance().recordException(t);
            }

            if (!isAdded()) {
                return;
            }

            cancelProgressUpdates();
            dismissSaveProgressDialog();
            Logger2.exception(TAG, t, "ExportVideo Failed");
            if (materialItem != null && materialItem.biId != null) {
                localVideoViewModel.reportExportResult(materialItem.biId, false);

                HashMap<String, String> mapFailed = new HashMap<>();

                mapFailed.put("material_id", materialItem.biId);
                mapFailed.put("material_name", materialItem.biName);
                mapFailed.put("from", "material_edit");
                mapFailed.put("sdkEngine", "" + materialItem.sdkEngine);
                mapFailed.put("reason", t.getMessage());

                StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoSaveFailed", "", mapFailed);

                HashMap<String, String> reportData = new HashMap<>();
                reportData.put("bi_id", materialItem.biId);
                reportData.put("bi_name", materialItem.biName);
                reportData.put("bi_cate_type", materialItem.biCateType);
                reportData.put("reason", t.getMessage());
                ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, reportData);
            }

            if (getActivity() != null && getFragmentManager() != null
                    && materialItem != null && isAdded()) {
                String biId = materialItem.getBiIdOrMateriaId();
                // The retry action starts a new save through refreshWatermarkState; the cancel
                // action does nothing.
                new RetryDialog().showRetryDialog(getFragmentManager(),
                        () -> {
                            refreshWatermarkState();
                        },
                        () -> {
                        },
                        RuntimeInfo.getAppContext().getString(R.string.export_error_title),
                        RuntimeInfo.getAppContext().getString(R.string.export_error_btn), 2, 1, -1L, biId);
            }
        }

        private void refreshWatermarkState() {
            // Recomputes the watermark from the item and membership only.
            saveWithWatermarkCheck(materialItem.watermark > 0 && !checkMemberState());
        }

        /**
         * Stores the output and marks it finished. When resumed, it is applied now if no reward
         * limit holds, or if the reward was already earned, which also clears both reward flags.
         * Otherwise onResume or the reward close handler applies it later.
         */
        @Override
        public void onReport(String outputPath, Map<String, String> data) {
            if (!isAdded()) {
                return;
            }
            exportedPath = outputPath;
            isExportFinished = true;
            if (!isFragmentResumed) return;
            if (!isRewardLimitReached) {
                applyExportResult();
            } else if (isRewardEarned) {
                applyExportResult();
                isRewardEarned = false;
                isRewardLimitReached = false;
            }
        }
    }

    private void applyExportResult() {
        // Marks the view model as exported and converts by category: pic gives a JPEG, gif gives a
        // GIF, and anything else is shown as a video. Clearing isExportFinished stops onResume
        // from applying it twice.
        materialEditViewModel.setExported(true);
        if ("local_sdk_pic".equals(materialItem.biCateType)) {
            exportImage(exportedPath);
        } else if ("local_sdk_gif".equals(materialItem.biCateType)) {
            exportGif(exportedPath);
        } else {
            exportVideo(exportedPath);
        }
        isExportFinished = false;
    }

    private List<FontBean> getPendingFontResources() {
        // Null when no beans exist; otherwise the beans that have a URL and are not downloaded,
        // which can be an empty list.
        if (fontBeans != null && fontBeans.size() > 0) {
            List<FontBean> resources = new ArrayList<>();
            for (FontBean bean : fontBeans) {
                if (bean.downloaded || TextUtils.isEmpty(bean.url)) {
                    continue;
                }
                resources.add(bean);
            }
            return resources;
        }
        return null;
    }

    private List<FontBean> buildFontResources() {
        // One bean per font name, with path <fontDir>/<name>.ttf (Bold gives fontDir/Bold.ttf),
        // marked downloaded when that file exists. These beans carry no URL, so
        // getPendingFontResources skips them until loadFonts replaces fontBeans with the fetched
        // list.
        if (fontNames != null && !fontNames.isEmpty()) {
            List<FontBean> resources = new ArrayList<>();
            for (int i = 0; i < fontNames.size(); ++i) {
                FontBean bean = new FontBean();
                bean.name = fontNames.get(i);
                bean.path = fontDir + File.separator + bean.name + ".ttf";
                File file = new File(bean.path);
                if (file.exists()) {
                    bean.downloaded = true;
                }
                resources.add(bean);
            }
            return resources;
        }

        return null;
    }
    /**
     * Distinct font names from the inputs, in order, from collectFontNames.
     */
    private List<String> fontNames;
    /**
     * Font beans, first built locally and later replaced by the fetched list; hasUndownloadedFonts
     * and computeSubmitState depend on them.
     */
    private List<FontBean> fontBeans;

    private void saveWithWatermarkCheck(boolean isWatermark) {
        // A save needs an attached activity, no load running, unzipped resources and the editor
        // mode; otherwise a prepare tip is shown.
        if (getActivity() == null || isLoadingResource || !isResourceReady || !isPreviewEdit) {
            ToastUtil.showTip(R.string.str_app_material_prepare);
            return;
        }
        // With less than 10 MB free, the dialog's confirm button closes the host activity instead
        // of saving.
        if (StorageUtils.getAvailableSizeMb() < 10) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(R.string.no_enough_available_size);
            builder.setPositiveButton(R.string.determine, (dialogInterface, i) -> {
                onNoSpaceConfirm(dialogInterface, i);
            });
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }
        startVideoSave(isWatermark);
    }

    private void startVideoSave(boolean watermark) {
        // Only the editor can save. Pending ticks are removed and the exporting flag reset before
        // the new save reuses the shared callback.
        if (playerFragment instanceof VideoEditFragment) {
            ((VideoEditFragment) playerFragment).pausePreview();

            exportCallback.cancelProgressUpdates();
            exportCallback.exporting = false;
            ((VideoEditFragment) playerFragment).saveVideo(watermark, exportCallback);
        } else {
            ToastUtil.showTip(R.string.str_app_material_prepare);
        }
    }

    private void exportImage(String outputVideoPath) {
        exportCallback.cancelProgressUpdates();
        try {
            // The JPEG path replaces the last extension: /x/out.mp4 becomes /x/out.jpg. A path
            // without a dot makes substring throw, which the catch turns into the failure toast.
            final String savePath = outputVideoPath.substring(0, outputVideoPath.lastIndexOf(".")) + ".jpg";
            final MediaConverter processor = new MediaConverter();
            processor.setMediaListener(new IMediaListener() {
                @Override
                public void onProgress(float v) {

                }

                @Override
                public void onError(int i, String s) {
                    // UI steps go through runOnMainThread, while the reports run on the callback's
                    // own thread.
                    ThreadUtil.runOnMainThread(() -> {
                        handleFailure();
                    });
                    localVideoViewModel.reportExportFailed(materialItem);
                    Logger2.info(TAG, "ExportImage Failed! Item: %s error code %s msg %s", materialItem.biId, i, s);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + i + ", " + s));

                    HashMap<String, String> reportErrorMap = new HashMap<>();
                    reportErrorMap.put("bi_id", materialItem.biId);
                    reportErrorMap.put("bi_name", materialItem.biName);
                    reportErrorMap.put("bi_cate_type", materialItem.biCateType);
                    reportErrorMap.put("ffmpeg_command", processor.getCommand());
                    reportErrorMap.put("reason", "videoToImage failed:" + i + ", " + s);
                    ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, reportErrorMap);
                    // The converter is released on both error and end.
                    processor.release();
                }

                private void handleFailure() {
                    exportCallback.cancelProgressUpdates();
                    dismissSaveProgressDialog();
                    ToastUtil.showToast(R.string.str_app_local_image_error_retry);
                }

                @Override
                public void onExtraInfo(int type, String extraInfo) {

                }

                @Override
                public void onEnd() {
                    processor.release();
                    ThreadUtil.runOnMainThread(() -> {
                        handleSuccess(savePath);
                    });
                    localVideoViewModel.reportExportSuccess(exportCallback.startTime, materialItem.biId, materialItem.sdkEngine);
                    Logger2.info(TAG, "ExportImage Success! Item: %s File: %s", materialItem.biId, savePath);
                }

                private void handleSuccess(String pathToShare) {
                    exportCallback.cancelProgressUpdates();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    final FragmentActivity activity = getActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startImageResult(activity, materialItem, pathToShare);
                    }
                }
            });
            // Conversion reads the exported video and writes savePath.
            processor.videoToImage(outputVideoPath, 0, savePath);
        } catch (Exception e) {
            dismissSaveProgressDialog();
            ToastUtil.showToast(R.string.str_app_local_image_error_retry);

            localVideoViewModel.reportExportFailed(materialItem);
            Logger2.info(TAG, "ExportImage Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void exportVideo(String outputVideoPath) {
        exportCallback.cancelProgressUpdates();
        // An empty path fails at once. A result counts only if it is an existing, non-empty file.
        if (TextUtils.isEmpty(outputVideoPath)) {
            dismissSaveProgressDialog();
            ToastUtil.showToast(R.string.str_app_local_video_error_retry);
            return;
        }
        final File resultVideoFile = new File(outputVideoPath);
        if (resultVideoFile.exists() && resultVideoFile.isFile() && resultVideoFile.length() > 0) {
            // The host is cast to MaterialEditActivity; a detached fragment returns without
            // closing the dialog.
            final MaterialEditActivity activity = (MaterialEditActivity) getActivity();
            if (activity == null) {
                return;
            }
            // Save进度直接为100
            onUpdateSaveProgressDialog(100);
            // The dialog shows 100 and closes. The result screen gets the output, the first input
            // image, the first input video, the music and 100, and temporary images are deleted in
            // the background.
            dismissSaveProgressDialog();
            Logger2.info(TAG, "ExportVideo Success! Item: %s File: %s", materialItem.biId, resultVideoFile.getAbsolutePath());
            MaterialEditResultActivity.startVideoResult(activity, materialItem, outputVideoPath, getFirstInputVideoPath(), getFirstVideoPath(), getInputMusic(), 100);
            localVideoViewModel.reportExportSuccess(exportCallback.startTime, materialItem.biId, materialItem.sdkEngine);
            Logger2.info(TAG, "合成耗时:" + (SystemClock.elapsedRealtime() - exportCallback.startTime));

            clearTempImages();

        } else {
            // 合成文件不存在
            Logger2.info(TAG, "Video File is Not Exists! " + resultVideoFile.getAbsolutePath());
            // A missing or empty output reports a failed export and closes the dialog.
            ToastUtil.showToast(R.string.str_app_local_video_error);

            localVideoViewModel.reportExportFailed(materialItem);
            dismissSaveProgressDialog();
        }
    }

    private void exportGif(String inputVideo) {
        try {

            // The GIF path replaces the last extension, so /x/out.mp4 becomes /x/out.gif; errors
            // before conversion starts land in the catch.
            final String outputGif = inputVideo.substring(0, inputVideo.lastIndexOf(".")) + ".gif";
            final MediaConverter processor = new MediaConverter();
            processor.setMediaListener(new IMediaListener() {
                @Override
                public void onProgress(float v) {

                }

                @Override
                public void onError(int i, String s) {
                    ThreadUtil.runOnMainThread(() -> {
                        handleFailure();
                    });

                    localVideoViewModel.reportExportFailed(materialItem);
                    Logger2.info(TAG, "ExportGif Failed! Item: %s error code %s msg %s", materialItem.biId, i, s);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + i + ", " + s));

                    HashMap<String, String> reportErrorMap = new HashMap<>();
                    reportErrorMap.put("bi_id", materialItem.biId);
                    reportErrorMap.put("bi_name", materialItem.biName);
                    reportErrorMap.put("bi_cate_type", materialItem.biCateType);
                    reportErrorMap.put("ffmpeg_command", processor.getCommand());
                    reportErrorMap.put("reason", "videoToGif failed:" + i + ", " + s);
                    ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, reportErrorMap);
                    processor.release();
                }

                @Override
                public void onExtraInfo(int type, String extraInfo) {

                }

                @Override
                public void onEnd() {
                    processor.release();
                    ThreadUtil.runOnMainThread(() -> {
                        handleSuccess(outputGif);
                    });
                    localVideoViewModel.reportExportSuccess(exportCallback.startTime, materialItem.biId, materialItem.sdkEngine);
                    Logger2.info(TAG, "ExportGif Success! Item: %s File: %s", materialItem.biId, outputGif);
                }

                private void handleSuccess(String pathToShare) {
                    exportCallback.cancelProgressUpdates();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startImageResult(activity, materialItem, pathToShare);
                    }
                }

                private void handleFailure() {
                    exportCallback.cancelProgressUpdates();
                    dismissSaveProgressDialog();
                    ToastUtil.showToast(R.string.str_app_local_gif_error_retry);
                }
            });
            processor.videoToGif(inputVideo, outputGif);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            exportCallback.cancelProgressUpdates();
            dismissSaveProgressDialog();
            ToastUtil.showToast(R.string.str_app_local_gif_error_retry);

            localVideoViewModel.reportExportFailed(materialItem);
            Logger2.info(TAG, "ExportGif Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
        }
    }

    /**
     * button state changed, just refresh state
     */
    public void refreshViewState() {
        // The pro banner and the editor's watermark button show only for non-members whose
        // watermark is not removed; the banner animation follows the same rule.
        if (proLayout != null) {
            boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
            proLayout.setVisibility(!checkMemberState() && !watermarkRemoved ? View.VISIBLE : View.GONE);
            if (!checkMemberState() && !watermarkRemoved) {
                startProFlowAnimation();
            } else {
                stopFlowAnimation();
            }
        }
        if (playerFragment instanceof VideoEditFragment) {
            boolean watermarkRemoved = Boolean.TRUE.equals(materialEditViewModel.getWatermarkRemoved().getValue());
            ((VideoEditFragment) playerFragment).setWatermarkBtnVisible(!checkMemberState() && !watermarkRemoved, onWatermarkBtnClickListener);
            if (!checkMemberState()) {
                StatisticsAgent.getInstance().reportEvent("MaterialProActionShow", "waterClose");
            }
        }
    }

    private void refreshViewState2() {
        // When resources are not unzipped or the editor is not showing, a ready state unzips with
        // autoplay, which then brings in the editor.
        if (!isResourceReady || !isPreviewEdit) {
            int state = computeSubmitState();
            if (state == 0 || state == 2 || state == 3 || state == 4) {
                unzipResources(true);
            }

        }
    }

    private boolean hasUndownloadedFonts() {
        // A null fontBeans means no fonts are needed and gives false.
        if (fontBeans != null) {
            for (FontBean item : fontBeans) {
                if (!item.downloaded) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("bundle_preview_state", isPreviewEdit);
        outState.putSerializable("bundle_video_edit_options", videoEditOptions);
        if (!isLoadingResource) {
            if (isResourceReady) {
                outState.putSerializable("bundle_resource_hash", localVideoViewModel.getResourceHash());
            }
        }
    }

    /**
     * 试看 与 生成 两个状态切换
     */
    private void switchVideoPlayer(boolean isPreView, boolean isAutoPlay) {
        Log.i(TAG, "switchVideoPlayer isPreviewEdit=" + isPreView + ",isAutoPlay=" + isAutoPlay);
        // 状态切换
        boolean isSwitch = playerFragment == null || isPreviewEdit != isPreView;
        // Nothing happens unless there is no player yet or the mode changes. For the editor the
        // options are built once; if the data cache directory is unavailable, the method returns
        // with the mode already set but no editor.
        if (isSwitch) {
            isPreviewEdit = isPreView;
            if (isPreView) {//试看
                if (videoEditOptions == null) {
                    videoEditOptions = new VideoEditOptions();
                    videoEditOptions.materialId = materialItem.biId;
                    videoEditOptions.materialName = materialItem.biName;
                    videoEditOptions.materialUrl = materialItem.getVideoSource();
                    videoEditOptions.inputResourcePath = resourceDir;
                    videoEditOptions.fontResourcePath = fontDir;
                    videoEditOptions.sourceFrom = materialItem.sourceFrom;
                    File cacheFile = AppCacheFileUtil.getCacheDir("data");
                    if (cacheFile == null) {
                        Log.e(TAG, "switchVideoPlayer: cacheFile is null");
                        return;
                    }
                    String videoPath = cacheFile.getAbsolutePath();
                    ensureFolderExists(videoPath);
                    videoEditOptions.outputVideoPath = videoPath + File.separator;
                    videoEditOptions.coverUrl = materialItem.getPreviewImgUrl();
                    videoEditOptions.setInputBeanList(materialItem.inputList);
                    videoEditOptions.videoInputBean = materialItem.videoInput;
                    videoEditOptions.videoOutputBean = materialItem.videoOutput;
                    // Autoplay is captured only on the first build; later switches reuse it.
                    videoEditOptions.isAutoPlay = isAutoPlay;
                    videoEditOptions.presetInputData = SystemSendToHelper.getPresetInputData(sendToParams);
                    videoEditOptions.isTestMaterial = materialItem.extSetting != null && materialItem.extSetting.getTestMaterial() == 1;
                    videoEditOptions.isShowWaterMaterBtn = !checkMemberState();
                    videoEditOptions.watermarkBtnListener = onWatermarkBtnClickListener;
                    if (!checkMemberState()) {
                        StatisticsAgent.getInstance().reportEvent("MaterialProActionShow", "waterClose");
                    }
                    // Image and GIF materials get the editor without its control buttons.
                    if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                        videoEditOptions.disableControlButtons = Boolean.TRUE;
                    }
                }
                if (playerFragment == null || !(playerFragment instanceof VideoEditFragment)) {
                    // The editor appears only after the AI config request. Success applies the
                    // config first, and an error shows the editor without it. subscribeOn puts the
                    // request on io wherever it sits in the chain, and results arrive on the main
                    // thread.
                    Axis.Companion.getService(MaterialEditService.class).getAiExtConf()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(new io.reactivex.Observer<RestResponse<Object>>() {
                                @Override
                                public void onSubscribe(@NotNull Disposable d) {
                                    addDisposable(d);
                                }

                                @Override
                                public void onNext(@NotNull RestResponse<Object> objectRestResponse) {
                                    applyAiExtConf(objectRestResponse.data);
                                }

                                @Override
                                public void onError(@NotNull Throwable e) {
                                    showVideoEditFragmentOnUi();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                }
            } else { // 预览状态
                // 素材预览埋点
                HashMap<String, String> map = new HashMap<>();
                // Switching to preview reports a preview event and posts
                // PreviewFragmentChanged(true); the editor path posts false.
                String biId = materialItem.biId;
                map.put("material_id", biId == null ? "null" : biId);
                map.put("material_source_from", String.valueOf(materialItem.sourceFrom));
                StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoEditPreview", "", map);

                String videoSource = materialItem.getPreviewVideo();
                if (playerFragment == null || !(playerFragment instanceof MaterialPreviewFragment)) {
                    MaterialPreviewFragment.Option option = null;
                    // Image and GIF materials use an image-only preview that is not a result page.
                    if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {

                        option = new MaterialPreviewFragment.Option();
                        option.setJustForImagePreview(true);
                        option.setResultPage(false);

                    }
                    playerFragment = MaterialPreviewFragment.newInstance(
                            videoSource,
                            materialItem.getPreviewImgUrl(),
                            option,
                            materialItem.previewVideos
                    );
                    // Added without a tag, unlike the editor, so onCreate's lookup after
                    // recreation never finds it.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.video_play_container, playerFragment)
                            .commitAllowingStateLoss();

                }
                Sly.Companion.postMessage(new PreviewFragmentChanged(true));
            }
        }
    }

    private void applyAiExtConf(Object conf) {
        // The config is applied to the input bean list in the options before the editor is built
        // from them.
        AiExtConfUtils.applyConfig(conf, videoEditOptions.inputBeanList);
        showVideoEditFragmentOnUi();
    }

    private void showVideoEditFragmentOnUi() {
        try {
            // Returns silently when detached or without options. The editor gets the tag that
            // onCreate looks up after recreation, and refreshViewState sets its watermark button.
            if (getActivity() == null || videoEditOptions == null || !isAdded()) {
                return;
            }
            playerFragment = VideoEditorLauncher.createEditFragment(getActivity(), videoEditOptions);
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha)
                    .replace(R.id.video_play_container, playerFragment, "tag_video_fragment")
                    .commitAllowingStateLoss();
            refreshViewState();
            Sly.Companion.postMessage(new PreviewFragmentChanged(false));
        } catch (VideoEditException e) {
            // Both branches report the same way; reportLoadError shows a toast only for
            // VideoEditException.
            reportLoadError(e);
        } catch (Exception e) {
            reportLoadError(e);
        }
    }

    private void ensureFolderExists(String inputVideoCachePath) {
        // Creates only the last path segment with mkdir; failure is logged and reported, not
        // thrown.
        if (TextUtils.isEmpty(inputVideoCachePath)) {
            Logger2.error(TAG, "checkFolderExists empty");
            return;
        }
        File file = new File(inputVideoCachePath);
        if (!file.exists() && !file.mkdir()) {
            Logger2.error(TAG, "checkFolderExists mkdir failed path=" + inputVideoCachePath);
            HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.FOLDER_NOT_EXISTS, inputVideoCachePath,
                    "", "", "");
            return;
        }
        Log.i(TAG, "checkFolderExists exists path=" + inputVideoCachePath);
        Logger2.info(TAG, "checkFolderExists exists path=" + inputVideoCachePath);
    }

    /**
     * check member state
     */
    private boolean checkMemberState() {
        // No pay service counts as not a member.
        PayService service = Axis.Companion.getService(PayService.class);
        if (service == null) return false;
        return service.isMember();
    }


    /**
     * 下载失败重试
     *
     * @param count            重试次数
     * @param downloadProgress 0 - 100 当前下载的进度
     */
    private void retryDownload(int count, int downloadProgress) {
        // count is the attempts left. At 0 or below the download ends: a failure report with code
        // 2 and the time since the start, the flag cleared, the dialog closed, and a toast by
        // network state.
        if (count <= 0) {
            StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载素材包失败",
                    buildResultParams("retryCount <= 0"));

            int consumeTime = (int) (System.currentTimeMillis() - downloadStartTime);
            localVideoViewModel.reportDownloadResult(materialItem.biId, 2, consumeTime / 1000, (long) consumeTime, resourceUrl, "retryCount <= 0");
            resetDownloadFlag();
            dismissDownloadProgressDialog();
            if (NetworkUtil.getNetworkState() == -1) {
                ToastUtil.showToast(R.string.str_null_network);
            } else {
                ToastUtil.showToast(R.string.str_app_download_fail);
            }
            Logger2.warn(TAG, "retry count = " + count + ", downloadProgress = " + downloadProgress);
            return;
        }
        // A download already running is left alone, which is why callers clear the flag before
        // retrying.
        if (isLoadingResource) {
            return;
        }
        if (NetworkUtil.getNetworkState() == -1) {
            ToastUtil.showToast(R.string.str_null_network);
            dismissDownloadProgressDialog();
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The view model downloads into localVideoFile and unzips into resourceDir, reporting
        // through the status LiveData observed in initListener.
        localVideoViewModel.downloadResource(count, downloadProgress,
                resourceUrl, localVideoFile.getAbsolutePath(), resourceDir
        );
    }

    /**
     * Set at download status 3; the cancel report and the final failure measure from it.
     */
    private long downloadStartTime = 0; // 下载素材包的开始时间

    /**
     * 重置下载标志
     */
    private void resetDownloadFlag() {
        isLoadingResource = false;
    }

    /**
     * 加载字体资源
     */
    private void loadFonts(boolean showErrorTips) {
        // showErrorTips marks a submit as pending, so the fetched list continues the submit flow.
        // Calls made while fetching, offline or detached return; the fetch itself runs only while
        // fonts are missing and the list was never fetched.
        if (showErrorTips && !isSubmitPending) {
            isSubmitPending = true;
        }
        if (isFontLoading) {
            return;
        }
        if (NetworkUtil.getNetworkState() == -1) {
            ToastUtil.showToast(R.string.str_null_network);
            Log.e(TAG, "initFontBean 网络不可用");
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (hasUndownloadedFonts() && !hasFetchedFonts) {
            showLoadingView(getActivity().getString(R.string.str_app_font_prepare_tips));
            isFontLoading = true;
            LocalVideoResources.fetchFontBeans(fontDir, fontNames)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<ArrayList<FontBean>>() {
                        @Override
                        public void onSubscribe(Disposable value) {
                            fontDisposable = value;
                            addDisposable(value);
                        }

                        @Override
                        public void onNext(ArrayList<FontBean> list) {
                            // Ending the subscription also clears isFontLoading. The fetched list
                            // replaces fontBeans and supplies the URLs downloadFonts needs.
                            releaseFontDisposable();
                            hideLoadingView();
                            hasFetchedFonts = true;
                            if (list != null) {
                                fontBeans = list;
                                refreshSubmit();
                                if (isSubmitPending) {
                                    int state = computeSubmitState();
                                    if (state == 0 || state == 2 || state == 4 || state == 3) {
                                        unzipResources(false);
                                    } else if (state == -1) {
                                        if (hasUndownloadedFonts()) {
                                            downloadFonts();
                                        } else {
                                            retryDownload(3, 0);
                                        }
                                    }
                                } else {
                                    refreshViewState2();
                                }
                            }
                            Logger2.info(TAG, "init Font Bean Success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // hasFetchedFonts stays false on error, so the next click fetches
                            // again.
                            releaseFontDisposable();
                            hideLoadingView();
                            ToastUtil.showToast(R.string.str_app_prepare_font_fail);
                            Logger2.error(TAG, "init Font Bean Failed", e);
                        }

                        @Override
                        public void onComplete() {
                            Logger2.info(TAG, "getFont complete");
                        }
                    });
        } else {
            // Nothing to fetch, so the loading flag is cleared.
            isFontLoading = false;
        }
    }

    private Disposable fontDisposable;

    /**
     * 释放disposable
     */
    private void releaseFontDisposable() {
        // CompositeDisposable.remove also disposes the subscription, so the fetch ends after its
        // first item or its error.
        addDisposableIfNotNull(fontDisposable);
        fontDisposable = null;
        isFontLoading = false;
    }

    /**
     * Removes a non-null disposable from the composite, which also disposes it; null is ignored.
     */
    private void addDisposableIfNotNull(Disposable disposable) {
        if (disposable != null) {
            compositeDisposable.remove(disposable);
        }
    }

    private void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Reports a failed editor creation to the crash log and both analytics channels. It reads
     * videoEditOptions, which showVideoEditFragmentOnUi checked before.
     */
    private void reportLoadError(Exception e) {
        if (e instanceof VideoEditException) {
            ToastUtil.showText(((VideoEditException) e).getUiTips());
        }

        FirebaseCrashlytics.getInstance().recordException(e);
        StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "初始化本地素材编辑功能失败",
                buildResultParams(e.toString()));

        HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.LOAD_TEMPLATE_FAIL, e.getLocalizedMessage(),
                videoEditOptions.materialId, videoEditOptions.materialName, videoEditOptions.materialUrl);
    }

    private List<String> collectFontNames() {
        // Keeps each non-empty font name once, in input order; no inputs give an empty list.
        List<String> localFontList = new ArrayList<>();
        List<InputBean> beanList = materialItem.inputList;
        if (beanList != null && beanList.size() > 0) {
            for (InputBean bean : materialItem.inputList) {
                if (TextUtils.isEmpty(bean.fontName)) {
                    continue;
                }
                if (!localFontList.contains(bean.fontName)) {
                    localFontList.add(bean.fontName);
                }
            }
        }
        return localFontList;
    }

    private void onRecordStateChanged(RecordState recordState) {
        // Only the start of recording hides the cover; other states leave it as is.
        if (recordState == RecordState.RECORDING) {
            coverView.setVisibility(View.INVISIBLE);
        }
    }

    // 生成时按每日次数决定展示激励广告或插屏广告
    protected void reSetAdCount() {
        // Chooses the ad for this export from today's count, keyed by an MMdd day string that
        // resets the count on a new day. Example: with a limit of 3, counts 0, 1 and 2 show an
        // interstitial and store 1, 2 and 3. At count 3 the limit flag is set and a reward ad
        // shows instead, without counting. A limit of -1 always takes the interstitial branch.
        String today = new SimpleDateFormat("MMdd", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
        if (!today.equals(SharedPrefUtils.getString("MakeClickDate", ""))) {
            makeClickCount = 0;
            SharedPrefUtils.putString("MakeClickDate", today);
        }
        int count = makeClickCount;
        int limit = playInterAdTimes;
        if (count >= limit && limit != -1) {
            isRewardLimitReached = true;
            showRewardAd(GpAdIdConfig.INSTANCE.getAdmobIds().getMaterialEditRewardAdId());
        } else {
            makeClickCount = count + 1;
            isRewardLimitReached = false;
            showInterstitialAd(GpAdIdConfig.INSTANCE.getAdmobIds().getMaterialEditInterAdId(), 0);
            SharedPrefUtils.putInt("MakeClick", makeClickCount);
        }
    }

    private void clearTempImages() {
        ThreadUtil.runInBackground(() -> deleteTempImages());
    }

    private void showInterstitialAd(String adId, int type) {
        // Type 1 is skipped while an ad of type 0, shown after loading, is pending; every other
        // call clears the pending flag first. Nothing shows when IndiaCheckService disables ad
        // loading, for members, or for an empty id.
        if (type == 1 && isInterAdPending) {
            return;
        }
        isInterAdPending = false;
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return;
        }

        PayService payService = Axis.Companion.getService(PayService.class);
        if (!payService.isMember() && !TextUtils.isEmpty(adId)) {
            // An ad already loaded shows at once; otherwise it is loaded and shown when ready.
            if (InterstitialAdUtils.isAdLoaded(adId)) {
                InterstitialAdUtils.showAd(getActivity(), adId);
                return;
            }
            InterstitialAdUtils.loadAd(adId, new InterstitialAdListener2() {
                @Override
                public void onAdLoaded(String loadedAdId) {
                    InterstitialAdUtils.showAd(getActivity(), loadedAdId);
                    if (type == 0) {
                        isInterAdPending = true;
                    }
                }

                @Override
                public void onAdShown(@Nullable String s) {

                }

                public void onAdClosed(@Nullable String s) {

                }

                @Override
                public void onAdLoadFailed(@Nullable String s) {

                }

                @Override
                public void onAdShowFailed(@Nullable String s, @NonNull String s1, @Nullable String s2) {

                }

                @Override
                public void onAdError(@Nullable String s, @NonNull String s1) {

                }
            });
        }
    }

    /**
     * Reloads today's count from preferences, resetting it on a new day, then recomputes the
     * reward limit and refreshes the button. Example: a limit of 2 with a stored count of 2 sets
     * the limit, so the button shows state 5 until a reward is earned.
     */
    public void refreshMakeClickState() {
        makeClickCount = SharedPrefUtils.getInt("MakeClick", 0);
        String today = new SimpleDateFormat("MMdd", Locale.getDefault()).format(Long.valueOf(System.currentTimeMillis()));
        if (!today.equals(SharedPrefUtils.getString("MakeClickDate", ""))) {
            makeClickCount = 0;
            SharedPrefUtils.putString("MakeClickDate", today);
        }
        isRewardLimitReached = makeClickCount >= playInterAdTimes && playInterAdTimes != -1;

        refreshSubmit();
    }

    private void applyWatermarkAfterAd() {
        // Saves with the watermark decided by the item and membership, then stores the current
        // time in milliseconds under a key for this item.
        saveWithWatermarkCheck(materialItem.watermark > 0 && !checkMemberState());
        SharedPrefUtils.putString("today_watch_ad_lock_" + materialItem.biId, "" + new Date().getTime());
    }

    private void unregisterWhatsAppListener() {
        // Removes this fragment from the WhatsApp share results; share success and failure also
        // call it.
        ShareService shareHelperService = Axis.Companion.getService(ShareService.class);
        if (shareHelperService != null) {
            shareHelperService.unRegisterWhatsAppShareListener(this);
        }
    }

    private void registerWhatsAppListener() {
        ShareService shareHelperService = Axis.Companion.getService(ShareService.class);
        if (shareHelperService != null) {
            shareHelperService.registerWhatsAppShareListener(this);
        }
    }

    private boolean isVenusModelMissing() {
        // False when no model names are known or there is no service. Otherwise true while the
        // service reports any listed model as not loaded.
        HashSet<String> types = venusModelTypes;
        if (types != null && !types.isEmpty()) {
            VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
            if (service != null) {
                return !service.isHadLoadListSuccess(getModelTypeArray());
            }
        }
        return false;
    }

    private void shareToWhatsApp(MaterialItem item, String desc, File imgFile) {
        // Builds a send intent for WhatsApp with the text, the image or both; the image sets its
        // own type and grants read access. The listener is registered before the share screen
        // starts with request code 2020, so the result reaches onShareSuccess or onShareFail.
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction("android.intent.action.SEND");
            sendIntent.setPackage("com.whatsapp");
            boolean needShare = false;
            if (!TextUtils.isEmpty(desc)) {
                sendIntent.setType("text/plain");
                sendIntent.putExtra("android.intent.extra.TEXT", desc);
                needShare = true;
            }
            if (imgFile != null && imgFile.exists()) {
                sendIntent.setType("image/*");
                sendIntent.putExtra("android.intent.extra.STREAM", ShareFileUtils.getUriForFile(RuntimeContext.getAppContext(), imgFile));
                sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                needShare = true;
            }
            if (needShare) {
                attachShareFiles(sendIntent, imgFile);

                final Activity aty = getActivity();
                if (aty != null && isAdded()) {
                    registerWhatsAppListener();
                    aty.startActivityForResult(sendIntent, 2020);
                    mWhatsAppSharing = true;
                    reportWhatsAppShareClick();
                }
            } else {
                // Neither text nor an existing image: a toast is shown and the share dialog
                // closed.
                ToastHelper.showToast(R.string.str_share_fail);
                shareDialog.dismiss();
            }
        } catch (Exception e) {
            Logger2.exception(TAG, e, "shareLockDialog deal click fail");
        }
    }

    private void attachShareFiles(Intent intent, File file) {
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        if (requiredInfo != null && requiredInfo.shareWidthVFlyApkFile > 0 && file != null) {
            VFlyApkService vFlyApkService = Axis.Companion.getService(VFlyApkService.class);
            if (vFlyApkService != null) {
                String apkPath = vFlyApkService.fetchApkPath();
                if (!TextUtils.isEmpty(apkPath)) {
                    intent.removeExtra("android.intent.extra.STREAM");
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.setType("*/*");
                    intent.putExtra("skip_preview", true);
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(ShareFileUtils.getUriForFile(RuntimeContext.getAppContext(), file));
                    uris.add(ShareFileUtils.getUriForFile(RuntimeContext.getAppContext(), new File(apkPath)));
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                }
            }
        }
    }

    private void showAppInstallLockDialog() {
        ((VideoEditController) playerFragment).pausePreview();
        // Pauses the editor preview before the lock dialog shows; its buttons only report events.
        StatisticsAgent.getInstance().reportEventWithContext(getContext(), "MaterialLocalVideoAppInstallLockShow", materialItem.biId);

        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        AppInstallLockInfo item = new AppInstallLockInfo(
                requiredInfo.app,
                requiredInfo.icon,
                requiredInfo.title,
                requiredInfo.desc,
                requiredInfo.url,
                requiredInfo.packageName
        );

        Axis.Companion.getService(CommOptExtService.class).showAppInstallLockDialog(getActivity(), item, (dialogInterface, i) -> onAppInstallLockAction(dialogInterface, i));
    }

    private MaterialShareDialog shareDialog;

    /**
     * 展示分享dialog
     */
    private void showShareLockDialog() {
        // A new dialog replaces any earlier reference, and its share click goes to
        // shareToWhatsApp.
        shareDialog = new MaterialShareDialog(getActivity(), materialItem);
        shareDialog.setOnShareClickListener((item, desc, imgFile) -> {
            shareToWhatsApp(item, desc, imgFile);
        });
        shareDialog.show();
    }

    private void showCommentLockDialog() {
        // The comment lock dialog comes from CommOptExtService, keyed by the item's biId.
        Axis.Companion.getService(CommOptExtService.class).showCommentLockDialog(getActivity(), materialItem.biId);
    }

    private void reportWhatsAppShareClick() {
        // Reports the share click, with apk true only when the item asks for the file and a path
        // is available.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", materialItem != null ? materialItem.biId : "");
        map.put("name", materialItem != null ? materialItem.biName : "");
        VFlyApkService vFlyApkService = Axis.Companion.getService(VFlyApkService.class);
        if (materialItem.biRequiredExt != null &&
                materialItem.biRequiredExt.shareWidthVFlyApkFile > 0 &&
                vFlyApkService != null && !TextUtils.isEmpty(vFlyApkService.fetchApkPath())) {
            map.put("apk", "true");
        } else {
            map.put("apk", "false");
        }
        StatisticsAgent.getInstance().reportEventWithParams("MaterialEditWAShareClick", "", map);
        Logger.info("whatsAppShare share click 1 " + map.get("apk"));

    }

    private void showRewardAd(String adId) {
        // Nothing is shown when ad loading is disabled, the id is null or the user is a member.
        IndiaCheckService indiaCheckService = Axis.Companion.getService(IndiaCheckService.class);
        if (indiaCheckService != null && indiaCheckService.admobAdLoadDisable()) {
            return;
        }

        if (adId == null) {
            return;
        }

        PayService payService = Axis.Companion.getService(PayService.class);
        if (!payService.isMember()) {
            // A ready ad shows at once with rewardAdListener set. Otherwise rewardAdListener is
            // set and shows the ad once it loads.
            if (AdServiceFactory.Companion.getInstance().getService().rewardAdService().isAdReady(adId)) {
                AdServiceFactory.Companion.getInstance().getService().rewardAdService().setListener(adId, rewardAdListener);
                AdServiceFactory.Companion.getInstance().getService().rewardAdService().showAd(requireActivity(), adId);
            } else {
                AdServiceFactory.Companion.getInstance().getService().rewardAdService().setListener(adId, rewardAdListener);
            }
        }
    }

    private void cancelExport() {
        // Closes the dialog, reports the cancel, resets isSaveVideo, stops the editor's save and
        // the ticks, then reports whole seconds since saveStartTime: a save started 42.5s ago
        // reports 42.
        dismissSaveProgressDialog();
        ToastUtil.showTip(R.string.str_app_cancel_generate);
        HashMap<String, String> map = new HashMap<>();
        map.put("material_id", materialItem.biId);
        map.put("material_name", materialItem.biName);
        map.put("from", "material_edit");
        map.put("sdkEngine", "" + materialItem.sdkEngine);
        StatisticsAgent.getInstance().reportEventWithParams("MaterialLocalVideoSaveCancelClick", "", map);

        isSaveVideo = false;

        ((VideoEditFragment) playerFragment).cancelSave();
        if (exportCallback != null) {
            exportCallback.cancelProgressUpdates();
        }

        long itemPassTime = (SystemClock.elapsedRealtime() - saveStartTime) / 1000; // 单位为秒
        localVideoViewModel.reportExportCancel(materialItem.biId, (int) itemPassTime);
    }

    private void onNoSpaceConfirm(DialogInterface dialogInterface, int i) {
        // Closes the dialog and finishes the host activity, so no save starts with less than 10 MB
        // free.
        dialogInterface.dismiss();
        getActivity().finish();
    }

    private void onAppInstallLockAction(DialogInterface dialog, int which) {
        // Only the confirm and cancel presses are reported; other values are ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            StatisticsAgent.getInstance().reportEventWithContext(getContext(), "MaterialLocalVideoAppInstallLockConfirmClick", materialItem.biId);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            StatisticsAgent.getInstance().reportEventWithContext(getContext(), "MaterialLocalVideoAppInstallLockCancelClick", materialItem.biId);
        }
    }

    @Override
    public void onShareSuccess(int type, @NotNull String pkg) {
        // Only WhatsApp results (pkg WA) count. The share dialog closes, the view model unlocks
        // sharing, the listener is removed and result 1 is reported.
        if ("WA".equals(pkg)) {
            Dialog dialog = shareDialog;
            if (dialog != null && dialog.isShowing()) {
                shareDialog.dismiss();
            }
            shareDialog = null;
            if (localVideoViewModel != null && materialItem != null) {
                localVideoViewModel.onShareUnlocked(materialItem);
            }
            unregisterWhatsAppListener();
            reportWhatsAppShareResult(1);
        }
    }

    @Override
    public void onShareFail(int error, @NotNull String pkg) {
        // A failed WhatsApp share only removes the listener and reports -99; the lock stays in
        // place.
        if ("WA".equals(pkg)) {
            unregisterWhatsAppListener();
            reportWhatsAppShareResult(-99);
        }
    }

    private void reportWhatsAppShareResult(int result) {
        // Reports only after a share was launched from here, then clears the flag so repeated
        // callbacks are dropped.
        if (mWhatsAppSharing) {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", materialItem != null ? materialItem.biId : "");
            map.put("code", String.valueOf(result));
            map.put("name", materialItem != null ? materialItem.biName : "");
            VFlyApkService vFlyApkService = Axis.Companion.getService(VFlyApkService.class);
            if (materialItem.biRequiredExt != null &&
                    materialItem.biRequiredExt.shareWidthVFlyApkFile > 0 &&
                    vFlyApkService != null && !TextUtils.isEmpty(vFlyApkService.fetchApkPath())) {
                map.put("apk", "true");
            } else {
                map.put("apk", "false");
            }
            StatisticsAgent.getInstance().reportEventWithParams("MaterialEditWAShareResult", "", map);
            mWhatsAppSharing = false;
            Logger.info("whatsAppShare onShareSuccess 1 " + map.get("apk") + ",code = " + result);

        }
    }
}
