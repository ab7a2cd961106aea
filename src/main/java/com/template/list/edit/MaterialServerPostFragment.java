/*
 * Drives the screen that sends a material's media to a server for processing, shows progress on a
 * square progress view, and hands the finished result to the share screen. The flow begins in
 * initData: either a new upload runs on the IO pool, or, for a retry, an existing resource id is
 * queried directly. A timeout timer runs throughout. The progress animator is the control path:
 * reaching 90 triggers a server status query, and a completed status animates to 100, which opens
 * sharing. The fields resId, viewModel, progressAnimator and countDownTimer are shared across
 * these callbacks. Every outcome that leaves the screen also sends a report event built from the
 * MaterialItem.
 */
package com.template.list.edit;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.ad.admob.GpAdIds;
import com.dralavo.ad.GpAdService;
import com.template.edit.videoeditor.component.BaseActivity;
import com.template.edit.videoeditor.pojo.MaterialItem;
import com.template.list.R;
import com.template.list.widget.SquareProcessView;
import com.template.share.service.IShareResultService;
import com.template.util.AppCacheFileUtil;
import com.template.util.CommonUtils;
import com.template.util.DensityUtils;
import com.template.util.HiidoReporter;
import com.template.util.NetworkUtils;
import com.template.util.image.IImageService;
import com.template.util.share.ShareIntent;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.util.toast.NorToast;
import com.template.util.toast.ToastUtil;
import com.template.util.widget.ConfirmDialog;
import com.template.util.widget.dialog.NorAlertDialog;

import platform.kit.core.service.ServiceLocator;
import platform.kit.core.event.EventBus;
import platform.kit.log.api.Logger;
import platform.kit.util.file.FileCleaner;
import io.reactivex.android.schedulers.AndroidSchedulers;
import lib.ad.banner.loader.BannerAdLoader;
import lib.material.media.resource.video.VideoUrlResolver;
import lib.material.media.resource.image.ImageSize;
import lib.material.flow.task.QueryRetryRunnable;
import lib.material.flow.timer.CountDownTimer;
import lib.material.flow.stat.source.VideoSourceTracker;
import lib.adconfig.provider.AdIdProvider;

import java.io.File;
import java.util.HashMap;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;
import mt.service.template.IMaterialService;

import tv.athena.config.manager.AppConfig;

public class MaterialServerPostFragment extends MaterialEditBaseFragment {
    private static final String TAG = "MaterialServerPostFragment";

    /** 请求后台结果间隔时间, 单位毫秒. */
    public static final int REQUEST_RESULT_INTERVAL = 1000;

    /**
     * Extra key under which the resource id is returned in the result Intent, both on timeout and
     * when the user confirms leaving.
     */
    public static final String RESULT_RES_ID_KEY = "postResId";

    /** 资源id. */
    private static final String EXT_RESOURCE_ID = "ext_res_id";

    /**
     * Argument key for the serialized MaterialItem; initData stops early when it is absent.
     */
    private static final String ARG_MATERIAL_ITEM_KEY = "arg_material_item";

    private static final String EXT_RESOURCE_PATH = "ext_resource_path";

    private static final String LIST_POSITION = "list_position";

    /** 来源。 */
    private static final String SOURCE_FROM = "source_from";
    /** 来源。 */
    private static final String SOURCE_FROM_FLAG = "from_flag";

    private static final String TAB_TYPE = "tab_type";

    /**
     * Argument key for the expected processing time in milliseconds, used as the duration of the
     * animation toward 90.
     */
    public static final String EXT_ESTIMATE_TIME = "ext_estimate_time";

    private static final String EXT_EXPOSURE_TYPE = "ext_exposure_type";

    private static final String EXT_CARD_POSITION_NAME = "ext_card_position_name";

    public MaterialItem materialItem;

    private static final String BUNDLE_HASHTAG = "bundle_hash_tag";

    public String resourcePath;

    /**
     * Set from the SOURCE_FROM_FLAG argument, 99 when missing, and passed to the share screen as a
     * string.
     */
    public int fromFlag = 99;

    public int listPosition;

    public String tabType = "";

    /**
     * A value above zero means a retry of an earlier post; otherwise every id lookup falls back to
     * viewModel.getResId().
     */
    public long resId;

