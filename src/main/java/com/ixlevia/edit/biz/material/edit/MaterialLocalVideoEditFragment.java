/*
 * Runs the local material editing screen. It finds cache folders for the material package, the
 * fonts and the effect models, downloads and unzips whatever is missing, then replaces a preview
 * player with the editor fragment and exports to video, GIF or image. The download, unzip, font,
 * model and submit paths share readiness flags (unzipping, resourceReady, previewMode,
 * fontsPrepared, fontsLoading, venusLoading) and check or set them. getResourceStatus folds the
 * package file, fonts and models into one status that the submit, font and model paths switch on.
 * A submit click goes through lock dialogs, ads and watermark choices before checkAndExport hands
 * exportObserver to the editor. Export results are held until the fragment is resumed, and
 * onDestroy releases subscriptions, ads, dialogs and listeners.
 */
package com.ixlevia.edit.biz.material.edit;

import android.animation.ObjectAnimator;
import android.app.Activity;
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
import com.appsflyer.AppsFlyerLib;
import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.AppService;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MaterialLockRequiredInfo;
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
import com.yy.bi.videoeditor.record.RecordState;
import com.yy.bi.videoeditor.ui.VideoEditFragment;
import com.yy.biu.biz.edit.localvideoedit.event.PreviewFragmentChanged;

import lib.ads.config.ConfirmDialogHelper;
import gp.ad.config.GpAdIdConfig;
import app.sdk.api.ConfigReader;
import lib.base.image.ImageSizeUtils;
import lib.base.ui.toast.ToastUtil;
import lib.biz.base.dialog.BaseDialog;
import lib.biz.base.dialog.DialogBuilder;
import lib.biz.base.download.event.DownloadEvent;
import lib.biz.base.event.MaterialChangedEvent;
import lib.biz.base.event.SubmitTextChangedEvent;
import lib.biz.base.lock.app.AppInstallLockInfo;
import lib.biz.base.util.MediaUriUtils;
import lib.material.common.video.PreviewVideoUtils;
import material.edit.sharelock.ShareLockDialog;
import lib.material.edit.biz.local.video.InputFileCleaner;
import lib.material.edit.biz.local.video.SaveProgressDialog;
import lib.material.edit.biz.local.video.aiconfig.AiConfigApplier;
import material.edit.helper.font.FontInfo2;
import material.edit.helper.font.MaterialResourceUtils;
import lib.material.edit.util.MaterialItemUtils;
import app.setting.MaterialSegmentTagsKt;
import lib.material.edit.util.StorageUtils;
import lib.media.codec.listener.ExportListener;
import lib.runtime.ad.fullscreen.FullScreenAdListener;
import lib.runtime.ad.fullscreen.FullScreenAdService;
import lib.runtime.ad.reward.AdLoadListener;
import lib.runtime.ad.reward.AdShowListener;
import lib.runtime.ad.reward.RewardAdService;
import lib.runtime.common.thread.TaskExecutor;
import lib.runtime.common.util.DensityUtil;
import lib.runtime.common.util.PrefStore;
import lib.runtime.common.util.ToastHelper;
import lib.runtime.common.util.net.NetworkUtils2;
import lib.runtime.common.util.stat.EventLogger;
import app.util5.AppConfig2;
import lib.runtime.download.core.DownloadCallback;
import lib.runtime.download.core.DownloadCallbackDefaults;
import lib.runtime.download.core.DownloadProgress;
import lib.runtime.download.core.DownloadResult;
import lib.runtime.download.core.ImageDownloader;
import lib.runtime.log.AppLogger;
import lib.runtime.log.Logger;
import lib.runtime.venus.VenusListener;
import lib.videoedit.core.api.VideoEditFragmentFactory;
import lib.videoedit.core.api.export.ProgressObserver;
import lib.videoedit.core.api.media.GifEncoder;
import lib.videoedit.core.api.player.EffectApplier;
import ui.kit.util.metrics.DimensUtils;

import j.b.g0;
import j.b.s0.a;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mt.service.ad.ADRewardConfig;
import mt.service.billing.IBillingProxyService;

import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import tv.athena.util.NetworkUtils;
import tv.athena.util.RuntimeInfo;

public class MaterialLocalVideoEditFragment extends MaterialEditBaseFragment implements WhatsAppShareListener {
    /**
     * Busy flag shared by unzip and download. unzipResource and showProgressDialog set it, and
     * cancelDownloadUnzip clears it. While it is true, unzipResource and downloadResource return
     * early, checkAndExport refuses to export and onSaveInstanceState skips saving the resource
     * hash.
     */
    public boolean unzipping = false;

    /**
     * Submit area. updateSubmitButton feeds it the status, price and video scale, and initData
     * attaches the submit, watermark and no-watermark listeners to it.
     */
    public MaterialSubmitLayout submitLayout;

    // 素材Resource准备完成
    public boolean resourceReady = false;
    // 预览状态
    public boolean previewMode = false;
    // 字体准备完成
    public boolean fontsPrepared = true;
    /**
     * Stops downloadFonts from starting a second batch while one is running. cancelDownloadFonts
     * clears it after success, failure or user cancel.
     */
    public boolean fontDownloading = false;
    /**
     * First set from whether saved state exists, then narrowed in onCreate to true only when the
     * saved resource hash is non-zero and equals the view model's. When it is true, initData skips
     * unzipping and treats the resource as ready.
     */
    public boolean restoredFromState = false;

    public ImageView coverImage;
    public String fontPath;
    /**
     * Folder the package is unzipped into, set in initData. In the send-to flow it is a sibling
     * folder with a "_for_sendTo" suffix, so the two flows write to different places.
     */
    public String inputResourcePath;

    /**
     * Scoped to the activity through ViewModelProvider in onCreate. It runs the package download,
     * emits DownloadEvent values to the observer in initListener, and carries the report and
     * unlock calls.
     */
    public MaterialLocalVideoEditViewModel viewModel;
    public MaterialItem materialItem;
    /**
     * Either a MaterialPreviewFragment or the editor fragment made by VideoEditFragmentFactory.
     * Several paths cast it to EffectApplier or VideoEditFragment, so those paths assume the
     * editor has already been shown.
     */
    public Fragment editorFragment;
    public CommonProgressDialog fontDialog;
    public DownloadProgressDialog downloadDialog;
    /**
     * Container passed to addSubscription, removeSubscription and clearSubscriptions. onDestroy
     * calls clearSubscriptions, so the font, unzip and AI-config streams registered here are
     * dropped with the fragment.
     */
    public final a subscriptions = new a();

    /**
     * Stamped when a download begins (event status 3). The cancel branch and the retries-exhausted
     * branch of downloadResource compute elapsed time from it.
     */
    public long exportStartTime;

    /**
     * Mirrors onResume and onPause. onExportSuccess only finishes an export while this is true;
     * otherwise the result waits for onResume.
     */
    public boolean resumed;

    public boolean saving = false;
    public SaveProgressDialog saveDialog;
    public VenusModelProgressListener venusListener;

    public boolean venusLoading = false;

    public EffectRecordModel recordModel;
    /**
     * Output path of a finished export, stored by onExportSuccess. pendingExport marks that
     * handleExportResult still has to consume it, either at once or on the next onResume.
     */
    public String pendingVideoPath;
    public boolean pendingExport;
    public CommonProgressDialog venusProgressDialog;

    public VideoEditOptions editOptions;

    /**
     * Watermark value copied from getEditMaterialItem in onCreate. showWatermarkAdDialog writes it
     * back before each decision, so a watermark zeroed by an earlier rewarded ad is restored for
     * the next attempt.
     */
    public int watermarkLevel = 0;

    //字体列表
    public List<String> fontNames;
    /**
     * Read from the arguments in onCreate. When present, initData uses the send-to folder and
     * clicks submit by itself, and switchVideoPlayer turns it into preset input data for the
     * editor.
     */
    public SystemSendToHelper.SendToParams sendToParams;

    private final static String TAG = "MaterialLocalVideoEdit";

    // 视频本地资源地址
    public String videoSource;

    /**
     * Local package path built by setVideoSource. getResourceStatus treats a missing file as not
     * downloaded, and the unzip and download calls both receive its absolute path.
     */
    public File materialFile;

    /**
     * Set when a share intent is launched. reportWhatsAppShareResult reports only while it is true
     * and then clears it, so one launch yields at most one result event.
     */
    public boolean waitingShareResult = false;

    public ShareLockDialog shareHelper;

    // 视频播放宽高比
    public float sourceScale;