    public long estimateTime;

    /**
     * Filled only when the server reports status 20, then passed as the share URL.
     */
    public String resultUrl;

    public ServerPostViewModel viewModel;

    public SquareProcessView progressView;

    public ValueAnimator progressAnimator;

    public ImageView coverView;

    public BannerAdLoader bannerAdLoader;
    public FrameLayout adContainer;

    /**
     * Timeout timer; shareMaterial and onDestroy both cancel and release it so it cannot finish
     * the activity afterwards.
     */
    public CountDownTimer countDownTimer;

    /**
     * Set at the end of initData; every elapsed time sent in a report is measured from here.
     */
    public long startTime;

    /**
     * Share launch deferred while the fragment is not resumed; onResume runs it once and clears
     * it.
     */
    public Runnable pendingAction = null;

    /**
     * The values 4 and 5 override report field key6 and add key13 with cardPositionName.
     */
    public int exposureType = -1;
    public String cardPositionName = "";

    @Override
    public int getLayoutId() {
        return R.layout.material_server_post_fragment;
    }

    @Override
    public void initViews() {
        progressView = (SquareProcessView) rootView.findViewById(R.id.server_post_progress);
        coverView = (ImageView) rootView.findViewById(R.id.server_post_cover);
        // The toolbar back button goes through onBackPressed, so it shows the same report and
        // confirmation dialog as the system back key.
        rootView.findViewById(R.id.action_bar_back).setOnClickListener(v -> {
            onBackPressed();
        });
        adContainer = (FrameLayout) rootView.findViewById(R.id.ad_container);
    }

    /**
     * Sends the upload-start event with the material id; only startUpload calls it.
     */
    public final void reportEntry() {
        HashMap<String, String> map = new HashMap<>();
        String strBiId = materialItem.biId;

        map.put("key1", strBiId); //素材ID
        HiidoReporter.INSTANCE.report("14301", "0001", map);
    }