    /**
     * Stores the item, the entry flag and the send-to parameters under the keys onCreate reads
     * back. "from_flag" is later forwarded by goToResultPage as the share source.
     */
    public static MaterialLocalVideoEditFragment newInstance(MaterialItem item, int fromFlag, SystemSendToHelper.SendToParams params) {
        MaterialLocalVideoEditFragment fragment = new MaterialLocalVideoEditFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_material_item", item);
        bundle.putInt("from_flag", fromFlag);
        bundle.putSerializable("ext_key_send_to_params", params);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Font downloads are tagged with this fragment's hashCode in downloadFonts, so cancelling with
     * the same value targets only this fragment's batch.
     */
    public final void cancelDownloadFonts() {
        ImageDownloader.cancel(hashCode());
        fontDownloading = false;
    }

    /**
     * Effect model names needed by the material's inputs, filled in initData by
     * collectVenusModelNames. isVenusModelNeedLoad and getVenusModelTypes read it, so it must be
     * set before the first getResourceStatus call.
     */
    public HashSet<String> venusModelNames;
    //字体详情
    public List<FontInfo2> fontItems;

    /**
     * Only clears the unzipping flag and stops nothing that is running. The unzip and download
     * callbacks call it to release the busy state once they end.
     */
    public final void cancelDownloadUnzip() {
        unzipping = false;
    }

    /**
     * Dismiss errors are swallowed. Unlike the other dialogs, the reference is dropped afterwards,
     * so the next showProgressDialog builds a fresh dialog.
     */
    public final void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing()) {
            try {
                downloadDialog.dismiss();
            } catch (Exception ignore) {

            }
            downloadDialog = null;
        }
    }

    /**
     * The font dialog is kept after dismissal and reused by the next downloadFonts, which resets
     * its message and progress.
     */
    public final void dismissFontsDialog() {
        if (fontDialog != null && fontDialog.isShowing()) {
            try {
                fontDialog.dismiss();
            } catch (Exception ignore) {

            }
        }
    }

    public final void dismissSaveProgressDialog() {
        if (saveDialog != null && saveDialog.isShowing()) {
            try {
                saveDialog.dismiss();
            } catch (Exception ignore) {

            }
        }
    }

    public final void dismissVenusDialog() {
        if (venusProgressDialog != null && venusProgressDialog.isShowing()) {
            try {
                venusProgressDialog.dismiss();
            } catch (Exception ignore) {

            }
        }
    }

    /**
     * Makes the cover square and 20dp narrower than the screen. For example, a 1080px-wide screen
     * at density 3 gives 1080 − 60 = 1020, so the cover is 1020 × 1020.
     */
    public final void initCoverView() {
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        float w = DensityUtil.getScreenWidth() - DensityUtil.dp2pxFloat(20.0F);
        float h = w * (1f);
        ImageSizeUtils.setSize(coverImage, w, h);
    }

    /**
     * Loads font details for fontNames and then carries on the resource chain. showProgress only
     * latches fontLoadRequested. Once it is set, success unzips or downloads directly; otherwise
     * success calls prepareResourceIfNeeded. A load already running, no network or a missing
     * activity stops here. When no font is missing or fontsPrepared is already true, only
     * fontsLoading is reset.
     */
    public final void initFontBean(boolean showProgress) {
        // Nothing in this class clears fontLoadRequested, so once a caller asks for progress,
        // later font loads also take the direct unzip-or-download branch.
        if (showProgress && !fontLoadRequested) {
            fontLoadRequested = true;
        }

        if (fontsLoading) {
            return;
        }

        // A network type of -1 is treated as offline here and in the download paths, with the
        // no-network toast.
        if (NetworkUtils2.getNetworkType() == -1) {
            ToastHelper.showError(R.string.str_null_network);
            Log.e(TAG, "initFontBean 网络不可用");
            return;
        }

        if (getLifecycleActivity() == null) {
            return;
        }

        // fontsLoading is set before subscribing, so a second call made while this load runs
        // returns at the guard above.
        if (hasUndownloadedFonts() && !fontsPrepared) {
            showLoadingView(getLifecycleActivity().getString(R.string.str_app_font_prepare_tips));
            fontsLoading = true;
            MaterialResourceUtils.loadFonts(fontPath, fontNames)
                    .observeOn(j.b.q0.c.a.a())
                    .subscribe(new g0<ArrayList<FontInfo2>>() {
                        @Override
                        public void onSubscribe(j.b.s0.b d) {
                            // Kept so clearFontSubscription can remove exactly this subscription
                            // from the shared container when the load finishes or fails.
                            pendingSubscription = d;
                            addSubscription(d);
                        }

                        @Override
                        public void onNext(ArrayList<FontInfo2> value) {
                            // Clears pendingSubscription and fontsLoading first, so any
                            // initFontBean call made by the steps below is not blocked.
                            clearFontSubscription();
                            hideLoadingView();
                            fontsPrepared = true;
                            // A null result leaves the previous fontItems in place, but
                            // fontsPrepared is still set to true.
                            if (value != null) {
                                fontItems = value;
                                updateSubmitButton();
                                if (fontLoadRequested) {
                                    // Statuses 0, 2, 3 and 4 unzip without autoplay. -1 downloads
                                    // any fonts that are still missing first, otherwise the
                                    // package with 3 tries. Any other value does nothing.
                                    int status = getResourceStatus();
                                    switch (status) {
                                        case 0:
                                        case 2:
                                        case 4:
                                        case 3:
                                            unzipResource(false);
                                            break;
                                        case -1:
                                            if (hasUndownloadedFonts()) {
                                                downloadFonts();
                                            } else {
                                                downloadResource(3, 0);
                                            }
                                            break;
                                    }
                                } else {
                                    prepareResourceIfNeeded();
                                }
                            }
                            AppLogger.info(TAG, "init Font Bean Success");
                        }

                        @Override
                        public void onError(Throwable e) {
                            clearFontSubscription();
                            hideLoadingView();
                            ToastHelper.showError(R.string.str_app_prepare_font_fail);
                            AppLogger.error(TAG, "init Font Bean Failed", e);
                        }

                        @Override
                        public void onComplete() {
                            AppLogger.info(TAG, "getFont complete");
                        }
                    });

        } else {
            fontsLoading = false;
        }
    }

    /**
     * Only one unzip runs at a time because of the unzipping guard. Success marks resourceReady
     * and switches to the editor, passing autoPlay. Failure reports, clears the flag and shows a
     * toast, and leaves resourceReady unchanged.
     */
    public final void unzipResource(boolean autoPlay) {
        if (unzipping) {
            return;
        }
        unzipping = true;
        AppLogger.info(TAG, "unzip Begin:" + materialFile.getAbsolutePath());
        MaterialResourceUtils.unzipResource(videoSource, materialFile.getAbsolutePath(), inputResourcePath)
                .observeOn(j.b.q0.c.a.a())
                .subscribe(new g0<Object>() {
                    @Override
                    public void onSubscribe(j.b.s0.b d) {
                        addSubscription(d);
                    }

                    @Override
                    public void onNext(Object value) {
                        // The busy flag is cleared before switching players, so a download or
                        // unzip started from the editor setup is not rejected.
                        cancelDownloadUnzip();
                        resourceReady = true;
                        switchVideoPlayer(true, autoPlay);
                        AppLogger.info(TAG, "unzip Success:" + materialFile.getAbsolutePath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "unZipResource failed", buildReportExt(e.getMessage()));
                        cancelDownloadUnzip();
                        ToastHelper.showError(R.string.str_app_prepare_material_fail);
                        AppLogger.error(TAG, "unzip Failed:" + materialFile.getAbsolutePath(), e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows a preloaded full-screen ad after export or submit. It is skipped when
     * IndiaCheckService disables ad loading, for members, and when the ad IDs, the splash ID or
     * the ad service are missing.
     */
    public final void showSplashAd() {
        if (Axis.Companion.getService(IndiaCheckService.class) != null
                && Axis.Companion.getService(IndiaCheckService.class).admobAdLoadDisable()) {
            return;
        }

        // Unlike isMember, this call does not guard against a missing LoginService.
        if (((LoginService) Axis.Companion.getService(LoginService.class)).isMember()) {
            return;
        }

        GpAdService adService = Axis.Companion.getService(GpAdService.class);
        GpAdIds adIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        // splashAdId is assigned inside the condition. Once an ID is found, onDestroy's release
        // check sees a non-null ID even if no ad was shown.
        if (adIds == null || (splashAdId = adIds.getSplashAdId()) == null || adService == null) {
            return;
        }
        splashAd = adService.splashAdService();
        // Only an ad that has already loaded is shown, and it is released straight after showAd
        // returns.
        if (splashAd != null && splashAd.isAdLoaded()) {
            splashAd.showAd(getLifecycleActivity(), splashAdId, null);
            splashAd.release();
        }
    }

    /**
     * Called when a rewarded ad closes with the reward earned. The export keeps a watermark only
     * for a watermarked item and a non-member, and the current epoch milliseconds are saved under
     * "today_watch_ad_lock_" plus the item's biId.
     */
    public final void onRewardEarned() {
        checkAndExport(materialItem.watermark > 0 && !isMember());
        PrefStore.putString("today_watch_ad_lock_" + materialItem.biId, "" + new Date().getTime());
    }

    /**
     * A missing LoginService counts as not a member, which keeps ads and the pro row enabled.
     */
    public final boolean isMember() {
        LoginService service = Axis.Companion.getService(LoginService.class);
        if (service == null) {
            return false;
        }

        return service.isMember();
    }

    /**
     * A null or empty font list gives false, so a material without fonts never waits on font
     * loading.
     */
    public final boolean hasUndownloadedFonts() {
        if (fontItems != null) {
            for (FontInfo2 fontInfo : fontItems) {
                if (!fontInfo.downloaded) {
                    return true;
                }
            }
        }
        return false;
    }

    public RewardAdService rewardAd;
    public String rewardAdId;

    /**
     * Preloads exactly one ad type per AB setting: adTest 0 loads the interstitial, any other
     * value loads the rewarded ad. showAdBeforeExport branches on the same value, so it finds the
     * ad preloaded here. The load listeners do nothing; readiness is checked later with
     * isAdLoaded.
     */
    public final void preloadAds() {
        if (!isAdEnabled()) {
            return;
        }
        ABTestData testData = Axis.Companion.getService(ABTestService.class).getCurAbInfo();
        GpAdIds adIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        if (testData == null || adIds == null) {
            return;
        }
        GpAdService adService = Axis.Companion.getService(GpAdService.class);
        if (adService == null) {
            return;
        }
        if (testData.getAdTest() == 0) {
            interstitialAd = adService.interstitialAdService();
            interstitialAdId = adIds.getMaterialInterstitialAdId();
            if (interstitialAd != null && interstitialAdId != null) {
                interstitialAd.loadAd(interstitialAdId);
            }
        } else {
            rewardAd = adService.rewardAdService();
            rewardAdId = adIds.getMaterialRewardedAdId();
            if (rewardAd != null && rewardAdId != null) {
                rewardAd.loadAd(rewardAdId, new AdLoadListener() {
                    @Override
                    public void onAdLoadFailed(String adId, int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onAdLoaded(String adId) {
                    }
                });
            }
        }
    }

    /**
     * Builds the editor from editOptions and swaps it into the player container. Any failure,
     * including VideoEditException, goes to onVideoEditInitFailed and leaves editorFragment as it
     * was.
     */
    public final void showVideoEditFragment() {
        try {
            if (getLifecycleActivity() == null || editOptions == null) {
                return;
            }

            editorFragment = VideoEditFragmentFactory.create(getLifecycleActivity(), editOptions);
            // The tag lets onCreate find this child again after the fragment is recreated.
            // commitAllowingStateLoss lets the swap run from async callbacks even after state has
            // been saved.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha)
                    .replace(R.id.video_play_container, editorFragment, FRAGMENT_TAG_VIDEO)
                    .commitAllowingStateLoss();

            // Posts false here and true when the preview fragment is shown, so listeners can tell
            // which player is active.
            Sly.Companion.postMessage(new PreviewFragmentChanged(false));
        } catch (VideoEditException e) {
            onVideoEditInitFailed(e);
        } catch (Exception e) {
            onVideoEditInitFailed(e);
        }
    }

    /**
     * editOptions is non-null here, because showVideoEditFragment returns before any call that
     * could throw when it is null. Only VideoEditException supplies a user-facing tip; every error
     * is recorded to Crashlytics and both event reporters.
     */
    public final void onVideoEditInitFailed(Exception e) {
        if (e instanceof VideoEditException) {
            ToastHelper.showMessage(((VideoEditException) e).getUiTips());
        }
        FirebaseCrashlytics.getInstance().recordException(e);
        EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "初始化本地素材编辑功能失败", buildReportExt(e.toString()));
        HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.LOAD_TEMPLATE_FAIL, e.getLocalizedMessage(), editOptions.materialId, editOptions.materialName, editOptions.materialUrl);
    }

    /**
     * Starts the pro-row shine only when no animation is running and both views exist. The start
     * is posted to the label view so its width is measured before being used as the end point.
     */
    public final void startProAnimation() {
        View rotate = findViewById(R.id.proText);
        if ((flowAnimator == null || (!flowAnimator.isRunning())) && proFlowView != null && rotate != null) {
            rotate.post(() -> startFlowAnimation(rotate));
        }
    }

    /**
     * Slides the flow view from just off its own left edge to 52dp past the label's width, looping
     * every 1.5s at a constant speed. For example, a 40px flow, a 300px label and density 3
     * animate translationX from −40 to 456.
     */
    private void startFlowAnimation(View view) {
        proFlowView.setVisibility(View.VISIBLE);
        View flowView = proFlowView;
        flowAnimator = ObjectAnimator.ofFloat(flowView, "translationX",
                new float[]{-flowView.getWidth(), view.getWidth() + DimensUtils.dp2px(52.0F)});
        flowAnimator.setDuration(1500L);
        flowAnimator.setRepeatMode(ObjectAnimator.RESTART);
        flowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        flowAnimator.setInterpolator(new LinearInterpolator());
        flowAnimator.start();
    }

    // 资源就绪后检查存储空间并开始合成
    public final void checkAndExport(boolean showAd) {
        // Export needs an activity, no unzip or download in progress, a ready resource and
        // previewMode true, meaning the editor player is active. Otherwise the user sees the
        // "preparing" toast.
        if ((getLifecycleActivity() == null) || unzipping || !resourceReady || !previewMode) {
            ToastHelper.showInfo(R.string.str_app_material_prepare);
            return;
        }

        // Low storage (below 10 as reported by StorageUtils.getAvailableSize) shows a dialog whose
        // button closes the activity instead of exporting.
        if (StorageUtils.getAvailableSize() < 10L) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getLifecycleActivity());
            builder.setMessage(R.string.no_enough_available_size);
            builder.setPositiveButton(R.string.determine, (dialog, which) -> onExitConfirm(dialog, which));
            builder.create().show();
            return;
        }
        exportVideo(showAd);
    }

    /**
     * Dismisses and finishes the host activity, so confirming the low-storage dialog leaves the
     * editing screen.
     */
    private void onExitConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        getLifecycleActivity().finish();
    }

    // 获取素材下载状态
    public final int getResourceStatus() {
        // Statuses 0 and 2 from MaterialItemUtils are downgraded to -1 unless the package file
        // exists, no font is missing and no effect model needs loading, so -1 sends callers down
        // the download path. Status 0 is also replaced by the unlock status. Every other status
        // passes through unchanged.
        int status = MaterialItemUtils.getStatus(materialItem);
        if (status == 0) {
            if (materialFile != null && materialFile.exists() && (!hasUndownloadedFonts()) && !isVenusModelNeedLoad()) {
                return MaterialItemUtils.getUnlockStatus(materialItem);
            }
            return -1;
        } else if (status == 2) {
            if (materialFile != null && materialFile.exists() && (!hasUndownloadedFonts()) && !isVenusModelNeedLoad()) {
                return status;
            }
            return -1;
        }

        return status;
    }

    /**
     * An empty name set or a missing VenusResourceService means nothing has to load. Otherwise the
     * service decides from the full list of types.
     */
    public final boolean isVenusModelNeedLoad() {
        if (venusModelNames.isEmpty()) {
            return false;
        }
        VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
        if (service != null) {
            boolean notReady = !service.isHadLoadListSuccess(getVenusModelTypes());
            return notReady;
        }
        return false;
    }

    /**
     * Shows either the editor (playEdit true) or the preview fragment. The call does nothing when
     * a fragment already exists and previewMode already equals playEdit, so repeated calls are
     * cheap.
     */
    public final void switchVideoPlayer(boolean playEdit, boolean autoPlay) {
        Log.i(TAG, "switchVideoPlayer isPreviewEdit=" + playEdit + ",isAutoPlay=" + autoPlay);
        // previewMode stores playEdit, so despite its name true means the editor player is meant
        // to be showing.
        boolean change = editorFragment == null || previewMode != playEdit;
        if (!change) {
            return;
        }
        previewMode = playEdit;


        if (playEdit) {
            // Options are built once and reused. After recreation they come back from saved state,
            // so the item fields, paths and autoPlay set here keep their first values.
            if (editOptions == null) {
                editOptions = new VideoEditOptions();

                editOptions.materialId = materialItem.biId;
                editOptions.materialName = materialItem.biName;
                editOptions.materialUrl = materialItem.getVideoSource();
                editOptions.inputResourcePath = inputResourcePath;
                editOptions.fontResourcePath = fontPath;
                // Without the "data" cache folder no options are built and nothing is shown, but
                // previewMode has already been updated above.
                File cacheFile = AppCacheFileUtil.getCacheDir("data");
                if (cacheFile == null) {
                    Log.e(TAG, "switchVideoPlayer: cacheFile is null");
                    return;
                }
                String path = cacheFile.getAbsolutePath();
                checkFolderExists(path);
                // The trailing separator makes outputVideoPath a folder prefix that the editor
                // appends file names to.
                editOptions.outputVideoPath = path + File.separator;
                editOptions.coverUrl = materialItem.getPreviewImgUrl();
                editOptions.setInputBeanList(materialItem.inputList);
                editOptions.videoInputBean = materialItem.videoInput;
                editOptions.videoOutputBean = materialItem.videoOutput;
                editOptions.isAutoPlay = autoPlay;
                editOptions.presetInputData = SystemSendToHelper.toPresetInputData(sendToParams);


                // Members get no watermark-close button. For others the button calls
                // watermarkClickListener, and a show event is logged once per build.
                editOptions.isShowWaterMaterBtn = !isMember();
                editOptions.watermarkBtnListener = watermarkClickListener;
                if (!isMember()) {
                    EventLogger.getInstance().reportEvent("MaterialProActionShow", "waterClose");
                }
                // Picture and GIF materials disable the editor's control buttons;
                // handleExportResult later converts their output to an image or GIF.
                if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                    editOptions.disableControlButtons = Boolean.TRUE;
                }
            }
            // Before the editor is created, the AI extension config is fetched. Success applies it
            // to the input beans through applyAiConfig, which then shows the editor; an error
            // shows the editor without it. Either way showVideoEditFragment is reached once per
            // fetch, as long as the stream emits or fails.
            if (editorFragment == null || !(editorFragment instanceof VideoEditFragment)) {
                Axis.Companion.getService(MaterialEditService.class)
                        .getAiExtConf()
                        .observeOn(j.b.q0.c.a.a())
                        .subscribeOn(j.b.c1.b.c())
                        .subscribe(new g0<RestResponse<Object>>() {
                            @Override
                            public void onSubscribe(@t.f.a.c_2 j.b.s0.b s) {
                                addSubscription(s);
                            }

                            @Override
                            public void onNext(@t.f.a.c_2 RestResponse<Object> v) {
                                applyAiConfig(v.data);
                            }

                            @Override
                            public void onError(@t.f.a.c_2 Throwable e) {
                                showVideoEditFragment();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }

        } else {
            EventLogger.getInstance().reportEvent("MaterialLocalVideoEditPreview",
                    materialItem.biName == null ? "null" : materialItem.biName);

            String previewVideo = materialItem.getPreviewVideo();
            // Only builds a preview when the current child is not one already. Picture and GIF
            // categories get an option that limits it to image preview and marks it as not a
            // result page.
            if (editorFragment == null || !(editorFragment instanceof MaterialPreviewFragment)) {
                MaterialPreviewFragment.Option option = null;
                if ("local_sdk_pic".equals(materialItem.biCateType) || "local_sdk_gif".equals(materialItem.biCateType)) {
                    // 图片、gif素材预览
                    option = new MaterialPreviewFragment.Option();
                    option.setJustForImagePreview(true);
                    option.setResultPage(false);
                }

                editorFragment = MaterialPreviewFragment.newInstance(previewVideo, materialItem.getPreviewImgUrl(), option, materialItem.previewVideos);
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.video_play_container, editorFragment)
                        .commitAllowingStateLoss();
            }

            Sly.Companion.postMessage(new PreviewFragmentChanged(true));
        }
    }

    /**
     * Report extras for failure events. net_type is the platform's network type name, or
     * "netDisable" when no network is available.
     */
    public final HashMap<String, String> buildReportExt(String errorMsg) {
        HashMap<String, String> ext = new HashMap<>();
        ext.put("result_msg", errorMsg);
        String netType = NetworkUtils.getNetworkTypeName(RuntimeContext.getApplicationContext());
        if (!NetworkUtils.isNetworkAvailable(RuntimeContext.getApplicationContext())) {
            netType = "netDisable";
        }
        ext.put("net_type", netType);
        return ext;
    }

    /**
     * Wires the record state, the package download events and the pro-row click. Observers are
     * bound to this fragment's lifecycle, so they stop with it.
     */
    @Override
    public void initListener() {
        recordModel.getRecordState().observe(this, state -> onRecordStateChanged(state));
        // The observer carries curProgress across events, so a retry resumes the bar from where it
        // was. consumeTime is kept so the default branch can reuse the last known value.
        viewModel.getDownloadEvent().observe(this, new Observer<DownloadEvent>() {
            public int curProgress;
            public long consumeTime;

            @Override
            public void onChanged(DownloadEvent event) {
                if (event == null) {
                    return;
                }
                // event.extra is an Object[] whose slot 0 is read as a Long time, slot 1 as the
                // Integer retry count and slot 2 as the Integer progress. Each branch reads only
                // the slots it needs.
                switch (event.status) {
                    case 3:
                        BiugoLocalVideoEditReport.INSTANCE.onDownloadStart(materialItem);
                        AppLogger.info(TAG, "download res status: START");
                        exportStartTime = System.currentTimeMillis();
                        showProgressDialog();
                        // The event's progress seeds curProgress, and updateDownloadProgress(10)
                        // then shows the larger of 10 and that value. A retry carrying 40
                        // therefore stays at 40 instead of dropping back to 10.
                        int percent = (Integer) ((Object[]) event.extra)[2];
                        curProgress = percent;
                        updateDownloadProgress(10);
                        break;
                    case 1:
                        if (downloadDialog != null && downloadDialog.isShowing()
                                && getLifecycleActivity() != null && isAdded()) {
                            // event.progress is a 0–1 fraction scaled to a percent. It is only
                            // applied while the dialog is showing and the fragment is attached.
                            int pro = (int) (event.progress * 100.0F);
                            updateDownloadProgress(pro);
                        }
                        break;
                    case 0:
                        AppLogger.info(TAG, "download res status: SUCCESS");
                        cancelDownloadUnzip();
                        dismissDownloadDialog();
                        updateSubmitButton();
                        // Marking the resource ready before switchVideoPlayer lets checkAndExport
                        // pass once the editor is showing, and the player starts with autoPlay.
                        resourceReady = true;
                        switchVideoPlayer(true, true);
                        // The success, failure and default branches pass the event's time as the
                        // seconds argument and that value times 1000 as the next one. The cancel
                        // branch passes elapsed milliseconds divided by 1000 and the raw
                        // milliseconds.
                        consumeTime = (Long) ((Object[]) event.extra)[0];
                        viewModel.reportDownload(materialItem.biId, 1,
                                (int) consumeTime,
                                consumeTime * 1000L, videoSource, "success");
                        BiugoLocalVideoEditReport.INSTANCE.onDownloadEnd(materialItem, true, "download res status: SUCCESS", consumeTime);
                        break;
                    case 2:
                        consumeTime = (Long) ((Object[]) event.extra)[0];
                        AppLogger.errorWithThrowable(TAG, event.error,
                                "MaterialDownload:url=%s ,consumeTime=%d ,curProgress=%d", videoSource, consumeTime, curProgress);
                        // An unzip failure is final. It reports code 3, releases the busy flag,
                        // closes the dialog and shows a toast matching the network state, with no
                        // retry.
                        if (event.error instanceof UnZipException) {
                            EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "解压素材包失败", buildReportExt(event.error.getMessage()));
                            viewModel.reportDownload(materialItem.biId, 3,
                                    (int) consumeTime,
                                    consumeTime * 1000L, videoSource, event.error != null ? event.error.getMessage() : "null-1");
                            cancelDownloadUnzip();
                            dismissDownloadDialog();
                            if (NetworkUtils2.getNetworkType() == -1) {
                                ToastHelper.showError(R.string.str_null_network);
                            } else {
                                ToastHelper.showError(R.string.str_app_download_fail);
                            }
                        } else if (NetworkUtils.isNetworkAvailable(RuntimeContext.getApplicationContext())) {
                            // Other failures with a network retry on another CDN URL with one
                            // fewer try. Starting at 3, the retries run with 2 and then 1, and a
                            // call with 0 hits downloadResource's exhausted branch. The busy flag
                            // is cleared first, otherwise downloadResource would return at its
                            // unzipping check.
                            cancelDownloadUnzip();
                            int retryCount = (Integer) ((Object[]) event.extra)[1];
                            videoSource = MaterialResourceUtils.switchCdnUrl(videoSource);
                            downloadResource(retryCount - 1, curProgress);
                        } else {
                            // With no network the failure is final: it reports code 2, closes the
                            // dialog and shows the offline or generic toast.
                            EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载素材包失败", buildReportExt(
                                    event.error != null ? event.error.getMessage() : "下载素材包失败"
                            ));
                            viewModel.reportDownload(materialItem.biId, 2, (int) consumeTime,
                                    consumeTime * 1000L, videoSource, event.error != null ? event.error.getMessage() : "null-2");
                            cancelDownloadUnzip();
                            dismissDownloadDialog();
                            if (NetworkUtils2.getNetworkType() == -1) {
                                ToastHelper.showError(R.string.str_null_network);
                            } else {
                                ToastHelper.showError(R.string.str_app_download_fail);
                            }
                        }
                        // Runs for all three failure branches, including the retry branch, so each
                        // failed attempt produces its own end report.
                        BiugoLocalVideoEditReport.INSTANCE.onDownloadEnd(materialItem, false, "download res status: " + (event.error != null ? event.error.getMessage() : "null"), consumeTime);
                        break;

                    case 4:
                        // Cancel time runs from exportStartTime, set when this download started.
                        long cancelConsumeTime = (int) (System.currentTimeMillis() - exportStartTime);
                        viewModel.reportDownload(materialItem.biId, 0, (int) (cancelConsumeTime / 1000L),
                                cancelConsumeTime, videoSource, "cancel");
                        cancelDownloadUnzip();
                        dismissDownloadDialog();
                        ToastHelper.showInfo(R.string.str_app_cancel_down_material);
                        EventLogger.getInstance().reportEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
                        break;
                    default:
                        // Any other status reuses the last stored consumeTime. It shows a toast
                        // but does not dismiss the dialog or clear the busy flag.
                        viewModel.reportDownload(materialItem.biId, 3, (int) consumeTime,
                                consumeTime * 1000L, videoSource, event.error != null ? event.error.getMessage() : "null-3");
                        ToastHelper.showError(R.string.str_app_download_fail);
                        EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "defaultError",
                                buildReportExt(event.error == null ? "defaultError" : event.error.toString()));
                        break;
                }
            }

            // The bar only moves forward: curProgress keeps the maximum seen. For example, 35
            // followed by 30 still shows 35.
            public final void updateDownloadProgress(int progress) {
                if (downloadDialog != null && downloadDialog.isShowing()
                        && getLifecycleActivity() != null && isAdded()) {
                    curProgress = Math.max(progress, curProgress);
                    downloadDialog.setProgress(curProgress);
                }
            }
        });
        proRow.setOnClickListener(view -> onProClick(view));
    }

    /**
     * Hides the cover once recording starts, so the editor's output is not covered by the still
     * image.
     */
    private void onRecordStateChanged(RecordState state) {
        if (state == RecordState.RECORDING) {
            coverImage.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the pro page with source 1 for the bottom row; the watermark-close button uses 2.
     */
    private void onProClick(View view) {
        if (getLifecycleActivity() instanceof MaterialEditActivity) {
            EventLogger.getInstance().reportEvent("MaterialProActionClick", "bottom");
            ((MaterialEditActivity) getLifecycleActivity()).showProPage(1);
        }
    }

    /**
     * The pro upsell row, the view that shimmers across it, and its looping animator.
     * startProAnimation, stopFlowAnimation and updateMemberState share these.
     */
    public View proRow;
    public View proFlowView;
    public ObjectAnimator flowAnimator;

    /**
     * Finds the submit area and the pro row. Non-members see the row with its animation and a show
     * event; members have it hidden.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        submitLayout = (MaterialSubmitLayout) findViewById(R.id.submit_btn);
        proRow = findViewById(R.id.proRl);
        proFlowView = findViewById(R.id.proFlow);

        if (isMember()) {
            proRow.setVisibility(View.GONE);
        } else {
            proRow.setVisibility(View.VISIBLE);
            EventLogger.getInstance().reportEvent("MaterialProActionShow", "bottom");
            startProAnimation();
        }
        initCoverView();
    }

    /**
     * Converts the name set to an array, in the set's iteration order, for the model service
     * calls. An empty set gives an empty array.
     */
    public final String[] getVenusModelTypes() {
        if (venusModelNames.isEmpty()) {
            return new String[0];
        }
        String[] venusModelTypes = new String[venusModelNames.size()];
        return venusModelNames.toArray(venusModelTypes);
    }

    /**
     * Returns true when an ad flow has taken over, so the caller must not export now; the ad
     * callbacks export later. adTest 0 shows the preloaded interstitial immediately. Any other
     * value asks for confirmation first, and only when the rewarded ad has already loaded.
     */
    public final boolean showAdBeforeExport() {
        if (!isAdEnabled() || getLifecycleActivity() == null) {
            return false;
        }

        ABTestData testData = Axis.Companion.getService(ABTestService.class).getCurAbInfo();
        GpAdIds adIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        if (testData == null || adIds == null) {
            return false;
        }

        if (testData.getAdTest() == 0) {
            if (interstitialAd != null && interstitialAdId != null) {
                interstitialAd.showAd(getLifecycleActivity(), interstitialAdId, interstitialCallback);
                return true;
            }
        } else {
            if (rewardAd != null && rewardAdId != null && rewardAd.isAdLoaded()) {
                DialogBuilder builder = new DialogBuilder(getLifecycleActivity());
                builder.setNegativeText(R.string.cancel);
                builder.setPositiveText(R.string.material_reward_ad_yes);
                builder.setMessage(R.string.material_reward_ad_tips);

                // The dialog's click value decides the next step in onRewardAdConfirm; the export
                // itself runs from rewardCallback.
                builder.setOnClickListener((dialog, which) -> onRewardAdConfirm(dialog, which));
                builder.show();

                return true;
            }
        }
        return false;
    }

    /**
     * which 1 dismisses and shows the rewarded ad, which 0 only dismisses, and any other value
     * does nothing. Dismissing with 0 starts no export, so the user has to press submit again.
     */
    private void onRewardAdConfirm(DialogInterface dialog, int which) {
        if (which != 0) {
            if (which == 1) {
                dialog.dismiss();
                if (rewardAd != null && rewardAdId != null) {
                    rewardAd.showAd(getLifecycleActivity(), rewardAdId, rewardCallback);
                }
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Ads only for non-members and materials that MaterialItemUtils marks as ad-supported.
     */
    public final boolean isAdEnabled() {
        if (isMember()) {
            return false;
        }
        return MaterialItemUtils.isAdSupported(materialItem);
    }

    /**
     * Merges the segment tags of every input bean, dropping duplicates through the set, and always
     * adds "venus". A set built here is therefore never empty.
     */
    public final HashSet<String> collectVenusModelNames() {
        HashSet<String> result = new HashSet<>();
        if (materialItem != null && materialItem.inputList != null) {
            for (InputBean inputBean : materialItem.inputList) {
                result.addAll(MaterialSegmentTagsKt.getSegmentTags(inputBean, null));
            }
        }
        result.add("venus");
        return result;
    }

    /**
     * Makes sure the editor player is active before exporting. When showAdBeforeExport hands
     * control to an ad, the export is left to the ad callbacks.
     */
    public final void prepareExport() {
        if (editorFragment == null || !(editorFragment instanceof VideoEditFragment)) {
            updateSubmitButton();
            switchVideoPlayer(true, true);
        }

        // The watermark flag passed to the export is true only for a watermarked material and a
        // non-member.
        if (!showAdBeforeExport()) {
            checkAndExport(materialItem.watermark > 0 && !isMember());
        }
    }

    /**
     * Blocking loader shown while the watermark rewarded ad loads and plays. Back cannot dismiss
     * it, and each load or show outcome closes it.
     */
    public VeLoadingDialog watermarkLoadingDialog;

    public View.OnClickListener watermarkClickListener = view -> onWaterCloseClick(view);

    /**
     * Decides whether to offer an ad for removing the watermark. Restoring watermarkLevel first
     * undoes a zeroing left by an earlier reward. Without an ad service, or when
     * shouldShowRewardAd says no, it goes straight to prepareExport.
     */
    public final void showWatermarkAdDialog() {
        getEditMaterialItem().watermark = watermarkLevel;
        if (Axis.Companion.getService(GpAdService.class) == null) {
            prepareExport();
            return;
        }

        // Confirming loads and shows the watermark ad. Declining exports with the watermark still
        // set.
        if (shouldShowRewardAd()) {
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
                            prepareExport();
                        }
                    }).build().show(MaterialLocalVideoEditFragment.this);
        } else {
            prepareExport();
        }
    }

    /**
     * Members skip the ad and export with the watermark cleared. Each failure before or during the
     * ad dismisses the loader, shows the load-failed toast and does not export, so the user has to
     * retry.
     */
    public final void showWatermarkRewardAd() {
        if (isMember()) {
            getEditMaterialItem().watermark = 0;
            prepareExport();
            return;
        }

        watermarkLoadingDialog = new VeLoadingDialog();
        watermarkLoadingDialog.setCancelOnBack(false);
        watermarkLoadingDialog.show(requireActivity(), "loading dialog");

        GpAdService adService = Axis.Companion.getService(GpAdService.class);
        if (adService == null) {
            watermarkLoadingDialog.dismiss();
            ToastHelper.showInfo(R.string.video_ex_ad_load_faild);
            return;
        }
        rewardAd = adService.rewardAdService();
        GpAdIds adIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        String mAdUnitId;
        if (adIds == null || rewardAd == null) {
            watermarkLoadingDialog.dismiss();
            ToastHelper.showInfo(R.string.video_ex_ad_load_faild);
            return;
        }
        mAdUnitId = adIds.getWatermarkRewardedAdId();
        if (mAdUnitId == null) {
            watermarkLoadingDialog.dismiss();
            ToastHelper.showInfo(R.string.video_ex_ad_load_faild);
            return;
        }

        // The ad is shown as soon as it loads, from inside the load callback, using the same unit
        // ID.
        rewardAd.loadAd(mAdUnitId, new AdLoadListener() {
            @Override
            public void onAdLoadFailed(String adId, int errorCode, String errorMessage) {
                // 加载失败回调
                if (watermarkLoadingDialog.isShowing()) {
                    watermarkLoadingDialog.dismiss();
                }
                ToastHelper.showInfo(R.string.video_ex_ad_load_faild);

            }

            @Override
            public void onAdLoaded(String adId) {
                // 加载成功回调
                rewardAd.showAd(MaterialLocalVideoEditFragment.this.requireActivity(), mAdUnitId, new AdShowListener() {

                    // Per-show flag. Only onUserEarnedReward sets it, and onAdClosed reads it to
                    // decide whether to export without a watermark.
                    public boolean rewardEarned = false;

                    @Override
                    public void onAdOpened(String adId) {
                    }

                    @Override
                    public void onAdClosed(String adId) {
                        // 广告关闭回调
                        if (watermarkLoadingDialog.isShowing()) {
                            watermarkLoadingDialog.dismiss();
                        }
                        // Closing without earning the reward exports nothing.
                        if (rewardEarned) {
                            getEditMaterialItem().watermark = 0;
                            prepareExport();
                        }
                    }

                    @Override
                    public void onAdFailedToShow(String adId, String errorMessage, int errorCode) {
                        // 广告显示失败回调
                        if (watermarkLoadingDialog.isShowing()) {
                            watermarkLoadingDialog.dismiss();
                        }
                        ToastHelper.showInfo(R.string.video_ex_ad_load_faild);

                    }

                    @Override
                    public void onUserEarnedReward(String adId) {
                        //奖励广告回调
                        rewardEarned = true;
                    }
                });
            }
        });

    }

    /**
     * Decides from remote config and stored counters whether to offer the watermark ad. A zero
     * watermark or no ad service gives false, and a missing config gives true.
     */
    public final boolean shouldShowRewardAd() {
        if (getEditMaterialItem().watermark == 0) {
            return false;
        }
        if (Axis.Companion.getService(GpAdService.class) == null) {
            return false;
        }

        ADRewardConfig config = ConfigReader.getObject("shell_ad_reward_config", null, ADRewardConfig.class);

        if (config == null) {
            return true;
        }

        // The last choice, stored as a boolean that defaults to true, picks either the positive or
        // the negative config block.
        boolean option = PrefStore.getBoolean(rewardLastOptionKey, true);
        int showTimes;
        int interval;
        int showTimeInTotal = PrefStore.getInt(rewardShowTimesKey, 0);

        if (option) {
            showTimes = config.getPositive().getShowTimes();
            interval = config.getPositive().getInterval();
        } else {
            showTimes = config.getNegative().getShowTimes();
            interval = config.getNegative().getInterval();
        }

        // The interval is stored as a gap, so 1 is added to get the cycle length. A configured
        // interval of 2 offers the ad on every third count.
        interval++;

        // A negative showTimes means offer every time, and zero means never.
        if (showTimes < 0) {
            return true;
        }

        if (showTimes == 0) {
            return false;
        }

        // With interval 2 (cycle 3) and showTimes 2, a stored count of 0 gives 0%3 = 0 and 0/3 = 0
        // < 2, so true. A count of 3 is also true (1 < 2). A count of 4 fails the remainder test,
        // and 6 fails because 6/3 = 2 is not below 2.
        return (showTimeInTotal % interval == 0) && (showTimeInTotal / interval) < showTimes;
    }

    /**
     * Performs the same dismiss and unlock as onShareSuccess. onResume and onDestroy remove it
     * from TaskExecutor's main handler, so a queued run is dropped once the user returns or the
     * fragment dies.
     */
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (shareHelper != null && shareHelper.isShowing()) {
                shareHelper.dismiss();
            }
            shareHelper = null;
            if (viewModel != null && materialItem != null) {
                viewModel.onShareUnlocked(materialItem);
            }
        }
    };

    /**
     * Recomputes the status and hands it, with price and scale, to the submit area. Status -1 also
     * moves the area 20dp down instead of 10dp.
     */
    public final void updateSubmitButton() {
        if (submitLayout == null) {
            return;
        }

        int status = getResourceStatus();
        // VIP and paid materials both count as paid for the button's display.
        boolean isPayMaterial = MaterialItemUtils.isVipMaterial(materialItem) || MaterialItemUtils.isPayMaterial(materialItem);

        ViewGroup.MarginLayoutParams layoutPrams = (ViewGroup.MarginLayoutParams) submitLayout.getLayoutParams();
        if (status == -1) {
            layoutPrams.topMargin = DensityUtil.dp2px(20f);
        } else {
            layoutPrams.topMargin = DensityUtil.dp2px(10f);
        }

        submitLayout.setSubmitBtnState(status, materialItem.price, materialItem.displayPrice, sourceScale, isPayMaterial);
    }

    /**
     * Sends id, name and an "apk" flag when a WA share starts. The flag repeats attachApkToShare's
     * checks on the lock info, the apk service and its path, but not its check on the share file.
     */
    public final void reportWhatsAppShareClick() {
        HashMap<String, String> report = new HashMap<>();
        report.put("id", materialItem != null ? materialItem.biId : "");
        report.put("name", materialItem != null ? materialItem.biName : "");
        VFlyApkService apkService = Axis.Companion.getService(VFlyApkService.class);
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        if (requiredInfo == null || requiredInfo.shareWidthVFlyApkFile <= 0 || apkService == null || TextUtils.isEmpty(apkService.fetchApkPath())) {
            report.put("apk", "false");
        } else {
            report.put("apk", "true");
        }
        EventLogger.getInstance().reportEventWithParams("MaterialEditWAShareClick", "", report);
        Logger.info("whatsAppShare share click 1 " + report.get("apk"));
    }

    /**
     * Only reports while a share is pending, then clears the flag. onShareFail sends code -99 and
     * onShareSuccess sends 1.
     */
    public final void reportWhatsAppShareResult(int errCode) {
        if (waitingShareResult) {
            HashMap<String, String> report = new HashMap<>();
            report.put("id", materialItem != null ? materialItem.biId : "");
            report.put("code", String.valueOf(errCode));
            report.put("name", materialItem != null ? materialItem.biName : "");
            VFlyApkService apkService = Axis.Companion.getService(VFlyApkService.class);
            MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
            if (requiredInfo == null || requiredInfo.shareWidthVFlyApkFile <= 0 || apkService == null || TextUtils.isEmpty(apkService.fetchApkPath())) {
                report.put("apk", "false");
            } else {
                report.put("apk", "true");
            }
            EventLogger.getInstance().reportEventWithParams("MaterialEditWAShareResult", "", report);
            waitingShareResult = false;
            Logger.info("whatsAppShare onShareSuccess 1 " + report.get("apk") + ",code = " + errCode);
        }
    }

    @Override
    public void fillReportParams(HashMap<String, String> map) {

    }

    /**
     * Converts the exported video into a GIF next to it. On success the UI steps go through
     * TaskExecutor.runOnMain and the result page opens; failures report to several channels and
     * show the GIF retry toast.
     */
    public final void exportGif(String videoPath) {
        // The output replaces everything from the last dot, so "/out/abc.mp4" becomes
        // "/out/abc.gif". A path with no dot makes substring throw, which ends in the catch block
        // below.
        try {
            // 图片合成保存路径
            final String gifPath = videoPath.substring(0, videoPath.lastIndexOf(".")) + ".gif";
            final GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.setMediaListener(new ExportListener() {
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onEnd() {
                    // The encoder is released before the posted UI step runs, and the save-success
                    // report uses the start time stamped by exportObserver.
                    gifEncoder.release();
                    TaskExecutor.runOnMain(() -> a(gifPath));
                    viewModel.reportSaveSuccess(exportObserver.startTime, materialItem.biId, materialItem.sdkEngine);
                    AppLogger.info(TAG, "ExportGif Success! Item: %s File: %s", materialItem.biId, gifPath);
                }

                // Stops the fake progress, shows 100, closes the dialog, and opens the image
                // result page only if an activity is still attached.
                private void a(String gifPath) {
                    exportObserver.stopTicking();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getLifecycleActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startImageResult(activity, materialItem, gifPath);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    TaskExecutor.runOnMain(() -> c());
                    viewModel.reportSaveFail(materialItem);
                    AppLogger.info(TAG, "ExportGif Failed! Item: %s error code %s msg %s", materialItem.biId, error, msg);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + error + ", " + msg));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bi_id", materialItem.biId);
                    map.put("bi_name", materialItem.biName);
                    map.put("bi_cate_type", materialItem.biCateType);
                    // The encoder's command line is attached to the failure report, read before
                    // release is called.
                    map.put("ffmpeg_command", gifEncoder.getCommand());
                    map.put("reason", "videoToGif failed:" + error + ", " + msg);
                    ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, map);
                    gifEncoder.release();
                }

                private void c() {
                    exportObserver.stopTicking();
                    dismissSaveProgressDialog();
                    ToastHelper.showError(R.string.str_app_local_gif_error_retry);
                }

                @Override
                public void onExtraInfo(int type, String info) {

                }
            });
            gifEncoder.videoToGif(videoPath, gifPath);
        } catch (Exception e) {
            // A synchronous failure gets the same cleanup as an async one: stop ticking, close the
            // dialog, toast and report.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            exportObserver.stopTicking();
            dismissSaveProgressDialog();
            ToastHelper.showError(R.string.str_app_local_gif_error_retry);
            viewModel.reportSaveFail(materialItem);
            AppLogger.info(TAG, "ExportGif Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
        }
    }

    /**
     * Like exportGif but produces a still image through videoToImage. Ticking stops before
     * encoding starts, so the bar stays where the export left it until success sets 100.
     */
    public final void exportImage(String videoPath) {
        exportObserver.stopTicking();
        try {
            // 图片合成保存路径
            final String gifPath = videoPath.substring(0, videoPath.lastIndexOf(".")) + ".jpg";
            // The output keeps the video's base name with a ".jpg" suffix, replacing everything
            // from the last dot.
            final GifEncoder gifEncoder = new GifEncoder();
            gifEncoder.setMediaListener(new ExportListener() {
                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onEnd() {
                    gifEncoder.release();
                    TaskExecutor.runOnMain(() -> a(gifPath));
                    viewModel.reportSaveSuccess(exportObserver.startTime, materialItem.biId, materialItem.sdkEngine);
                    AppLogger.info(TAG, "ExportImage Success! Item: %s File: %s", materialItem.biId, gifPath);
                }

                private void a(String gifPath) {
                    exportObserver.stopTicking();
                    onUpdateSaveProgressDialog(100);
                    dismissSaveProgressDialog();
                    FragmentActivity activity = getLifecycleActivity();
                    if (activity != null) {
                        MaterialEditResultActivity.startImageResult(activity, materialItem, gifPath);
                    }
                }

                @Override
                public void onError(int error, String msg) {
                    TaskExecutor.runOnMain(() -> c());
                    viewModel.reportSaveFail(materialItem);
                    AppLogger.info(TAG, "ExportImage Failed! Item: %s error code %s msg %s", materialItem.biId, error, msg);
                    FirebaseCrashlytics.getInstance().recordException(new Exception("ExportImage Failed:" + error + ", " + msg));
                    HashMap<String, String> map = new HashMap<>();
                    map.put("bi_id", materialItem.biId);
                    map.put("bi_name", materialItem.biName);
                    map.put("bi_cate_type", materialItem.biCateType);
                    map.put("ffmpeg_command", gifEncoder.getCommand());
                    map.put("reason", "videoToImage failed:" + error + ", " + msg);
                    ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, map);
                    gifEncoder.release();
                }

                private void c() {
                    exportObserver.stopTicking();
                    dismissSaveProgressDialog();
                    ToastHelper.showError(R.string.str_app_local_image_error_retry);
                }

                @Override
                public void onExtraInfo(int type, String info) {

                }
            });
            gifEncoder.videoToImage(videoPath, 0, gifPath);
        } catch (Exception e) {
            // Unlike exportGif's catch, this path does not stop the ticker itself, because it was
            // already stopped at the top of the method.
            dismissSaveProgressDialog();
            ToastHelper.showError(R.string.str_app_local_image_error_retry);
            viewModel.reportSaveFail(materialItem);
            AppLogger.info(TAG, "ExportImage Failed! Item: %s Exception: %s", materialItem.biId, e.getMessage());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    // 需要时把 apk 文件和分享文件一起发送
    public final void attachApkToShare(Intent intent, File shareFile) {
        // Turns a single-item share into a two-item send carrying the shared file and the apk, but
        // only when the lock info asks for it, a share file exists and the apk service returns a
        // non-empty path. Otherwise the intent is left as it was.
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        if (requiredInfo == null || requiredInfo.shareWidthVFlyApkFile <= 0 || shareFile == null) {
            return;
        }
        VFlyApkService apkService = Axis.Companion.getService(VFlyApkService.class);
        if (apkService == null) {
            return;
        }
        String apkPath = apkService.fetchApkPath();
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        // The single EXTRA_STREAM is removed first, because the stream extra is re-added below as
        // a Uri list for the multiple send.
        intent.removeExtra(Intent.EXTRA_STREAM);
        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putExtra("skip_preview", true);
        // The shared file comes first and the apk second; both are turned into Uris through
        // MediaUriUtils.
        ArrayList<Uri> imageUris = new ArrayList<>();
        Uri video = MediaUriUtils.getUri(RuntimeContext.getApplicationContext(), shareFile);
        imageUris.add(video);
        Uri apk = MediaUriUtils.getUri(RuntimeContext.getApplicationContext(), new File(apkPath));
        imageUris.add(apk);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
    }

    /**
     * Returns the fonts not yet downloaded that have a non-empty remote fontPath. It returns null
     * when fontItems is null or empty, and an empty list when every font is present.
     */
    public final List<FontInfo2> getUndownloadedFonts() {
        if ((fontItems != null) && (fontItems.size() > 0)) {
            List<FontInfo2> list = new ArrayList<>();
            for (FontInfo2 fontItem : fontItems) {
                if (!fontItem.downloaded && !TextUtils.isEmpty(fontItem.fontPath)) {
                    list.add(fontItem);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Downloads the missing fonts with a cancelable progress dialog, then continues to unzip or
     * the package download. With nothing to download it goes straight to downloadResource with 3
     * tries. It returns early while a batch runs, offline, or without an activity.
     */
    public final void downloadFonts() {
        List<FontInfo2> fonts = getUndownloadedFonts();
        if (fonts == null || fonts.size() <= 0) {
            downloadResource(3, 0);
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

        // The dialog is created once and reused; its message, progress and cancel listener are
        // reset on every run.
        if (fontDialog == null) {
            fontDialog = new CommonProgressDialog(activity);
            fontDialog.setCanceledOnTouchOutside(false);
        }
        fontDialog.setMessage(R.string.str_app_download_font);
        fontDialog.setProgress(0);
        // Cancelling stops the batch through the fragment's hashCode tag and shows a toast; no
        // retry is queued.
        fontDialog.setOnCancelListener(dialog -> onFontDownloadCancel(dialog));
        fontDownloading = true;
        fontDialog.show();

        List<String> fontUrls = new ArrayList<>();
        List<String> fontSaveFiles = new ArrayList<>();
        for (FontInfo2 item : fonts) {
            fontUrls.add(item.fontPath);
            fontSaveFiles.add(item.localPath);
        }

        // The first callback follows the batch's overall progress and outcome. The second fires
        // per file and marks that font downloaded, so hasUndownloadedFonts turns false once every
        // file has arrived.
        ImageDownloader.downloadAll(hashCode(),
                fontUrls,
                fontSaveFiles,
                new DownloadCallback<DownloadProgress>() {
                    // Batch start time and the highest progress shown. Both are used for the
                    // failure log, and maxProgress keeps the bar from moving backwards.
                    public long startTime = 0L;
                    public int maxProgress = 0;

                    @Override
                    public void onLoading(Object flag, DownloadProgress value) {
                        updateFontProgress((int) (value.progress * 100.0F));
                    }

                    // After the batch, the recomputed status decides the next step: 0, 2, 3 or 4
                    // unzip without autoplay, -1 downloads the package with 3 tries. fontsLoading
                    // is cleared last.
                    @Override
                    public void onSuccess(Object flag, DownloadProgress value) {
                        AppLogger.info(TAG, "onMultiSuccess");
                        cancelDownloadFonts();
                        dismissFontsDialog();
                        updateSubmitButton();
                        int status = getResourceStatus();
                        switch (status) {
                            case 0:
                            case 2:
                            case 4:
                            case 3:
                                unzipResource(false);
                                break;
                            case -1:
                                downloadResource(3, 0);
                                break;
                        }
                        fontsLoading = false;
                    }

                    @Override
                    public void onFailure(Object flag, DownloadProgress value) {
                        // Whole seconds since onSubscribe, from elapsedRealtime. A 7.8s failure
                        // logs 7.
                        long cost = (SystemClock.elapsedRealtime() - startTime) / 1000L;
                        String urls = "";
                        // Joins all requested URLs for the log, so two fonts give " # u1 # u2".
                        for (String url : fontUrls) {
                            urls += " # " + url;
                        }
                        AppLogger.errorWithThrowable(TAG, value.error, "Download Fonts failed: url=%s ,consumeTime=%d ,curProgress=%d", urls, cost, maxProgress);
                        cancelDownloadFonts();
                        dismissFontsDialog();
                        EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载字体失败", buildReportExt(
                                value.error == null ? "下载字体失败" : value.error.getMessage()
                        ));
                        if (NetworkUtils2.getNetworkType() == -1) {
                            ToastHelper.showError(R.string.str_null_network);
                        } else {
                            ToastHelper.showError(R.string.str_app_download_fail);
                        }
                    }

                    @Override
                    public void onSubscribe(Object flag, j.b.s0.b d) {
                        // The bar jumps to 10 as soon as the batch subscribes, and the timer
                        // starts here.
                        updateFontProgress(10);
                        startTime = SystemClock.elapsedRealtime();
                    }

                    public final void updateFontProgress(int progress) {
                        if (fontDialog != null && fontDialog.isShowing()
                                && getLifecycleActivity() != null && isAdded()) {
                            maxProgress = Math.max(progress, maxProgress);
                            fontDialog.setProgress(maxProgress);
                        }
                    }
                },
                new DownloadCallback<DownloadResult>() {
                    @Override
                    public void onFailure(Object flag, DownloadResult value) {
                    }

                    @Override
                    public void onLoading(Object flag, DownloadResult value) {
                        DownloadCallbackDefaults.onLoading(this, flag, value);
                    }

                    @Override
                    public void onSubscribe(Object flag, j.b.s0.b d) {
                        DownloadCallbackDefaults.onSubscribe(this, flag, d);
                    }

                    // Marks the single font whose remote URL and local path both match the
                    // finished file.
                    @Override
                    public void onSuccess(Object flag, DownloadResult value) {
                        markFontDownloaded(value.path, value.url);
                    }
                });
    }

    /**
     * Releases the batch guard, closes the dialog, shows a toast and logs the cancel; nothing is
     * resumed afterwards.
     */
    private void onFontDownloadCancel(DialogInterface dialog) {
        cancelDownloadFonts();
        dismissFontsDialog();
        ToastHelper.showInfo(R.string.str_app_cancel_down_font);
        EventLogger.getInstance().reportEvent("MaterialLocalVideoDownloadCancelClick", materialItem.biName);
    }

    /**
     * Starts loading the effect models behind a cancelable progress dialog. It returns false only
     * when VenusResourceService is missing. It also returns true when it starts nothing: already
     * loading, offline, or the activity finishing or destroyed.
     */
    public final boolean loadVenusModels(String... venusModelTypes) {
        VenusResourceService venusService = Axis.Companion.getService(VenusResourceService.class);
        if (venusService == null) {
            return false;
        }

        // venusLoading stays set until the listener finishes or fails, or unregisterVenusListener
        // runs, so repeat clicks do nothing.
        if (venusLoading) {
            return true;
        }

        if (NetworkUtils2.getNetworkType() == -1) {
            ToastHelper.showError(R.string.str_null_network);
            return true;
        }

        Activity activity = getLifecycleActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return true;
        }

        if (venusProgressDialog == null) {
            venusProgressDialog = new CommonProgressDialog(getLifecycleActivity());
            venusProgressDialog.setCanceledOnTouchOutside(false);
        }
        venusProgressDialog.setMessage(R.string.str_app_download_venus);
        venusProgressDialog.setProgress(0);
        venusProgressDialog.setOnCancelListener(dialog -> onVenusDownloadCancel(dialog));
        venusLoading = true;
        venusProgressDialog.show();

        // Seeded with the models the service already has, so the dialog opens at the share already
        // loaded instead of 0.
        venusListener = new VenusModelProgressListener(venusModelTypes, venusService.getVenusModelHadLoadList(venusModelTypes));

        venusService.register(venusListener);
        venusService.startLoad(venusModelTypes);

        return true;
    }

    /**
     * Cancel closes the dialog and detaches the listener, which also clears venusLoading; the
     * service load itself is not told to stop.
     */
    private void onVenusDownloadCancel(DialogInterface dialog) {
        dismissVenusDialog();
        unregisterVenusListener();
    }

    /**
     * Starts or retries the package download in the view model. retryCount is the number of tries
     * left, and curProgress carries the bar value into the next attempt.
     */
    public final void downloadResource(int retryCount, int curProgress) {
        // Out of tries: reports code 2 with the time since exportStartTime, releases the busy
        // flag, closes the dialog and shows a toast matching the network state.
        if (retryCount <= 0) {
            EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoLoadingResourceFail", "下载素材包失败", buildReportExt("retryCount <= 0"));
            long consumeTime = (int) (System.currentTimeMillis() - exportStartTime);
            viewModel.reportDownload(materialItem.biId, 2, (int) (consumeTime / 1000L),
                    consumeTime, videoSource, "retryCount <= 0");
            cancelDownloadUnzip();
            dismissDownloadDialog();
            if (NetworkUtils2.getNetworkType() == -1) {
                ToastHelper.showError(R.string.str_null_network);
            } else {
                ToastHelper.showError(R.string.str_app_download_fail);
            }
            AppLogger.warn(TAG, "retry count = " + retryCount + ", downloadProgress = " + curProgress);
            return;
        }
        // An unzip or a download already running (showProgressDialog sets the same flag) blocks a
        // new attempt; the retry branch clears it before calling here.
        if (unzipping) {
            return;
        }
        if (NetworkUtils2.getNetworkType() == -1) {
            ToastHelper.showError(R.string.str_null_network);
            dismissDownloadDialog();
            return;
        }
        if (getLifecycleActivity() == null) {
            return;
        }
        // The view model receives the tries left, the starting progress, the current URL (possibly
        // switched CDN) and the target file and folder; its DownloadEvent results come back to the
        // observer in initListener.
        viewModel.downloadResource(retryCount, curProgress, videoSource, materialFile.getAbsolutePath(), inputResourcePath);
    }

    /**
     * Runs the input cleanup through TaskExecutor.execute. The paths are read inside the task from
     * the editor fragment.
     */
    public final void scheduleClearInputFiles() {
        TaskExecutor.execute(() -> clearInputFiles());
    }

    private void clearInputFiles() {
        InputFileCleaner.clear(getInputVideoPaths());
    }

    public final void addSubscription(j.b.s0.b s) {
        subscriptions.b(s);
    }

    /**
     * A null handle is skipped, since clearFontSubscription passes pendingSubscription, which is
     * null when no font load is registered.
     */
    public final void removeSubscription(j.b.s0.b s) {
        if (s != null) {
            subscriptions.a(s);
        }
    }

    /**
     * Preloads the goods for a subscription-locked material that is not yet unlocked and has a
     * positive id, so the pay page submit opens has them ready.
     */
    public final void preloadSubGoods() {
        if (materialItem != null && materialItem.id > 0
                && MaterialItemUtils.isSubscribeLock(materialItem) && !MaterialItemUtils.isSubscribeUnlocked(materialItem)) {
            PayService payService = Axis.Companion.getService(PayService.class);
            if (payService != null) {
                payService.preLoadMaterialSubLockGoods(1, materialItem.id);
            }
        }
    }

    /**
     * Pauses the editor, logs the show and opens the install-lock dialog with the app info from
     * the lock fields. The click handler only logs confirm or cancel.
     */
    public final void showAppInstallLockDialog() {
        ((EffectApplier) editorFragment).pauseVideo();
        EventLogger.getInstance().reportContextEvent(getContext(), "MaterialLocalVideoAppInstallLockShow",
                materialItem.biId);
        MaterialLockRequiredInfo requiredInfo = materialItem.biRequiredExt;
        AppInstallLockInfo info = new AppInstallLockInfo(requiredInfo.app, requiredInfo.icon, requiredInfo.title, requiredInfo.desc, requiredInfo.url, requiredInfo.packageName);
        CommOptExtService commOptExtService = Axis.Companion.getService(CommOptExtService.class);
        commOptExtService.showAppInstallLockDialog(getLifecycleActivity(), info, (dialog, which) -> onAppInstallLockClick(dialog, which));
    }

    private void onAppInstallLockClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EventLogger.getInstance().reportContextEvent(getContext(), "MaterialLocalVideoAppInstallLockConfirmClick", materialItem.biId);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            EventLogger.getInstance().reportContextEvent(getContext(), "MaterialLocalVideoAppInstallLockCancelClick", materialItem.biId);
        }
    }

    public final void showCommentLockDialog() {
        CommOptExtService commOptExtService = Axis.Companion.getService(CommOptExtService.class);
        commOptExtService.showCommentLockDialog(getLifecycleActivity(), materialItem.biId);
    }

    /**
     * Stamped when the save dialog opens; onSaveCancelClick reports the whole seconds elapsed
     * since then.
     */
    public long saveStartTime = 0L;

    /**
     * The Biugo package opens the share flow through IShareResultService with a ShareIntent. Other
     * packages open the video result page with the first input video, the first clip path and the
     * input music. Both use request code 100.
     */
    public final void goToResultPage(String muxerPath) {
        if (Axis.Companion.getService(AppService.class).isBiugoPkg()) {
            boolean purchased = false;
            IBillingProxyService billingService = Axis.Companion.getService(IBillingProxyService.class);
            if (billingService != null) {
                purchased = billingService.isPurchased();
            }
            ShareIntent.Builder builder = new ShareIntent.Builder();
            builder.setShareType(1);
            // The entry flag given to newInstance is passed on as a string, defaulting to "0".
            builder.setFrom(String.valueOf(getArguments().getInt("from_flag", 0)));
            builder.setCoverUrl(materialItem.biPreviewImg);
            builder.setVideoPath(muxerPath);
            builder.setPreviewVideo(PreviewVideoUtils.pickPreviewVideo(materialItem.multiVideo, materialItem.biPreviewVideo, materialItem.biPreviewVideoOriginal));
            builder.setBiId(materialItem.biId);
            builder.setBiName(materialItem.biName);
            builder.setBlStrategy(materialItem.blStrategy);
            builder.setDispatchId(materialItem.dispatchId);
            builder.setStrategy(materialItem.strategy);
            // needPay and purchased are sent as "1" or "0"; purchased is false when no billing
            // service exists.
            builder.setNeedPay(materialItem.needPay() ? "1" : "0");
            builder.setPurchased(purchased ? "1" : "0");
            builder.setShareTitle(materialItem.getShareTitle());
            builder.setRequestCode(100);
            ShareIntent intent = builder.build();
            IShareResultService shareService = Axis.Companion.getService(IShareResultService.class);
            shareService.startStartActivityForResult(getLifecycleActivity(), intent);
        } else {
            MaterialEditResultActivity.startVideoResult(getLifecycleActivity(), materialItem, muxerPath, getFirstInputVideoPath(), getFirstVideoPath(), getInputMusic(), 100);
        }
    }

    /**
     * Returns the first input video path, or null when the editor is not active or has no inputs.
     */
    public final String getFirstInputVideoPath() {
        List<String> inputVideoPaths = getInputVideoPaths();
        String inputVideoPath = null;
        if (inputVideoPaths != null && inputVideoPaths.size() > 0) {
            inputVideoPath = inputVideoPaths.get(0);
        }
        return inputVideoPath;
    }

    /**
     * This and the next two getters read from the editor only when it is active, and otherwise
     * return null or an empty list.
     */
    public final String getFirstVideoPath() {
        if (editorFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) editorFragment).getFirstVideoPath();
        }
        return null;
    }

    public MusicBean getInputMusic() {
        if (editorFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) editorFragment).getInputMusic();
        }
        return null;
    }

    public final List<String> getInputVideoPaths() {
        if (editorFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) editorFragment).getInputVideoPaths();
        }
        return new ArrayList<>(0);
    }

    /**
     * Builds one entry per font name with the local path fontPath/name.ttf, marked downloaded if
     * that file exists. For example, "Bold" under "/cache/font" becomes "/cache/font/Bold.ttf". No
     * remote fontPath is set here, so getUndownloadedFonts skips these entries until initFontBean
     * replaces the list.
     */
    public final List<FontInfo2> createFontItems() {
        if (fontNames != null && !fontNames.isEmpty()) {
            List<FontInfo2> fonts = new ArrayList<>();
            for (int i = 0; i < fontNames.size(); ++i) {
                FontInfo2 fontInfo = new FontInfo2();
                fontInfo.fontName = fontNames.get(i);
                fontInfo.localPath = fontPath + File.separator + fontInfo.fontName + ".ttf";
                File file = new File(fontInfo.localPath);
                if (file.exists()) {
                    fontInfo.downloaded = true;
                }
                fonts.add(fontInfo);
            }
            return fonts;
        }
        return null;
    }

    /**
     * Marks the first entry whose remote URL and local path both match; later duplicates stay as
     * they are.
     */
    public final void markFontDownloaded(String localFile, String url) {
        if (fontItems != null) {
            for (FontInfo2 fontInfo : fontItems) {
                if (TextUtils.equals(fontInfo.fontPath, url)
                        && TextUtils.equals(fontInfo.localPath, localFile)) {
                    fontInfo.downloaded = true;
                    return;
                }
            }
        }
    }

    /**
     * Collects the non-empty font names of the input beans in first-seen order without duplicates;
     * inputs using "A", "B", "A" give [A, B].
     */
    public final List<String> collectFontNames() {
        List<String> fonts = new ArrayList<>();
        if (materialItem.inputList != null && materialItem.inputList.size() > 0) {
            for (InputBean inputBean : materialItem.inputList) {
                if (!TextUtils.isEmpty(inputBean.fontName) && !fonts.contains(inputBean.fontName)) {
                    fonts.add(inputBean.fontName);
                }
            }
        }
        return fonts;
    }

    /**
     * Updates the item and the field together, measures the video's aspect for the submit area,
     * and places the package under .localVideo/<id>_<biId>/ using the file name that
     * MaterialResourceUtils takes from the URL path.
     */
    public final void setVideoSource(String mediaPath) {
        materialItem.videoSource = mediaPath;
        videoSource = mediaPath;
        sourceScale = MaterialResourceUtils.getVideoScale(mediaPath);
        materialFile = new File(AppCacheFileUtil.getCacheDir(".localVideo"),
                materialItem.id + "_" + materialItem.biId + File.separator + MaterialResourceUtils.getFileName(MaterialResourceUtils.getUrlPath(videoSource)));
    }

    public final void registerShareListener() {
        ShareService service = Axis.Companion.getService(ShareService.class);
        if (service != null) {
            service.registerWhatsAppShareListener(this);
        }
    }

    public final void unregisterShareListener() {
        ShareService service = Axis.Companion.getService(ShareService.class);
        if (service != null) {
            service.unRegisterWhatsAppShareListener(this);
        }
    }

    /**
     * Finishes a video export. An empty path or a missing or empty file shows an error and closes
     * the dialog. A valid file opens the result page, reports success and elapsed time, clears the
     * input files in the background and may show the splash ad.
     */
    public final void onVideoExported(String finalFile) {
        // The fake progress stops first, so it cannot overwrite the final value shown below.
        exportObserver.stopTicking();
        if (TextUtils.isEmpty(finalFile)) {
            dismissSaveProgressDialog();
            ToastHelper.showError(R.string.str_app_local_video_error_retry);
            return;
        }
        File exportFile = new File(finalFile);

        if (exportFile.exists() && exportFile.isFile() && exportFile.length() > 0L) {
            // The activity is cast to MaterialEditActivity. If it is gone the method returns with
            // the save dialog still open.
            MaterialEditActivity context = (MaterialEditActivity) getLifecycleActivity();
            if (context == null) {
                return;
            }
            onUpdateSaveProgressDialog(100);
            dismissSaveProgressDialog();
            AppLogger.info(TAG, "ExportVideo Success! Item: %s File: %s", materialItem.biId, exportFile.getAbsolutePath());
            // The result page opens before the reports, and the input cleanup is scheduled after
            // that.
            goToResultPage(finalFile);
            viewModel.reportSaveSuccess(exportObserver.startTime, materialItem.biId, materialItem.sdkEngine);
            BiugoLocalVideoEditReport.INSTANCE.onExportSuccess(materialItem, SystemClock.elapsedRealtime() - exportObserver.startTime);
            AppLogger.info(TAG, "合成耗时:" + (SystemClock.elapsedRealtime() - exportObserver.startTime));
            scheduleClearInputFiles();
            showSplashAd();
        } else {
            // The failure path reports a save failure but does not use the retry dialog that
            // onExportError shows.
            AppLogger.info(TAG, "Video File is Not Exists! " + exportFile.getAbsolutePath());
            ToastHelper.showError(R.string.str_app_local_video_error);
            viewModel.reportSaveFail(materialItem);
            dismissSaveProgressDialog();
        }
    }

    /**
     * Cancels the shimmer only while it runs; startProAnimation can start a fresh one later.
     */
    public final void stopFlowAnimation() {
        if (flowAnimator != null && flowAnimator.isRunning()) {
            flowAnimator.cancel();
        }
    }

    /**
     * Order matters. Folders are resolved first, and any one missing stops here with a permission
     * dialog. Then model names and the video source are set, because getResourceStatus reads both.
     * The font list comes next, then the button state and listeners, and finally either an unzip
     * or a direct switch of players.
     */
    @Override
    public void initData() {
        //先初始化各个目录
        File localVideoEdit = AppCacheFileUtil.getCacheDir("localVideoEdit");

        if (localVideoEdit == null) {
            Log.i(TAG, "initData: LOCALVIDEOEDIT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_cache_dir));
            return;
        }

        String rootDir;
        // The send-to flow uses "<localVideoEdit>_for_sendTo" as its unzip folder.
        if (sendToParams != null) {
            rootDir = new File(localVideoEdit.getAbsolutePath() + "_for_sendTo").getAbsolutePath();
        } else {
            rootDir = localVideoEdit.getAbsolutePath();
        }
        inputResourcePath = rootDir;

        // Falls back to a second font folder when the first is null or does not exist. fontPath is
        // whichever one is available.
        File localVideoLibFontPath = AppCacheFileUtil.getCacheDir(".localVideoLibFont");
        if ((localVideoLibFontPath == null) || (!localVideoLibFontPath.exists())) {
            localVideoLibFontPath = AppCacheFileUtil.getCacheDir("localVideoLibFont_Secondary");
        }
        if (localVideoLibFontPath == null) {
            Log.i(TAG, "initData: LOCALVIDEOLIBFONT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        fontPath = localVideoLibFontPath.getAbsolutePath();

        // The ".waterEffect" folder only acts as an access check here; a missing folder stops the
        // setup.
        File waterFilePath = AppCacheFileUtil.getCacheDir(".waterEffect");
        if (waterFilePath == null) {
            Log.i(TAG, "initData: WATEREFFECT 不可访问");
            showPermissionDialog(getString(R.string.ve_can_not_access_storage));
            return;
        }
        waterFilePath.getAbsolutePath();
        // Must come before any getResourceStatus call, which reads venusModelNames through
        // isVenusModelNeedLoad.
        venusModelNames = collectVenusModelNames();
        setVideoSource(materialItem.videoSource);

        submitLayout.setSubmitText(materialItem.biSubmitName);
        // fontNames has to exist before createFontItems, and fontItems before
        // hasUndownloadedFonts.
        fontNames = collectFontNames();
        fontItems = createFontItems();

        // Missing font files clear fontsPrepared and start a silent detail load; fontLoadRequested
        // stays false, so success goes through prepareResourceIfNeeded.
        if (this.hasUndownloadedFonts()) {
            fontsPrepared = false;
            initFontBean(false);
            Log.i(TAG, "initData: isNeedLoadFonts=true");
        }

        updateSubmitButton();
        submitLayout.setSubmitClickListener(submitClickListener);
        submitLayout.setWaterListener(waterListener);
        submitLayout.setNoWaterListener(noWaterListener);
        int status = this.getResourceStatus();
        // A fresh start with status 0, 2, 3 or 4 shows the cover and unzips with autoplay. Every
        // other case, including a restored state and a status of -1, marks the resource ready and
        // shows the player matching previewMode.
        if (!restoredFromState && (status == 0 || status == 2 || status == 4 || status == 3)) {
            this.showCover();

            this.unzipResource(true);
        } else {
            resourceReady = true;
            switchVideoPlayer(previewMode, true);
            // In the send-to flow the submit handler runs at once, as if the user had pressed it.
            if (sendToParams != null) {
                submitClickListener.onClick(submitLayout);
            }
        }

    }

    /**
     * Loads the preview image into the cover when there is a URL and an image service, with a
     * placeholder drawable. The cover is made visible either way and hidden again once recording
     * starts.
     */
    public final void showCover() {
        String coverP = materialItem.getPreviewImgUrl();
        if (!TextUtils.isEmpty(coverP)) {
            IImageService service = Axis.Companion.getService(IImageService.class);
            if (service != null) {
                service.universalLoadUrl(coverP, coverImage,
                        R.drawable.default_pic_material_library, -1);
            }
        }
        coverImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the download dialog. It needs an ad ID when first created, so without ad IDs no dialog
     * appears.
     */
    public final void showProgressDialog() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        // The dialog is created only when missing; dismissDownloadDialog drops it, so each
        // download usually gets a new one.
        if (downloadDialog == null) {
            GpAdIds adIds = GpAdIdConfig.INSTANCE.getAdmobIds();
            if (adIds != null) {
                String downloadAdId = adIds.getMaterialEditDownloadAdId();
                if (downloadAdId != null) {
                    downloadDialog = new DownloadProgressDialog(activity, downloadAdId);
                    downloadDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        if (downloadDialog != null) {
            downloadDialog.setProgress(0);
            downloadDialog.setOnCancelListener(dialog -> onDownloadCancel(dialog));
            // The busy flag is set only when a dialog actually shows, which blocks unzip and
            // further downloads until a DownloadEvent clears it.
            unzipping = true;
            downloadDialog.show();
        }
    }

    /**
     * Cancelling asks the view model to cancel; the status-4 event then does the cleanup and the
     * toast.
     */
    private void onDownloadCancel(DialogInterface dialog) {
        viewModel.cancelDownload();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_local_video_edit_fragment;
    }

    /**
     * Replays an automatic download that was requested before recreation, using the argument flag
     * set by autoDownloadResource.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null && getArguments().getBoolean("downloadRes")) {
            autoDownloadResource();
        }
    }

    /**
     * Records the request in the arguments first, so it survives recreation. It then acts only
     * when attached and when the status is -1, by clicking the inner submit view as a user would.
     */
    public final void autoDownloadResource() {
        if (getArguments() != null) {
            getArguments().putBoolean("downloadRes", true);
        }
        if (!isAdded()) {
            AppLogger.warn(TAG, "download but is not added");
            return;
        }
        int fileStatus = getResourceStatus();
        if (fileStatus == -1) {
            if (submitLayout != null && submitLayout.mSubmitLayout != null) {
                submitLayout.mSubmitLayout.performClick();
            }
        }
    }

    /**
     * Subscribes to both event channels, reads the arguments and fetches the activity-scoped view
     * models. On restore it recovers the player state, then preloads ads and goods. Missing
     * arguments or item show an error and return before anything else is set up.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Sly.Companion.subscribe(this);
        if (!t.d.b.c_2.c().j(this)) {
            t.d.b.c_2.c().p(this);
        }
        // Provisional value; the restore block below replaces it with the hash comparison.
        restoredFromState = savedInstanceState != null;

        Bundle args = getArguments();

        if (args == null) {
            // 参数异常
            ToastHelper.showError(R.string.str_app_param_error);
            AppLogger.error(TAG, "MaterialLocalVideoEditFragment Args null");
            return;
        }
        if (args.containsKey("arg_material_item")) {
            materialItem = (MaterialItem) getArguments().getSerializable("arg_material_item");
        }
        if (materialItem == null) {
            // 参数异常
            ToastHelper.showError(R.string.str_app_param_error);
            AppLogger.error(TAG, "MaterialLocalVideoEditFragment MaterialItem NULL");
            return;
        }

        FragmentActivity activity = getLifecycleActivity();

        if (activity != null) {
            ViewModelProvider vp = new ViewModelProvider(activity);
            recordModel = vp.get(EffectRecordModel.class);
            viewModel = vp.get(MaterialLocalVideoEditViewModel.class);
        }

        //界面恢复
        if (savedInstanceState != null) {
            // Saved 0 means no hash was stored, so the state is not treated as restored. A hash of
            // 123 matches only if the view model still reports 123.
            long hash = savedInstanceState.getLong(BUNDLE_RESOURCE_HASH, 0L);

            restoredFromState = hash != 0L && hash == viewModel.getResourceHash();

            // Finds the editor or preview child by tag; a preview fragment added without the tag
            // is not found.
            editorFragment = getChildFragmentManager().findFragmentByTag(FRAGMENT_TAG_VIDEO);
            editOptions = (VideoEditOptions) savedInstanceState.getSerializable(BUNDLE_VIDEO_EDIT_OPTIONS);
            previewMode = savedInstanceState.getBoolean(BUNDLE_PREVIEW_STATE, false);

            AppLogger.info(TAG, "is Recover Fragment: %s", restoredFromState);
        }

        AppLogger.info(TAG, "MaterialItem " + materialItem.biId);

        // Read after the restore block and before preloading, from the arguments rather than the
        // saved state.
        sendToParams = (SystemSendToHelper.SendToParams) args.getSerializable("ext_key_send_to_params");

        preloadAds();

        if (viewModel != null) {
            viewModel.setMaterialItem(materialItem);
        }

        preloadSubGoods();

        BiugoLocalVideoEditReport.INSTANCE.onEnterPage(materialItem);
        // Captures the initial watermark so showWatermarkAdDialog can reset it before each export
        // decision.
        if (getEditMaterialItem() != null) {
            watermarkLevel = getEditMaterialItem().watermark;
        }
    }

    /**
     * Closes every dialog, detaches the model listener and drops a queued refresh before the
     * superclass call. It then clears subscriptions, releases ads, stops the ticker and
     * unsubscribes from events and shares.
     */
    @Override
    public void onDestroy() {
        dismissFontsDialog();
        dismissDownloadDialog();
        dismissSaveProgressDialog();
        dismissVenusDialog();
        unregisterVenusListener();
        // The refresh runnable posted to the main handler would otherwise still run after the
        // fragment is gone.
        TaskExecutor.getMainHandler().removeCallbacks(refreshRunnable);

        super.onDestroy();
        // Runs after super.onDestroy; this drops the font, unzip and AI-config streams still
        // registered.
        clearSubscriptions();
        if (splashAdId != null) {
            if (splashAd != null) {
                splashAd.release();
            }
        }

        if (rewardAd != null) {
            rewardAd.release();
        }

        if (interstitialAd != null) {
            interstitialAd.release();
        }
        if (exportObserver != null) {
            exportObserver.stopTicking();
        }
        AppLogger.info(TAG, "MaterialLocalVideo Destroy");
        Sly.Companion.unSubscribe(this);
        t.d.b.c_2.c().r(this);

        unregisterShareListener();
        stopFlowAnimation();

        if (watermarkLoadingDialog != null) watermarkLoadingDialog = null;

    }

    public final void clearSubscriptions() {
        subscriptions.d();
    }

    /**
     * splashAdId gates the splash release in onDestroy. The interstitial and rewarded IDs are set
     * by preloadAds and showWatermarkRewardAd.
     */
    public String splashAdId;
    public FullScreenAdService splashAd;
    public FullScreenAdService interstitialAd;
    public String interstitialAdId;
    /**
     * Preference keys read by shouldShowRewardAd: a running count of ads shown and the user's last
     * choice.
     */
    public String rewardShowTimesKey = "PREF_REWARD_SHOWTIMES";
    public String rewardLastOptionKey = "PREF_REWARD_LAST_OPTION";

    /**
     * One-shot action run and cleared by onResume.
     */
    public Runnable pendingRunnable = null;


    /**
     * Refreshes the button and, when needed, restarts the unzip when the changed id is this
     * material's, its watermark-pay id, or an unlock goods id.
     */
    @t.d.b.l_2
    public void onEventMainThread(MaterialChangedEvent event) {
        if ((event == null) || (materialItem == null)) {
            return;
        }
        if (event.biId.equals(materialItem.biId)
                || event.biId.equals(materialItem.getWaterPayBiId())
                || MaterialItemUtils.isUnlockGoodsId(event.biId)) {
            // 设置按钮状态
            updateSubmitButton();
            prepareResourceIfNeeded();

        }
    }

    /**
     * Updates the submit label when the change concerns this material or its watermark-pay id.
     */
    @t.d.b.l_2
    public void onEventMainThread(SubmitTextChangedEvent event) {
        if ((submitLayout == null) || (event == null) || (materialItem == null)) {
            return;
        }
        if (event.biId.equals(materialItem.biId) || event.biId.equals(materialItem.getWaterPayBiId())) {
            submitLayout.setSubmitText(materialItem.biSubmitName);
        }
    }

    /**
     * One observer is reused for every export. exportVideo stops its ticker before each start, and
     * onDestroy stops it.
     */
    public ExportProgressObserver exportObserver = new ExportProgressObserver();
    /**
     * Set by initFontBean(true) and left set. It decides whether font success goes directly to
     * unzip or download.
     */
    public boolean fontLoadRequested = false;

    /**
     * Follows effect model loading, showing the average progress in venusProgressDialog. When
     * every model is ready it detaches and continues with fonts, the package download or unzip.
     * Any single failure detaches it and ends the load.
     */
    public class VenusModelProgressListener implements VenusListener {
        public HashMap<String, Float> progressMap = new HashMap<>();
        public int maxProgress = 0;
        public String[] modelTypes;
        public float totalProgress;

        /**
         * Types the service already has start at 1.0, so the first value shown reflects what is
         * already loaded.
         */
        public VenusModelProgressListener(String[] modelTypes, HashMap<String, String[]> loadedModels) {
            this.modelTypes = modelTypes;
            if (loadedModels != null) {
                for (String type : loadedModels.keySet()) {
                    progressMap.put(type, 1.0F);
                }
            }
            totalProgress = calcProgress();
            updateProgress((int) (totalProgress * 100.0F));
        }

        /**
         * Like the other dialogs the bar only moves forward, and only while the dialog is visible
         * and the fragment is attached.
         */
        public final void updateProgress(int progress) {
            if (venusProgressDialog != null && venusProgressDialog.isShowing()
                    && getLifecycleActivity() != null && isAdded()) {
                maxProgress = Math.max(progress, maxProgress);
                venusProgressDialog.setProgress(maxProgress);
            }
        }

        // 各模型进度的平均值
        public float calcProgress() {
            // Each type weighs 1/n, and unknown types count as 0. Two types at 1.0 and 0.5 give
            // 0.5 + 0.25 = 0.75.
            float total = 0.0F;
            for (String type : modelTypes) {
                total += (progressMap.get(type) != null ? progressMap.get(type).floatValue() : 0.0F) * (1.0F / modelTypes.length);
            }
            return total;
        }

        /**
         * The first failing model ends the whole load: it detaches, closes the dialog, clears
         * venusLoading and records the error.
         */
        @Override
        public void onSingleVenusFail(@t.f.a.c_2 String type, Throwable e) {
            VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
            if (service != null) {
                service.unRegister(this);
                dismissVenusDialog();
                venusLoading = false;
                // Messages containing "no space left" (compared in lower case) get a
                // storage-specific toast; others get the general model failure toast.
                if ((e != null ? "" + e.getMessage() : "").toLowerCase(Locale.US).contains("no space left")) {
                    ToastHelper.showError(R.string.str_venus_model_load_fail_no_space);
                } else {
                    ToastHelper.showError(R.string.str_venus_model_load_fail);
                }
            }
            if (e != null) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        /**
         * totalProgress keeps its highest value, so a type reporting a lower value later cannot
         * pull the bar back.
         */
        @Override
        public void onSingleVenusLoading(@t.f.a.c_2 String type, float progress) {
            progressMap.put(type, progress);
            totalProgress = Math.max(calcProgress(), totalProgress);
            updateProgress((int) (totalProgress * 100.0F));
        }

        /**
         * Continues only when progress has reached 1.0 and the service confirms the whole list;
         * otherwise it waits for the remaining models.
         */
        @Override
        public void onSingleVenusSuccess(@t.f.a.c_2 String type, @t.f.a.c_2 String[] paths) {
            progressMap.put(type, 1.0F);
            totalProgress = Math.max(calcProgress(), totalProgress);
            VenusResourceService service = Axis.Companion.getService(VenusResourceService.class);
            if (service != null && totalProgress >= 1.0F && service.isHadLoadListSuccess(modelTypes)) {
                service.unRegister(this);
                updateProgress(100);
                dismissVenusDialog();
                venusLoading = false;
                int status = getResourceStatus();
                // A status that does not allow unzipping continues with the font details, then the
                // font download, then the package download, whichever comes first. Statuses 0, 2,
                // 3 and 4 unzip without autoplay.
                if (status != 0 && status != 2 && status != 4 && status != 3) {
                    if (hasUndownloadedFonts() && !fontsPrepared) {
                        initFontBean(true);
                        return;
                    }
                    if (hasUndownloadedFonts()) {
                        downloadFonts();
                        return;
                    }
                    downloadResource(3, 0);
                } else {
                    unzipResource(false);
                }
            }
        }

        /**
         * The service is handed this listener's type list.
         */
        @Override
        @t.f.a.d_2
        public String[] validModelTypeList() {
            return modelTypes;
        }
    }

    /**
     * Drives one export. It shows the save dialog with simulated progress, merges real progress
     * into it, and on success or error hands off to the fragment's export handling or retry
     * dialog.
     */
    public class ExportProgressObserver extends ProgressObserver<String> {

        public boolean ready;
        /**
         * Value shown on the bar. The tick handler raises it by 1, and real progress can push it
         * higher.
         */
        public int progressValue = 0;
        /**
         * Last progress reported by the exporter. scheduleTick compares it with the simulated
         * value to detect a slow export.
         */
        public int lastReportedProgress = 0;
        public long startTime = 0L;
        /**
         * Handler on the main looper; message 0 is a tick. Each tick removes queued ticks, adds 1
         * up to 100, updates the dialog and schedules the next tick.
         */
        public Handler tickHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    tickHandler.removeMessages(0);
                    progressValue = Math.min(progressValue + 1, 100);
                    onUpdateSaveProgressDialog(progressValue);
                    scheduleTick();
                }
            }
        };

        @Override
        public void onSubscribe(j.b.s0.b d) {
            // The start time feeds the save-success report and the elapsed-time log. The editor is
            // paused and the bar reset before the first tick.
            startTime = SystemClock.elapsedRealtime();
            ((EffectApplier) editorFragment).pauseVideo();
            progressValue = 0;
            scheduleTick();
            showSaveProgress();
            HashMap<String, String> map = new HashMap<>();
            map.put("material_id", materialItem.biId);
            map.put("material_name", materialItem.biName);
            map.put("sdkEngine", "" + materialItem.sdkEngine);
            map.put("from", "material_edit");
            map.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(RuntimeContext.getApplicationContext()));
            EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoSaveBtnClick", "", map);

            BiugoLocalVideoEditReport.INSTANCE.onSaveClick(materialItem);
            BiugoLocalVideoEditReport.INSTANCE.onExportStart(materialItem);

            // Preloads the confirm dialog helper while the export runs, then logs the save start
            // to the view model.
            ConfirmDialogHelper.INSTANCE.preload(getLifecycleActivity());

            viewModel.reportSaveStart(materialItem.biId);
        }

        // 模拟进度：越接近完成，刷新间隔越长
        public final void scheduleTick() {
            // The delay grows as the value rises. Below 50 a tick comes every 100–400ms, about 12s
            // in all. 50–74 waits 2s per step (about 50s) and 75–94 waits 3s (about 60s), so the
            // bar reaches 95 after roughly two minutes unless real progress is faster.
            if (progressValue < 50) {
                tickHandler.sendEmptyMessageDelayed(0, (int) (100 + Math.random() * 300));
            } else if (progressValue < 75) {
                tickHandler.sendEmptyMessageDelayed(0, 2000L);
            } else if (progressValue < 95) {
                tickHandler.sendEmptyMessageDelayed(0, 3000L);
            } else {
                // At 95 or more ticking stops. A timeout event is sent when the exporter's last
                // real value is below the simulated one.
                if (lastReportedProgress < progressValue && materialItem != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("remark1", materialItem.biId);
                    map.put("remark2", materialItem.biName);
                    HiicatReporter.INSTANCE.reportEvent(HiicatReporter.Hiicat_EventType.EXPORT_TEMPLATE_OUT_OF_TIME, map);
                }
                tickHandler.removeMessages(0);
            }
        }

        /**
         * Real progress only raises the bar and is capped at 99, so 100 appears only when a
         * success path sets it.
         */
        @Override
        public void onExportProgress(int progress) {
            lastReportedProgress = progress;
            progressValue = Math.max(progress, progressValue);
            // For example, exporter 40 with the bar at 52 keeps 52; exporter 100 shows 99.
            onUpdateSaveProgressDialog(progressValue < 100 ? progressValue : 99);
        }

        @Override
        public void onExportInfo(String s) {

        }

        /**
         * The result is stored before any check, so a paused fragment finishes it in onResume. A
         * detached fragment drops it.
         */
        @Override
        public void onExportSuccess(String s, Map<String, String> map) {
            if (!isAdded()) {
                return;
            }
            pendingVideoPath = s;
            pendingExport = true;

            if (!resumed) {
                return;
            }

            handleExportResult();
        }

        /**
         * Logs and records the error to Crashlytics with the material keys and the GUID ("null"
         * without CommonService). If still attached, it stops the progress, reports the failure
         * and offers a retry dialog.
         */
        @Override
        public void onExportError(Throwable e) {
            BiugoLocalVideoEditReport.INSTANCE.onExportFailed(materialItem, e.getMessage());

            CommonService commonService = Axis.Companion.getService(CommonService.class);
            String guid;
            if (commonService != null) {
                guid = commonService.getGuid();
            } else {
                guid = "null";
            }

            if (materialItem != null) {
                AppLogger.error(TAG, "material id =:" + materialItem.biName);
                AppLogger.error(TAG, "guid = " + guid);
                AppLogger.error(TAG, "合成失败:" + e.getMessage());
                FirebaseCrashlytics.getInstance().setCustomKey("素材ID", materialItem.biId);
                FirebaseCrashlytics.getInstance().setCustomKey("素材名称", materialItem.biName);
                FirebaseCrashlytics.getInstance().setCustomKey("素材URL", materialItem.resourceURL());
                FirebaseCrashlytics.getInstance().setCustomKey("海度ID", guid);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
            // Detached fragments stop after crash reporting; the ticker and the dialog are not
            // touched.
            if (!isAdded()) {
                return;
            }
            stopTicking();
            dismissSaveProgressDialog();
            AppLogger.errorWithThrowable(TAG, e, "ExportVideo Failed");

            if (materialItem != null && materialItem.biId != null) {
                viewModel.reportSaveResult(materialItem.biId, false);
                HashMap<String, String> map = new HashMap<>();
                map.put("material_id", materialItem.biId);
                map.put("material_name", materialItem.biName);
                map.put("from", "material_edit");
                map.put("sdkEngine", "" + materialItem.sdkEngine);
                map.put("reason", e.getMessage());
                EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoSaveFailed", "", map);
                HashMap<String, String> reportMap = new HashMap<>();
                reportMap.put("bi_id", materialItem.biId);
                reportMap.put("bi_name", materialItem.biName);
                reportMap.put("bi_cate_type", materialItem.biCateType);
                reportMap.put("reason", e.getMessage());
                ReportHelper.INSTANCE.report(ReportType.MaterialMakeFailed, reportMap);
            }
            if (getLifecycleActivity() != null && getFragmentManager() != null
                    && materialItem != null && isAdded()) {
                String testInfo;
                testInfo = materialItem.getBiIdOrMateriaId();
                RetryDialog retryDialog = new RetryDialog();
                // Retry runs checkAndExport again with the same watermark rule; the second action
                // does nothing.
                retryDialog.show(getFragmentManager(), () -> {
                    retryExport();
                }, () -> {
                }, RuntimeInfo.appContext
                        .getString(R.string.export_error_title), RuntimeInfo.appContext
                        .getString(R.string.export_error_btn), 2, 1, -1L, testInfo);
            }
        }

        /**
         * Removes pending ticks; the next scheduleTick call restarts them.
         */
        public void stopTicking() {
            tickHandler.removeMessages(0);
        }

        /**
         * Uses the same watermark rule as the other export triggers: watermark only for a
         * watermarked material and a non-member.
         */
        private void retryExport() {
            checkAndExport(materialItem.watermark > 0 && !isMember());
        }

    }

    /**
     * Creates the folder when missing. mkdir makes only the last level, so a missing parent fails
     * and is reported. An empty path is only logged.
     */
    public final void checkFolderExists(String path) {

        if (TextUtils.isEmpty(path)) {
            AppLogger.error(TAG, "checkFolderExists empty");
            return;
        }

        File file = new File(path);
        if (!file.exists() && !file.mkdir()) {
            AppLogger.error(TAG, "checkFolderExists mkdir failed path=" + path);
            HiicatReporter.INSTANCE.reportError(HiicatReporter.Hiicat_ErrorType.FOLDER_NOT_EXISTS, path, "", "", "");
            return;
        }
        Log.i(TAG, "checkFolderExists exists path=" + path);
        AppLogger.info(TAG, "checkFolderExists exists path=" + path);
    }

    /**
     * Starts an autoplay unzip when the editor is not yet ready and the status is 0, 2, 3 or 4. It
     * does nothing when the resource is ready and the editor player is active.
     */
    public final void prepareResourceIfNeeded() {
        if (resourceReady && previewMode) {
            return;
        }
        int status = getResourceStatus();

        if (status == 0 || status == 2 || status == 3 || status == 4) {
            unzipResource(true);
        }
    }


    /**
     * Progress is only applied while the save dialog shows and the fragment is attached.
     */
    public final void onUpdateSaveProgressDialog(int progress) {
        if (saveDialog != null && saveDialog.isShowing()
                && getLifecycleActivity() != null && isAdded()) {
            saveDialog.setProgress(progress);
        }
    }

    /**
     * The dialog is created once, non-cancelable, with a close button as the material says. Each
     * show resets the message (generating or saving, from the saving flag), the progress and the
     * cancel handler.
     */
    public final void showSaveProgress() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        if (saveDialog == null) {
            saveDialog = new SaveProgressDialog(activity);
            saveDialog.setCancelable(false);
            saveDialog.setShowCloseBtn(materialItem.showCloseBtn);
        }

        if (!saving) {
            saveDialog.setMessage(R.string.str_app_generate_ing);
        } else {
            saveDialog.setMessage(R.string.str_app_save_ing);
        }

        saveDialog.setProgress(0);
        saveDialog.setOnCancelClickListener(view -> onSaveCancelClick(view));
        saveDialog.show();
        // Used for the cancel report; the success timings use exportObserver.startTime instead.
        saveStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * Closes the dialog, logs the cancel, clears saving, tells the editor to cancel the export,
     * stops ticking and reports whole seconds since the dialog opened.
     */
    private void onSaveCancelClick(View view) {
        dismissSaveProgressDialog();
        ToastHelper.showInfo(R.string.str_app_cancel_generate);
        HashMap<String, String> map = new HashMap<>();
        map.put("material_id", materialItem.biId);
        map.put("material_name", materialItem.biName);
        map.put("from", "material_edit");
        map.put("sdkEngine", "" + materialItem.sdkEngine);
        EventLogger.getInstance().reportEventWithParams("MaterialLocalVideoSaveCancelClick", "", map);
        saving = false;
        ((VideoEditFragment) editorFragment).cancelExport();
        if (exportObserver != null) {
            exportObserver.stopTicking();
        }
        long costSeconds = (SystemClock.elapsedRealtime() - saveStartTime) / 1000L;
        viewModel.reportSaveCancel(materialItem.biId, (int) costSeconds);
    }

    /**
     * Clears venusLoading even when no listener or service exists, so a later loadVenusModels call
     * can start again.
     */
    public final void unregisterVenusListener() {
        venusLoading = false;
        VenusResourceService venusResourceService = Axis.Companion.getService(VenusResourceService.class);
        if (venusResourceService != null) {
            if (venusListener != null) {
                venusResourceService.unRegister(venusListener);
                venusListener = null;
            }
        }
    }

    /**
     * Handle of the running font-detail load, kept for clearFontSubscription.
     */
    public j.b.s0.b pendingSubscription;

    /**
     * Pauses the editor while a non-empty ad ID is open and resumes it on close. Only a failed
     * show exports; closing the ad does not.
     */
    public FullScreenAdListener interstitialCallback = new FullScreenAdListener() {

        @Override
        public void onAdOpened(String adId) {
            // 广告打开回调
            AppLogger.debug("AdService", "onAdOpened  adId:" + adId);
            if (!TextUtils.isEmpty(adId)) {
                ((EffectApplier) editorFragment).pauseVideo();
            }
        }

        @Override
        public void onAdClosed(String adId) {
            // 广告关闭回调
            AppLogger.debug("AdService", "onClosed  adId:" + adId);
            if (!TextUtils.isEmpty(adId)) {
                ((EffectApplier) editorFragment).resumeVideo();
            }
        }

        @Override
        public void onAdFailedToShow(String errorMessage, int errorCode) {
            // 广告显示失败回调
            checkAndExport(materialItem.watermark > 0 && !isMember());
            AppLogger.debug("AdService", "onAdFailedToShow errorMessage:" + errorMessage);
        }
    };

    /**
     * Shared by the rewarded ad offered before export. Its rewardEarned flag lives as long as the
     * fragment and is reset after every close.
     */
    public AdShowListener rewardCallback = new AdShowListener() {

        public boolean rewardEarned = false;

        @Override
        public void onAdOpened(String adId) {
            // 广告打开回调
            AppLogger.debug("AdService", "onAdOpened  adId:" + adId);
            if (!TextUtils.isEmpty(adId)) {
                ((EffectApplier) editorFragment).pauseVideo();
            }
        }

        @Override
        public void onAdClosed(String adId) {
            // 广告关闭回调
            AppLogger.debug("AdService", "onClosed  adId:" + adId);
            // The reward triggers onRewardEarned only when the closing ad has a non-empty ID.
            if (!TextUtils.isEmpty(adId)) {
                ((EffectApplier) editorFragment).resumeVideo();
                if (rewardEarned) {
                    onRewardEarned();
                }
            }
            // Reset on every close so the next show starts without a reward.
            rewardEarned = false;
        }

        @Override
        public void onAdFailedToShow(String adId, String errorMessage, int errorCode) {
            // 广告显示失败回调
            checkAndExport(materialItem.watermark > 0 && !isMember());
            AppLogger.debug("AdService", "onAdFailedToShow adId:" + adId + " errorMessage:" + errorMessage);
        }

        @Override
        public void onUserEarnedReward(String adId) {
            //奖励广告回调
            AppLogger.debug("AdService", "onUserEarnedReward  adId:" + adId);
            this.rewardEarned = true;
        }
    };

    /**
     * Opens the share-lock dialog for this material; its share choice is handled by
     * onShareLockClick.
     */
    public final void showShareLockDialog() {
        shareHelper = new ShareLockDialog(getLifecycleActivity(), materialItem);
        shareHelper.setOnShareListener((item, text, file) -> onShareLockClick(item, text, file));
        shareHelper.show();
    }

    private void onShareLockClick(MaterialItem item, String text, File file) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            boolean hasContent;
            if (!TextUtils.isEmpty(text)) {
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, text);
                hasContent = true;
            } else {
                hasContent = false;
            }
            if (file != null && file.exists()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, MediaUriUtils.getUri(RuntimeContext.getApplicationContext(), file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                hasContent = true;
            }
            if (hasContent) {
                attachApkToShare(intent, file);
                Activity activity = getLifecycleActivity();
                if (activity != null && isAdded()) {
                    registerShareListener();
                    // Share callbacks are registered before launching, and waitingShareResult is
                    // set so the later result is reported once.
                    activity.startActivityForResult(intent, 2020);
                    waitingShareResult = true;
                    reportWhatsAppShareClick();
                }
            } else {
                ToastUtil.show(R.string.str_share_fail);
                shareHelper.dismiss();
            }
        } catch (Exception e) {
            AppLogger.errorWithThrowable(TAG, e, "shareLockDialog deal click fail");
        }
    }


    /**
     * Syncs the pro row, its shimmer and the editor's watermark button with the current
     * membership. A non-member showing the editor gets the watermark-close show event again.
     */
    public void updateMemberState() {
        if (proRow != null) {
            proRow.setVisibility(isMember() ? View.GONE : View.VISIBLE);
            if (isMember()) {
                stopFlowAnimation();
            } else {
                startProAnimation();
            }
        }
        if (editorFragment instanceof VideoEditFragment) {
            ((VideoEditFragment) editorFragment).setWatermarkBtnVisible(!isMember(), watermarkClickListener);
            if (!isMember()) {
                EventLogger.getInstance().reportEvent("MaterialProActionShow", "waterClose");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so an export finishing while paused is deferred to onResume.
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the active child, since the editor or preview may have
        // asked for them.
        if (editorFragment != null) {
            editorFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Runs the pending action once and then clears it.
        Runnable pending = pendingRunnable;
        if (pending != null) {
            pending.run();
            pendingRunnable = null;
        }
        TaskExecutor.getMainHandler().removeCallbacks(refreshRunnable);
        // Finishes an export that completed while the fragment was not resumed.
        if (pendingExport) {
            handleExportResult();
        }
    }

    /**
     * Picks the output handling by category: picture materials become an image, GIF materials a
     * GIF, everything else goes to the video result. The pending flag is cleared after dispatch.
     */
    public final void handleExportResult() {
        if ("local_sdk_pic".equals(materialItem.biCateType)) {
            // 图片混合素材合成保存
            exportImage(pendingVideoPath);
        } else if ("local_sdk_gif".equals(materialItem.biCateType)) {
            // 纯Gif素材合成保存
            exportGif(pendingVideoPath);
        } else {
            // 视频素材合成保存
            onVideoExported(pendingVideoPath);
        }
        pendingExport = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(BUNDLE_PREVIEW_STATE, previewMode);
        outState.putSerializable(BUNDLE_VIDEO_EDIT_OPTIONS, editOptions);

        // The hash is saved only when the resource is ready and nothing is unzipping, so a
        // half-prepared package is never treated as restored.
        if (!unzipping && resourceReady) {
            outState.putSerializable(BUNDLE_RESOURCE_HASH, viewModel.getResourceHash());
        }
    }

    /**
     * Watermark export that skips the ad checks; the no-watermark button goes to the activity's
     * watermark removal.
     */
    public View.OnClickListener waterListener = view -> onWaterClick(view);

    public View.OnClickListener noWaterListener = view -> onNoWaterClick(view);

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each submit press may first show a loaded splash ad, then runs the status and lock
            // routing.
            showSplashAd();
            onSubmitClick();
        }
    };

    /**
     * Routes a submit press. Checks run in order: submit enabled, then the subscription, comment,
     * app-install and share locks for status 0, then the download or export action for the status.
     */
    public final void onSubmitClick() {
        int status = getResourceStatus();

        // Non-free materials go through checkSubmitEnable with true; when it refuses, nothing else
        // happens.
        if (!checkSubmitEnable(!MaterialItemUtils.isFreeMaterial(materialItem))) {
            return;
        }

        // A subscription-locked, not-yet-unlocked material opens a pay page: the in-app subs page
        // when the AB flag materialSubLock is 1, otherwise the material subscription page.
        if (status == 0
                && MaterialItemUtils.isSubscribeLock(materialItem)
                && !MaterialItemUtils.isSubscribeUnlocked(materialItem) && getLifecycleActivity() != null) {
            AppLogger.info(TAG, "onSubmitClickListener PayService");

            PayService payService = Axis.Companion.getService(PayService.class);
            if (isAdded() && payService != null) {
                if (materialItem != null && materialItem.id > 0) {
                    ABTestService abTestService = Axis.Companion.getService(ABTestService.class);
                    if (abTestService != null) {
                        ABTestData curAbInfo = abTestService.getCurAbInfo();
                        if (curAbInfo != null && curAbInfo.getMaterialSubLock() == 1) {
                            payService.startInAppSubsActivityForResult(getLifecycleActivity(), 7, 3, materialItem.id, materialItem.biId, 12);
                            return;
                        }
                    }
                    payService.startMaterialSubPayForResult(getLifecycleActivity(), 7, materialItem.id, materialItem.biId);
                }
            }
        } else if (status == 0
                && MaterialItemUtils.isCommentLock(materialItem)
                && !MaterialItemUtils.isCommentUnlocked(materialItem)) {
            // A comment-locked material that is not yet unlocked opens the comment lock dialog.
            AppLogger.info(TAG, "onSubmitClickListener showCommentLockDialog");

            showCommentLockDialog();
        } else if (status == 0
                && MaterialItemUtils.isAppInstallLock(materialItem)
                && !MaterialItemUtils.isAppInstalled(getLifecycleActivity(), materialItem)) {
            // A material that needs an app that is not installed opens the install-lock dialog.
            AppLogger.info(TAG, "onSubmitClickListener showAppInstallLockDialog");
            showAppInstallLockDialog();
        } else if (status == 0
                && viewModel.isShareLock()) {
            // A share-locked material opens the share dialog, which unlocks through
            // onShareSuccess.
            AppLogger.info(TAG, "onSubmitClickListener showShareLockDialog");

            showShareLockDialog();
        } else {
            AppLogger.info(TAG, "Submit Click:" + materialItem.biId);
            switch (status) {
                // Not downloaded: effect models come first. Otherwise, if the status is unchanged,
                // fonts come before the package. If the status has changed meanwhile to 0, 2, 3 or
                // 4 and the resource is not ready, it unzips instead.
                case -1:
                    EventLogger.getInstance().reportEvent("MaterialLocalVideoDownloadBtnClick", materialItem.biName);
                    ConfirmDialogHelper.INSTANCE.preload(getLifecycleActivity());

                    boolean isVenusModelNeedLoad = isVenusModelNeedLoad();
                    if (isVenusModelNeedLoad) {
                        String[] venusModelTypes = getVenusModelTypes();
                        loadVenusModels(venusModelTypes);
                    } else {
                        if (status == getResourceStatus()) {
                            int retryCount = 3;
                            // Font details not loaded yet are fetched first with fontLoadRequested
                            // set, so their success continues straight into the download. Loaded
                            // details with missing fonts download the fonts; no missing fonts
                            // downloads the package with 3 tries.
                            if (!hasUndownloadedFonts() || fontsPrepared) {
                                if (!hasUndownloadedFonts()) {
                                    downloadResource(retryCount, 0);
                                } else {
                                    downloadFonts();
                                }
                            } else {
                                // 字体信息未就绪时先加载字体信息
                                initFontBean(true);
                            }
                        } else if (!resourceReady
                                && (status == 0
                                || status == 2
                                || status == 4
                                || status == 3
                        )) {
                            unzipResource(true);
                        }
                    }
                    break;
                // Statuses 0, 2 and 4 export. The Biugo package with the remote
                // "display_watermark_pop_key" flag offers the watermark ad to non-members first.
                case 0:
                case 2:
                case 4:
                    if (Axis.Companion.getService(AppService.class).isBiugoPkg() && AppConfig2.instance.getBoolean("display_watermark_pop_key", false) && !isMember()) {
                        showWatermarkAdDialog();
                    } else {
                        prepareExport();
                    }
                    break;
                // Status 3 and any other value do nothing on submit.
                default:
                    break;
            }
        }
    }

    /**
     * The editor's watermark-close button opens the pro page with source 2.
     */
    private void onWaterCloseClick(View view) {
        if (getLifecycleActivity() instanceof MaterialEditActivity) {
            EventLogger.getInstance().reportEvent("MaterialProActionClick", "waterClose");
            ((MaterialEditActivity) getLifecycleActivity()).showProPage(2);
        }
    }

    /**
     * Watermark export runs only if checkSubmitEnable(false) allows it, and skips the pre-export
     * ad.
     */
    private void onWaterClick(View view) {
        if (checkSubmitEnable(false)) {
            checkAndExport(true);
        }
    }

    /**
     * Only an activity of type MaterialEditActivity can remove the watermark; other hosts ignore
     * the click.
     */
    private void onNoWaterClick(View view) {
        FragmentActivity activity = getLifecycleActivity();
        if (activity instanceof MaterialEditActivity) {
            ((MaterialEditActivity) activity).removeWatermark();
        }
    }

    /**
     * True while a font-detail load runs. initFontBean returns early while it is set, and
     * clearFontSubscription or a finished font batch clears it.
     */
    public boolean fontsLoading = false;

    /**
     * Removes the font load's handle from the shared container and clears the busy flag, so the
     * next initFontBean can start.
     */
    public final void clearFontSubscription() {
        removeSubscription(pendingSubscription);
        pendingSubscription = null;
        fontsLoading = false;
    }

    /**
     * Applies the fetched AI config to editOptions' input beans before the editor is built from
     * them; the editor then appears with those adjustments.
     */
    public final void applyAiConfig(Object aiConf) {
        AiConfigApplier.apply(aiConf, editOptions.inputBeanList);
        showVideoEditFragment();
    }


    /**
     * Exports only from the editor: it pauses playback, stops any old ticker, resets ready and
     * starts the export with the shared observer. Otherwise it shows the preparing toast.
     */
    public final void exportVideo(boolean showWasterMark) {
        if (editorFragment instanceof VideoEditFragment) {
            ((VideoEditFragment) editorFragment).pauseVideo();
            exportObserver.stopTicking();
            exportObserver.ready = false;
            ((VideoEditFragment) editorFragment).startExport(showWasterMark, exportObserver);
        } else {

            ToastHelper.showInfo(R.string.str_app_material_prepare);
        }
    }

    /**
     * Only "WA" shares are handled: the share listener is detached and the result reported with
     * -99.
     */
    @Override
    public void onShareFail(final int platform, @t.f.a.c_2 final String params) {
        if ("WA".equals(params)) {
            unregisterShareListener();
            reportWhatsAppShareResult(-99);
        }
    }

    /**
     * A "WA" share success closes the share dialog, unlocks the material through the view model,
     * detaches the listener and reports code 1.
     */
    @Override
    public void onShareSuccess(int platform, @t.f.a.c_2 String params) {
        if ("WA".equals(params)) {
            BaseDialog helper = shareHelper;
            if (helper != null && helper.isShowing()) {
                shareHelper.dismiss();
            }
            shareHelper = null;
            if (viewModel != null && materialItem != null) {
                viewModel.onShareUnlocked(materialItem);
            }
            unregisterShareListener();
            reportWhatsAppShareResult(1);
        }
    }

    /**
     * Saved-state keys used by onSaveInstanceState and onCreate, and the tag that finds the editor
     * child after recreation.
     */
    private static final String BUNDLE_PREVIEW_STATE = "bundle_preview_state";
    private static final String BUNDLE_VIDEO_EDIT_OPTIONS = "bundle_video_edit_options";
    private static final String BUNDLE_RESOURCE_HASH = "bundle_resource_hash";
    private static final String FRAGMENT_TAG_VIDEO = "tag_video_fragment";
}