    public final void startProgressAnimation() {
        // First stage of the bar while the upload runs: it moves from 0 to 10 over 5 seconds, and
        // animateProgressTo replaces it once the upload result arrives.
        progressAnimator = ValueAnimator.ofFloat(0, 10f);
        progressAnimator.setDuration(5 * 1000);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // Each animated value is posted to the main thread before it touches the view.
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setCurrentProgress(progress);
                    }
                });
            }
        });
        progressAnimator.start();
    }

    /**
     * Reached only when the progress animation delivers 100. It builds the share request and
     * leaves this screen.
     */
    public final void shareMaterial() {
        // The timeout is stopped first, so it cannot show the busy toast or finish the activity
        // after sharing has begun.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.release();
        }

        // The VIP flag is "1" only when the billing proxy service exists and reports a purchase;
        // otherwise it is "0".
        String isVip = "0";
        IBillingService service = ServiceLocator.instance.getService(IBillingProxyService.class);
        if (service != null && service.isPurchased()) {
            isVip = "1";
        }

        Bundle bundle = new Bundle();
        bundle.putLong("ext_res_id", resId > 0 ? resId : viewModel.getResId());
        ShareIntent intent = new ShareIntent.ShareIntentBuilder()
                .setShareType(1)
                .setFrom(String.valueOf(fromFlag))
                .setUrl(resultUrl)
                .setUrlAV1(
                        VideoUrlResolver.resolve(materialItem.multiVideo, materialItem.biPreviewVideo, materialItem.biPreviewVideoOriginal))
                .setBiID(materialItem.biId)
                .setBiName(materialItem.biName)
                .setBlStrategy(materialItem.blStrategy)
                .setDispatchID(materialItem.dispatchId)
                .setStrategy(materialItem.strategy)
                .setNeedPay(materialItem.needPay() ? "1" : "0")
                .setUserIsVip(isVip)
                .setTitle(materialItem.getShareTitle())
                .setBundle(bundle)
                .build();

        // An activity starts only while the fragment is resumed. Otherwise the same
        // launch-and-finish steps are stored in pendingAction for onResume.
        if (isResumed()) {
            ServiceLocator.instance.getService(IShareResultService.class)
                    .startShareActivity(getContext(), intent);
            finishActivity();
        } else {
            pendingAction = () -> {
                ServiceLocator.instance.getService(IShareResultService.class)
                        .startShareActivity(getContext(), intent);
                finishActivity();
            };
        }
    }

    /**
     * Shows a banner in adContainer unless the user has purchased. It needs non-null ad ids and a
     * non-empty server-make ad id.
     */
    public final void loadBannerAd() {
        IBillingService service = ServiceLocator.instance.getService(IBillingProxyService.class);
        if (service != null && service.isPurchased()) {
            return;
        }
        final AdIdProvider adIdProvider = AdIdProvider.instance;
        GpAdIds adIds = adIdProvider.getAdIds();
        if (adIds != null) {
            final String bannerAdId = adIds.getServerMakeAdId();
            if (!TextUtils.isEmpty(bannerAdId)) {
                if (null != adContainer) {
                    adContainer.removeAllViews();
                }
                GpAdService service1 = ServiceLocator.instance.getService(GpAdService.class);
                View bannerAdView;
                if (null != service1) {
                    bannerAdLoader = service1.createBannerAdLoader();
                    // The loader's view is created at match-parent size, but its layout params are
                    // then replaced with the screen width and wrap-content height before it is
                    // added.
                    bannerAdView = bannerAdLoader.createAdView(requireActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    bannerAdView = null;
                }
                if (null != bannerAdView) {
                    bannerAdView.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    DensityUtils.getWidthPx(),
                                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    );
                    adContainer.addView(bannerAdView);
                }
                // The ad is loaded only when a loader exists. bannerAdLoader is only set when
                // GpAdService was found.
                if (null != bannerAdLoader) {
                    Logger.d(TAG, "server post banner ad Id:" + bannerAdId);
                    bannerAdLoader.loadAd(bannerAdId);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBannerAd();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A share deferred by shareMaterial runs here, once, and the action is then cleared so a
        // later resume does not repeat it.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
        if (bannerAdLoader != null) {
            bannerAdLoader.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAdLoader != null) {
            bannerAdLoader.pause();
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before teardown so a share deferred while paused never starts after the fragment
        // is destroyed.
        pendingAction = null;
        super.onDestroy();
        if (bannerAdLoader != null) {
            bannerAdLoader.destroy();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.release();
        }
        Logger.d(TAG, "MaterialLocalVideo Destroy");
        EventBus.bus.unregister(this);
        FileCleaner.clean(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.CAMERAEFFECT));
    }

    @Override
    @SuppressLint("CheckResult")
    public void initData() {
        Bundle arguments = getArguments();
        // Without arguments nothing can start, so an error toast is shown and the activity is
        // finished.
        if (null == arguments) {
            NorToast.error(R.string.str_app_param_error);
            Logger.w(TAG, "Args null");
            finishActivity();
            return;
        }

        if (arguments.containsKey(ARG_MATERIAL_ITEM_KEY)) {
            materialItem = (MaterialItem) getArguments().getSerializable(ARG_MATERIAL_ITEM_KEY);
        }
        // When the item is missing, this returns after the toast; no upload, query or timeout
        // timer is started.
        if (null == materialItem) {
            NorToast.error(R.string.str_app_param_error);
            Logger.w(TAG, "MaterialItem NULL");
            return;
        }

        IMaterialService service = ServiceLocator.instance.getService(IMaterialService.class);
        if (service != null) {
            service.setLastMaterial(materialItem);
        }
        Logger.d(TAG, "MaterialItem " + materialItem.biId);

        resourcePath = arguments.getString(EXT_RESOURCE_PATH);
        fromFlag = arguments.getInt(SOURCE_FROM_FLAG, 99);
        listPosition = arguments.getInt(LIST_POSITION, 0);
        arguments.getLong(BUNDLE_HASHTAG, 0L);
        tabType = arguments.getString(TAB_TYPE, "");
        estimateTime = arguments.getLong(EXT_ESTIMATE_TIME, 0);
        resId = arguments.getLong(EXT_RESOURCE_ID , 0);

        VideoSourceTracker.record(materialItem.getVideoSource());
        exposureType = arguments.getInt(EXT_EXPOSURE_TYPE, -1);
        cardPositionName = arguments.getString(EXT_CARD_POSITION_NAME, "");

        // The cover preview is requested at a 390dp image size and loaded only if a URL and the
        // image service exist.
        String imgUrl = materialItem.getMultPreImg(new ImageSize(DensityUtils.dp2px(390f)));
        if (!TextUtils.isEmpty(imgUrl)) {
            IImageService imageService = ServiceLocator.instance.getService(IImageService.class);
            if (imageService != null) {
                imageService.universalLoadUrl(imgUrl, coverView, 0, -1);
            }
        }

        File file = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT);
        // Without the local video edit cache directory, a dialog explains the problem; its click
        // finishes the activity, and nothing else starts.
        if (null == file) {
            Logger.d(TAG, "getCacheFile LocalVideoEdit Failed!");
            showCacheDirErrorDialog(getString(R.string.str_app_cache_dir_none_tips));
            return;
        }
        String materialWorkspacePath = file.getAbsolutePath();

        // The view model must exist before the upload or query below, since both go through it.
        observeViewModel();

        // Retry path: the existing resource is queried at once, and the bar animates toward 90
        // over estimateTime, which queries again when it arrives.
        if (resId > 0) { // 重试发布
            Logger.d(TAG, "server post rerty, resid: " + resId);
            queryServerPostResult(resId);
            animateProgressTo(90f, estimateTime);
        } else {
            startUpload();
            startProgressAnimation();
        }
        // The timeout starts in both the upload and the retry path.
        startTimeoutTimer();

        startTime = System.currentTimeMillis();
    }

    /**
     * The duration comes from the app config in seconds, default 60, so the default gives 60 ×
     * 1000 = 60000 ms with a tick every 1000 ms.
     */
    public final void startTimeoutTimer() {
        final int timeoutSecond = AppConfig.INSTANCE.getInt("service_export_timeout_second", 60);
        (countDownTimer = new CountDownTimer(timeoutSecond * 1000L, 1000) {

            @Override
            public void onFinish() {
                // On expiry, a busy toast is shown and the resource id is returned in the result
                // Intent so the caller can resume later. Then the activity finishes.
                YYTaskExecutor.postToMainThread(() -> {
                        ToastUtil.showToast(R.string.deep_fusion_server_busy);
                        Logger.d(TAG, "server post timeout!");
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_RES_ID_KEY, resId > 0 ? resId : viewModel.getResId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        onTimeout(timeoutSecond);
                        finishActivity();
                });
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        }).start();
    }

    public final void onTimeout(double timeout) {
    }

    /**
     * Runs only once observeViewModel has set viewModel. The start time is recorded, the entry
     * event is reported, and the upload of the file at resourcePath runs on the IO thread pool.
     */
    public final void startUpload() {
        if (viewModel != null) {
            Logger.d(TAG, "start post to server");
            viewModel.setStartTime(System.currentTimeMillis());
            reportEntry();
            // The upload outcome arrives through the upload-result LiveData observed in
            // observeViewModel, not through this call.
            YYTaskExecutor.getIOThreadPool().execute(() -> viewModel.upload(new File(resourcePath), null, true));
        }
    }

    @SuppressLint("CheckResult")
    public final void queryServerPostResult(long resId) {
        // A call in quick succession with the previous one is dropped, as decided by
        // CommonUtils.isFastDoubleClick.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        viewModel.queryResult(resId)
                .subscribeOn(try_.if_.nihil.if__2.if__4())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Results that arrive after the activity is finishing or destroyed are
                    // ignored.
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        int status = result.data.getStatus();
                        Logger.d(TAG, "server post status: " + status);
                        //30：失败,20:完成,10处理中
                        if (status == 20) {
                            // On completion, the URL is kept for sharing, the bar animates to 100
                            // over one second, and success is reported with the elapsed time.
                            resultUrl = result.data.getResUrl();
                            animateProgressTo(100f, 1000);
                            reportPostResult(true, "", System.currentTimeMillis() - startTime);
                        } else if (status == 10 && progressView.getCurrentProgress() >= 90f) {
                            YYTaskExecutor.postToMainThread(new QueryRetryRunnable(this), REQUEST_RESULT_INTERVAL);
                        } else if (status == 30) {
                            finishActivity();
                        }
                    }
                }, e -> {
                    // Any query error reports a failure with the error message, shows a network or
                    // data toast depending on connectivity, and closes the screen.
                    reportPostResult(false, e.getMessage(), System.currentTimeMillis() - startTime);
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtil.showToast(R.string.network_unavailable);
                    } else {
                        ToastUtil.showToast(R.string.data_error);
                    }
                    Logger.e(TAG, "getServerPostResult error");
                    finishActivity();
                });
    }

    public final void observeViewModel() {
        // The view model is scoped to this fragment, so repeated calls on the same fragment return
        // the same instance.
        viewModel = ViewModelProviders.of(this).get(ServerPostViewModel.class);
        viewModel.getUploadResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean uploaded) {
                // Upload success hands the bar to the stage toward 90 over estimateTime. Failure
                // reports, shows a toast and finishes, unless the activity is already going away.
                if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                    if (uploaded) {
                        Logger.d(TAG, "upload success");
                        animateProgressTo(90f, estimateTime);
                    } else {
                        Logger.d(TAG, "upload failed");
                        reportPostResult(false, "upload failed", System.currentTimeMillis() - startTime);
                        ToastUtil.showToast(R.string.str_upload_fail);
                        finishActivity();
                    }
                }
            }
        });
        viewModel.loadMaterial(materialItem);
        viewModel.setAutoStart(false);
    }

    /**
     * Starts from the bar's current value, so after the first stage at 10, an animation to 90 over
     * 8000 ms covers 80 units in 8 seconds.
     */
    public final void animateProgressTo(float toProgress, long time) {
        if (progressAnimator != null) {
            // The running animator is cancelled first so two animators never drive the bar or fire
            // the triggers below at once.
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofFloat(progressView.getCurrentProgress(), toProgress);
        progressAnimator.setDuration(time);
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                YYTaskExecutor.postToMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setCurrentProgress(progress);
                    }
                });
                // The triggers use exact equality on the animated value. The server query fires
                // when the value is 90, and sharing starts when it is 100; the final update of the
                // animation delivers that end value.
                if (progress == 90f) {
                    // The query uses the retry id when present, otherwise the id produced by the
                    // upload.
                    queryServerPostResult(resId > 0 ? resId : viewModel.getResId());
                } else if (progress == 100f) {
                    YYTaskExecutor.postToMainThread(new Runnable() {
                        @Override
                        public void run() {
                            shareMaterial();
                            Logger.d(TAG, "Server post success");
                        }
                    });
                }
            }
        });
        progressAnimator.start();
    }

    /**
     * Sends the post outcome event. If successful is true, it also sends a second event with
     * payment and VIP fields.
     */
    public final void reportPostResult(boolean successful, String errorMsg, long time) {
        HashMap<String, String> map = new HashMap<>();

        String strBiId = materialItem.biId;
        String strSource = String.valueOf(listPosition);
        String strProfile = materialItem.dispatchId;
        String strStrategy = materialItem.strategy;
        String strScore = String.valueOf(materialItem.score);
        // key6 is "36" for exposure type 4 and "37" for type 5; any other type sends the item's
        // sourceFrom, for example 3 gives "3".
        if (exposureType == 4) {
            map.put("key6", "36");
        } else if (exposureType == 5) {
            map.put("key6", "37");
        } else {
            map.put("key6", String.valueOf(materialItem.sourceFrom));
        }

        // key7 is "4" when aiType is 1, and "1" for every other value.
        if (materialItem.aiType == 1) {
            map.put("key7", "4");
        } else {
            map.put("key7", "1");
        }

        String strTabType = tabType;
        String strMaster = materialItem.isMvMaster() ? "1" : "0";

        map.put("key1", strBiId); //素材ID
        map.put("key2", strSource);
        map.put("key3", strProfile);
        map.put("key4", strStrategy);
        map.put("key5", strScore);
        map.put("key8", strTabType);
        map.put("key9", strMaster);
        map.put("key10", successful ? "1" : "0");
        map.put("key11", errorMsg);
        map.put("key12", time + "");
        // The card position name is only sent for exposure types 4 and 5, matching the key6
        // override above.
        if (exposureType == 4 || exposureType == 5) {
            map.put("key13", cardPositionName);
        }

        HiidoReporter.INSTANCE.report("14002", "0002", map);

        if (successful) {
            HashMap<String, String> pmap = new HashMap<>();

            pmap.put("key1", strBiId);
            pmap.put("key2", materialItem.needPay() ? "1" : "0");

            // Null strategy fields are left out of the second event rather than sent as empty
            // values.
            if (materialItem.blStrategy != null) {
                pmap.put("key4", materialItem.blStrategy);
            }

            if (materialItem.dispatchId != null) {
                pmap.put("key6", materialItem.dispatchId);
            }

            if (materialItem.strategy != null) {
                pmap.put("key7", materialItem.strategy);
            }

            IBillingService service = ServiceLocator.instance.getService(IBillingProxyService.class);
            // The VIP field key5 is sent only when the billing proxy service is available.
            if (service != null) {
                boolean isVipState = service.isPurchased();
                pmap.put("key5", isVipState ? "1" : "0");
            }
            pmap.put("key9", "1");
            HiidoReporter.INSTANCE.report("20000", "0003", pmap);
        }
    }

    /**
     * Sent on every back press before the dialog appears, even if the user then chooses to stay.
     * key10 carries the current bar value, such as "42.5".
     */
    public final void reportPostCancelled(long time) {
        HashMap<String, String> map = new HashMap<>();

        String strBiId = materialItem.biId;
        String strSource = String.valueOf(listPosition);
        String strProfile = materialItem.dispatchId;
        String strStrategy = materialItem.strategy;
        String strScore = String.valueOf(materialItem.score);
        if (exposureType == 4) {
            map.put("key6", "36");
        } else if (exposureType == 5) {
            map.put("key6", "37");
        } else {
            map.put("key6", String.valueOf(materialItem.sourceFrom));
        }

        if (materialItem.aiType == 1) {
            map.put("key7", "4");
        } else {
            map.put("key7", "1");
        }

        String strTabType = tabType;
        String strMaster = materialItem.isMvMaster() ? "1" : "0";

        map.put("key1", strBiId); //素材ID
        map.put("key2", strSource);
        map.put("key3", strProfile);
        map.put("key4", strStrategy);
        map.put("key5", strScore);
        map.put("key8", strTabType);
        map.put("key9", strMaster);
        map.put("key10", "" + progressView.getCurrentProgress());
        map.put("key11", "" + time);

        HiidoReporter.INSTANCE.report("14002", "0003", map);
    }

    /**
     * Same fields as the cancel event, plus key12 for the dialog choice. onBackPressed passes 1 on
     * confirm and 2 on cancel.
     */
    public final void reportPostExit(long time, int curcular) {
        HashMap<String, String> map = new HashMap<>();

        String strBiId = materialItem.biId;
        String strSource = String.valueOf(listPosition);
        String strProfile = materialItem.dispatchId;
        String strStrategy = materialItem.strategy;
        String strScore = String.valueOf(materialItem.score);
        if (exposureType == 4) {
            map.put("key6", "36");
        } else if (exposureType == 5) {
            map.put("key6", "37");
        } else {
            map.put("key6", String.valueOf(materialItem.sourceFrom));
        }

        if (materialItem.aiType == 1) {
            map.put("key7", "4");
        } else {
            map.put("key7", "1");
        }

        String strTabType = tabType;
        String strMaster = materialItem.isMvMaster() ? "1" : "0";

        map.put("key1", strBiId); //素材ID
        map.put("key2", strSource);
        map.put("key3", strProfile);
        map.put("key4", strStrategy);
        map.put("key5", strScore);
        map.put("key8", strTabType);
        map.put("key9", strMaster);
        map.put("key10", "" + progressView.getCurrentProgress());
        map.put("key11", "" + time);
        map.put("key12", "" + curcular);

        HiidoReporter.INSTANCE.report("14002", "0004", map);
    }

    @SuppressLint("CheckResult")
    public final void pushMaterialPostNeeded() {
        Logger.d(TAG, "materialPostNeedPush");
        // Nothing is sent when neither the retry id nor the view model's id is above zero. The
        // outcome is only logged.
        long mThumResId = (resId > 0) ? resId : viewModel.getResId();
        if (mThumResId > 0) {
            viewModel.pushMergeResId(new MaterialVideoMergeResId(mThumResId))
                    .subscribeOn(try_.if_.nihil.if__2.if__4())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        Logger.e(TAG, "materialVideoMergeNeedPush success");
                    }, error -> {
                        Logger.e(TAG, "materialVideoMergeNeedPush error");
                    });
        }
    }

    @Override
    public boolean onBackPressed() {
        // The dialog is shown on every back press, and the method returns the base class's result
        // without waiting for the user's choice.
        long timeUse = System.currentTimeMillis() - startTime;
        reportPostCancelled(timeUse);
        String content = getActivity().getResources().getString(R.string.server_post_is_exit);
        String cancelText = getActivity().getString(R.string.give_up_cancel);
        String confirmText = getActivity().getString(R.string.yes);
        new ConfirmDialog.Builder().content(content)
                .cancelText(cancelText)
                .cancelListener(new ConfirmDialog.Builder.CancelListener() {
                    @Override
                    public void onCancel() {
                        Logger.d(TAG, "cancel back");
                        long timeUse = System.currentTimeMillis() - startTime;
                        reportPostExit(timeUse, 2);
                    }
                })
                .confirmText(confirmText)
                .confirmListener(new ConfirmDialog.Builder.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Logger.d(TAG, "confirm back");
                        // Stopping the animator keeps a later value of 90 or 100 from querying the
                        // server or opening sharing after the user chose to leave.
                        progressAnimator.cancel();
                        pushMaterialPostNeeded();
                        long timeUse = System.currentTimeMillis() - startTime;
                        reportPostExit(timeUse, 1);
                        Logger.d(TAG, "user cancel");
                        Intent intent = new Intent();
                        // As on timeout, the resource id goes back to the caller so the post can
                        // be retried later.
                        intent.putExtra(RESULT_RES_ID_KEY, resId > 0 ? resId : viewModel.getResId());
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        finishActivity();
                    }
                })
                .canceledOnTouchOutside(true)
                .showFullScreen(true)
                .build().show(getActivity());
        return super.onBackPressed();
    }

    public final void finishActivity() {
        // The getActivity null check lets callbacks that arrive after detach do nothing instead of
        // failing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Builds the arguments read by initData. fromFlag is stored under both source keys, and
     * initData reads only SOURCE_FROM_FLAG. A resId above zero selects the retry path.
     */
    public static MaterialServerPostFragment newInstance(MaterialItem materialItem,
                                                   final String resourcePath,
                                                   int listPosition,
                                                   int fromFlag,
                                                   String tabType,
                                                   long resId,
                                                   long estimateTime,
                                                         int exposureType,
                                                         String cardPositionName) {
        MaterialServerPostFragment fragment = new MaterialServerPostFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_MATERIAL_ITEM_KEY, materialItem);
        bundle.putString(EXT_RESOURCE_PATH, resourcePath);
        bundle.putInt(LIST_POSITION, listPosition);
        bundle.putInt(SOURCE_FROM, fromFlag);
        bundle.putInt(SOURCE_FROM_FLAG, fromFlag);
        bundle.putString(TAB_TYPE, tabType);
        bundle.putLong(EXT_ESTIMATE_TIME, estimateTime);
        bundle.putLong(EXT_RESOURCE_ID , resId);
        bundle.putInt(EXT_EXPOSURE_TYPE, exposureType);
        bundle.putString(EXT_CARD_POSITION_NAME, cardPositionName);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void showCacheDirErrorDialog(String message) {
        BaseActivity activity = (BaseActivity) getActivity();
        // No dialog is shown when the activity is missing or finishing, or the fragment is no
        // longer alive.
        if (null == activity || activity.isFinishing() || !isFragmentAlive()) {
            return;
        }
        NorAlertDialog cacheErrorDialog = new NorAlertDialog(activity);
        cacheErrorDialog.setTitle(R.string.tips);
        cacheErrorDialog.setMessage(message);
        cacheErrorDialog.setCancelBtnText(R.string.str_cancel);
        cacheErrorDialog.setOkBtnText(R.string.determine);
        // The click listener dismisses the dialog and finishes the activity, so the screen closes
        // after the message.
        cacheErrorDialog.setOnClickListener((dialog, which) -> {
            dialog.dismiss();
            activity.finish();
        });
        cacheErrorDialog.show();
    }
}
