/*
 * Hosts the editing screen for one local-video material. It resolves cache paths for the material,
 * downloads and prepares its resources, then swaps a child in the video container between a
 * MaterialPreviewNewFragment and a VideoEditFragment. The submit button drives the flow:
 * resolvePayState chooses between downloading and exporting. Export runs through
 * ExportProgressListener, which animates a progress dialog, passes the result through the
 * watermark service and ends in onExportSuccess opening the share screen. Effect-selection events
 * reload the material under a submitting guard so the newest selection wins, while materialReady,
 * isLoading, previewState and childFragment gate which steps may run.
 */
package com.template.list.edit;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.ad.admob.GpAdIds;
import com.dralavo.ad.GpAdService;
import com.template.edit.videoeditor.MaterialEditModel;
import com.template.edit.videoeditor.VideoEditFragment;
import com.template.edit.videoeditor.base.mvp.BaseActivity;
import com.template.edit.videoeditor.bean.VideoEditOptions;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;
import com.template.edit.videoeditor.dialog.RetryDialog;
import com.template.edit.videoeditor.export.IVideoWatermarkService;
import com.template.edit.videoeditor.media.VideoEditException;
import com.template.edit.videoeditor.pojo.MakeButtonStatus;
import com.template.edit.videoeditor.pojo.MaterialItem;
import com.template.edit.videoeditor.record.EffectRecordModel;
import com.template.edit.videoeditor.record.RecordState;
import com.template.edit.videoeditor.widget.MakeButtonBig;
import com.template.list.R;
import com.template.list.materialresources.MaterialResourceProvider;
import com.template.share.MaterialPreviewNewFragment;
import com.template.share.service.IShareResultService;
import com.template.util.AppCacheFileUtil;
import com.template.util.DensityUtils;
import com.template.util.FileUtil;
import com.template.util.MD5Utils;
import com.template.util.MaterialMediaPlayerProtocol;
import com.template.util.NetworkUtil;
import com.template.util.PermissionCheckUtil;
import com.template.util.ViewSizeUtils;
import com.template.util.image.IImageService;
import com.template.util.share.ShareIntent;
import com.template.util.statistic.StatisticManager4c;
import com.template.util.taskexecutor.YYTaskExecutor;
import com.template.util.thread.TaskExecutor;
import com.template.util.toast.NorToast;
import com.template.util.widget.dialog.NorAlertDialog;
import com.template.util.widget.progress.BiugoAnimationProgressDialog;
import com.template.util.xml.CommonUtils;

import feature.ad.core.nativead.NativeAdLoader;
import feature.config.ad.AdConfigHolder;
import feature.edit.material.source.util.VideoSourceHelper;
import feature.edit.material.task.FilePathSender;
import feature.edit.material.task.UnzipSubscriber;
import feature.edit.video.common.VideoEditFactory;
import feature.edit.video.common.effect.event.ItemListEvent;
import feature.edit.video.common.event.RecordEvent;
import feature.edit.video.common.event.RecordFinishEvent;
import feature.edit.video.common.export.ExportableFragment;
import feature.edit.video.common.listener.ExportListener;
import feature.edit.video.common.preview.PreviewSizeConfig;
import feature.edit.video.common.util.BillingExtras;
import feature.edit.video.common.util.VideoUrlHelper;

import framework.core.annotation.Subscribe;
import framework.core.log.api.Logger;
import framework.core.module.event.EventBus;
import framework.core.module.service.ServiceLocator;
import framework.core.runtime.RuntimeInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import mt.service.ad.IADService;
import mt.service.billing.BillingIntent;
import mt.service.billing.BillingIntentBuilder;
import mt.service.billing.IAppsFlyerService;
import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import try_.if_.import_;
import try_.if_.transient_.do__2;
import try_.if_.transient_.if__2;

public class MaterialLocalVideoEditFragment extends MaterialEditBaseFragment {

    /**
     * Handle of the running download/prepare chain, stored in doOnSubscribe;
     * disposeLoadSubscription removes it from the container, nulls it and clears isLoading.
     */
    public if__2 loadSubscription;
    /**
     * Material being edited; onEffectSelect replaces it with the selected item, so every later
     * read (paths, statistics, share intent) sees the newest selection.
     */
    public MaterialItem materialItem;
    /**
     * Downloaded source location under the LOCALVIDEO cache, named id_biId plus the folder derived
     * from the video source; its existence is one of the conditions in resolvePayState.
     */
    public File inputFile;
    public String inputResourcePath;
    public String fontResourcePath;
    /**
     * Options handed to the edit child. switchEditOrPreview builds them lazily and onUnzipSuccess
     * rebuilds them; onSaveInstanceState serializes them and onCreate restores them.
     */
    public VideoEditOptions editOptions;
    /**
     * Current child of the video container, either a VideoEditFragment or a
     * MaterialPreviewNewFragment; most methods test its type before casting.
     */
    public Fragment childFragment;
    public ImageView coverView;
    public BiugoAnimationProgressDialog downloadDialog, exportDialog;
    public String videoSourceName;
    /**
     * Entry source flag from the arguments, copied into edit options and the share intent;
     * onFragmentPrepared can overwrite it.
     */
    public int fromFlag = 0;
    public int listPosition;
    public String playId, memoryId, resId;
    public Boolean isMvMaster = false;
    /**
     * Subscription container filled by addLoadSubscription and the unzip chain; created lazily, so
     * it stays null until first use.
     */
    @Nullable
    public do__2 disposable;
    /**
     * True while a resource download runs; submitSaveVideo refuses to export and
     * onSaveInstanceState skips the resource hash while it is set.
     */
    public boolean isLoading = false;
    /**
     * Set once resources are prepared or unzipped; submitSaveVideo and the export branch of the
     * submit click both require it.
     */
    public boolean materialReady = false;
    public MakeButtonBig submitButton;
    /**
     * previewState is true when the edit fragment is the requested child. resumeAfterScroll
     * records that onScroll paused playback, so onScroll knows to resume it. waitingPermission is
     * set when the submit click takes the download branch.
     */
    public boolean previewState = false, resumeAfterScroll = false, waitingPermission;
    /**
     * After recreation this is true only when the saved resource hash matches the current one;
     * initMaterial then restores the previous view instead of preparing resources again.
     */
    public boolean isRecovering = false;
    public boolean cancelled = false;
    public long downloadStartTime = 0L;
    public MaterialEditModel editModel;
    public EffectRecordModel recordModel;
    public NativeAdLoader adLoader;
    public NativeAdLoader compositeAdLoader;
    public MaterialResourceProvider resourceProvider;
    /**
     * Guard letting onEffectSelect process one selection at a time; onUnzipSuccess clears it, and
     * so does the stale-result path in onEffectSelect.
     */
    public AtomicBoolean submitting = new AtomicBoolean(false);
    /**
     * Latest effect event received, compared with the event being processed to detect that a newer
     * selection arrived meanwhile.
     */
    public ItemListEvent selectedEffect;
    /**
     * When true, the download branch of the submit click stops after the permission step and
     * starts no download.
     */
    public boolean removeWatermarkLayout = false;

    /**
     * Static forwarders to the matching instance method or field of the given fragment; the export
     * listener, the click listener and the button listener reach fragment state through them. The
     * setters return the value they assigned.
     */
    public static void callSubmitSaveVideo(MaterialLocalVideoEditFragment arg0, boolean arg1) {
        arg0.submitSaveVideo(arg1);
    }

    public static void callDisposeLoadSubscription(MaterialLocalVideoEditFragment arg0) {
        arg0.disposeLoadSubscription();
    }

    public static void callReportPayClickEvent(MaterialLocalVideoEditFragment arg0) {
        arg0.reportPayClickEvent();
    }

    public static void callOnUnzipSuccess(MaterialLocalVideoEditFragment arg0, ItemListEvent arg1, Boolean arg2, String arg3) {
        arg0.onUnzipSuccess(arg1, arg2, arg3);
    }

    public static void callStartDownloadResources(MaterialLocalVideoEditFragment arg0) {
        arg0.startDownloadResources();
    }

    public static void callSetExportProgress(MaterialLocalVideoEditFragment arg0, int arg1) {
        arg0.setExportProgress(arg1);
    }

    public static void callDismissExportDialog(MaterialLocalVideoEditFragment arg0) {
        arg0.dismissExportDialog();
    }

    public static Fragment getChildFragment(MaterialLocalVideoEditFragment arg0) {
        return arg0.childFragment;
    }

    public static void callOnExportSuccess(MaterialLocalVideoEditFragment arg0, String arg1, Map arg2, double arg3) {
        arg0.onExportSuccess(arg1, arg2, arg3);
    }

    public static void callShowExportDialog(MaterialLocalVideoEditFragment arg0) {
        arg0.showExportDialog();
    }

    public static boolean isMaterialReady(MaterialLocalVideoEditFragment arg0) {
        return arg0.materialReady;
    }

    public static boolean getRemoveWatermarkLayout(MaterialLocalVideoEditFragment arg0) {
        return arg0.removeWatermarkLayout;
    }

    public static boolean setWaitingPermission(MaterialLocalVideoEditFragment arg0, boolean arg1) {
        arg0.waitingPermission = arg1;
        return arg1;
    }

    public static boolean isCancelled(MaterialLocalVideoEditFragment arg0) {
        return arg0.cancelled;
    }

    public static boolean setCancelled(MaterialLocalVideoEditFragment arg0, boolean arg1) {
        arg0.cancelled = arg1;
        return arg1;
    }

    public static boolean isLoadingState(MaterialLocalVideoEditFragment arg0) {
        return arg0.isLoading;
    }

    public static ItemListEvent getSelectedEffect(MaterialLocalVideoEditFragment arg0) {
        return arg0.selectedEffect;
    }

    public static AtomicBoolean getSubmitting(MaterialLocalVideoEditFragment arg0) {
        return arg0.submitting;
    }

    public static File getInputFile(MaterialLocalVideoEditFragment arg0) {
        return arg0.inputFile;
    }

    public static View.OnClickListener getSubmitClickListener(MaterialLocalVideoEditFragment arg0) {
        return arg0.submitClickListener;
    }

    public static VideoEditOptions getEditOptions(MaterialLocalVideoEditFragment arg0) {
        return arg0.editOptions;
    }

    public static MaterialItem getMaterialItem(MaterialLocalVideoEditFragment arg0) {
        return arg0.materialItem;
    }

    public static boolean getPreviewState(MaterialLocalVideoEditFragment arg0) {
        return arg0.previewState;
    }

    public static MaterialEditModel getEditModel(MaterialLocalVideoEditFragment arg0) {
        return arg0.editModel;
    }

    public static if__2 setLoadSubscription(MaterialLocalVideoEditFragment arg0, if__2 arg1) {
        arg0.loadSubscription = arg1;
        return arg1;
    }

    /**
     * Receives export callbacks from the edit child. Between real reports it advances a simulated
     * percentage on the main looper so the dialog keeps moving. Real reports can only push the
     * value forward, and both success and error stop the timer before the dialog closes.
     */
    public class ExportProgressListener extends ExportListener<String> {
        /**
         * Percentage shown in the export dialog, 0 to 100; both the timer and real progress
         * callbacks raise it.
         */
        public int progress = 0;
        // 最近一次导出回调的进度
        public int lastExportProgress = 0;
        // 默认false,不保留盒子水印
        public boolean keepOriginalWater = false;
        /**
         * Handler bound to the main looper so that each what=0 tick updates the dialog on the UI
         * thread.
         */
        public Handler progressHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Queued ticks are removed before rescheduling, so at most one tick is
                        // ever pending.
                        progressHandler.removeMessages(0);
                        // Adds one and caps at 100: 99 becomes 100, and 100 stays 100.
                        progress = Math.min(++progress, 100);
                        MaterialLocalVideoEditFragment.callSetExportProgress(MaterialLocalVideoEditFragment.this, progress);
                        scheduleFakeProgress();
                        break;
                }
            }
        };

        /**
         * Tick pacing slows as progress rises. Below 50 the delay is 100 to 399 ms, since
         * Math.random()*300 truncates to 0..299. From 50 to 74 it waits 2 s, from 75 to 94 it
         * waits 3 s, and from 95 on no tick is queued. Reaching 50 from 0 therefore takes about 50
         * × 250 ms ≈ 12.5 s, and the next 25 steps take 50 s.
         */
        public final void scheduleFakeProgress() { // 更新进度条
            if (progress < 50) {
                progressHandler.sendEmptyMessageDelayed(0, 100 + ((int) (Math.random() * 300)));
            } else if (progress < 75) {
                progressHandler.sendEmptyMessageDelayed(0, 2000);
            } else if (progress < 95) {
                progressHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                if (lastExportProgress < progress) {
                    Map<String, String> props = new HashMap<>();
                    if (MaterialLocalVideoEditFragment.getChildFragment(MaterialLocalVideoEditFragment.this) instanceof VideoEditFragment) {
                        props.put("remark1", ((VideoEditFragment) MaterialLocalVideoEditFragment.getChildFragment(MaterialLocalVideoEditFragment.this)).options.materialId);
                        props.put("remark2", ((VideoEditFragment) MaterialLocalVideoEditFragment.getChildFragment(MaterialLocalVideoEditFragment.this)).options.materialName);
                    }
                }
                // From 95 upward the dialog moves only through onExportProgress.
                progressHandler.removeMessages(0);
            }
        }

        /**
         * Called as the export starts: pauses the child preview, restarts simulated progress from
         * 0 and shows the export dialog. The child must implement MaterialMediaPlayerProtocol here
         * because it is cast without a check.
         */
        @Override
        public void onSubscribe(if__2 d) {
            long startTime = SystemClock.elapsedRealtime();
            ((MaterialMediaPlayerProtocol) MaterialLocalVideoEditFragment.getChildFragment(MaterialLocalVideoEditFragment.this)).pausePreview();
            progress = 0;
            scheduleFakeProgress();
            callShowExportDialog(MaterialLocalVideoEditFragment.this);
        }

        /**
         * Cancels queued ticks. It is called before each export, on error, on success, on user
         * cancel and in onDestroy.
         */
        public void stopProgressTimer() {
            progressHandler.removeMessages(0);
        }

        /**
         * Plain export path; delegates to the watermark path with no extra map and an effect time
         * of -1.
         */
        @Override
        public void startExport(String obj) {
            startWatermarkExport(obj, null, -1);
        }

        /**
         * Hands the exported file to IVideoWatermarkService using the output type from
         * editOptions. Both callbacks end in onExportSuccess: success passes the service's file,
         * and error passes the original path. A watermark failure therefore still yields the
         * unprocessed export.
         */
        @Override
        public void startWatermarkExport(String obj, Map map, double pixelEffectTime) {
            // Skipped once the fragment is no longer active, so no dialog or share screen is
            // opened for a page that is gone.
            if (!isActive()) {
                return;
            }
            // Copied into finals so the anonymous callback can capture them.
            final String path = obj;
            final Map map1 = map;
            final double pixelEffectTime1 = pixelEffectTime;
            int type = getEditOptions(MaterialLocalVideoEditFragment.this).videoOutputBean.type;
            ServiceLocator.instance.getService(IVideoWatermarkService.class).exportByOutputInfo(type, obj, new IVideoWatermarkService.WatermarkCallback() {
                @Override
                public void onError(Throwable e) {
                    Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, e.getMessage());
                    callOnExportSuccess(MaterialLocalVideoEditFragment.this, path, map1, pixelEffectTime1);
                }

                @Override
                public void onProgress(int progres) {

                }

                @Override
                public void onSuccess(File video) {
                    callOnExportSuccess(MaterialLocalVideoEditFragment.this, video.getAbsolutePath(), map1, pixelEffectTime1);
                }
            });
        }

        // ExportError
        @Override
        public void onExportError(Throwable e) {
            // Errors arriving after the page became inactive are dropped without touching the
            // dialog.
            if (!isActive()) {
                return;
            }
            // The timer stops and the dialog closes before the click event is reported and the
            // failure is logged.
            stopProgressTimer();
            callDismissExportDialog(MaterialLocalVideoEditFragment.this);
            callReportPayClickEvent(MaterialLocalVideoEditFragment.this);
            Logger.logException(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "ExportVideo Failed", e);

            // A retry dialog is offered only when activity, fragment manager and material all
            // exist. Retry runs submitSaveVideo again with the material's watermark flag. Cancel
            // posts RecordEvent(false, 0) for camera-type materials.
            if (getActivity() != null && getFragmentManager() != null && getMaterialItem(MaterialLocalVideoEditFragment.this) != null) {
                String materialId = getMaterialItem(MaterialLocalVideoEditFragment.this).getBiIdOrMateriaId();
                new RetryDialog().showDialog(getFragmentManager(),
                        // Retry
                        () -> MaterialLocalVideoEditFragment.callSubmitSaveVideo(MaterialLocalVideoEditFragment.this, getMaterialItem(MaterialLocalVideoEditFragment.this).needWatermark()),
                        // Cancel
                        () -> {
                            if (getMaterialItem(MaterialLocalVideoEditFragment.this) != null && getMaterialItem(MaterialLocalVideoEditFragment.this).containCameraType())
                                EventBus.bus.post(new RecordEvent(false, 0));
                        },
                        RuntimeInfo.appContext.getString(R.string.export_error_title), // Title
                        RuntimeInfo.appContext.getString(R.string.export_error_btn), // Value
                        2, 1, -1L, materialId);
            }
            // Resets the cancelled flag so the next export starts without it.
            if (isCancelled(MaterialLocalVideoEditFragment.this)) {
                setCancelled(MaterialLocalVideoEditFragment.this, false);
            }
        }

        /**
         * Real progress from the exporter. lastExportProgress keeps the raw value, while the shown
         * value is the larger of real and simulated, so the bar never steps back. With the timer
         * at 60, a report of 40 leaves the dialog at 60 and a report of 80 jumps it to 80.
         */
        @Override
        public void onExportProgress(int progress) {
            lastExportProgress = progress;
            this.progress = Math.max(progress, this.progress);
            callSetExportProgress(MaterialLocalVideoEditFragment.this, this.progress);
        }
    }

    /**
     * One listener serves every export; saveVideo stops its timer and resets keepOriginalWater
     * before each run.
     */
    public ExportProgressListener exportListener = new ExportProgressListener();

    /**
     * Calls do__6 on the container only if one has been created; initMaterial and onDestroy use
     * it.
     */
    public void clearSubscriptions() {
        if (disposable != null) {
            disposable.do__6();
        }
    }

    /**
     * Deferred actions that onResume runs once and then clears. pendingShareAction holds the
     * share-screen launch when an export finishes while the fragment is not resumed.
     */
    public Runnable pendingOnResume;
    public Runnable pendingShareAction;

    /**
     * Sizes the cover as a square whose side is the screen width minus 20 dp minus 1 px. For
     * example, a 1080 px screen at density 3 gives 1080 - 60 - 1 = 1019 px.
     */
    public final void initCoverView() {
        coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
        float imgWidth = DensityUtils.getWidthPx() - DensityUtils.dp2px(20.0f) - 1;
        ViewSizeUtils.setWidthAndHeight(coverView, imgWidth, imgWidth * 1.0f / 1.0f);
    }

    /**
     * 添加加载监听
     */
    public void addLoadSubscription(if__2 d) {
        // Container created on first use, so callers need no null check.
        if (disposable == null) {
            disposable = new do__2();
        }
        disposable.if__4(d);
    }

    /**
     * 判断用户是否购买
     */
    public final boolean isPurchased() {
        // Returns false when the billing proxy service is not registered.
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        return billingService != null && billingService.isPurchased();
    }

    /**
     * 释放加载监听
     */
    public final void disposeLoadSubscription() {
        // Removes the current handle from the container, forgets it and clears isLoading. A null
        // handle is skipped, so repeated calls change nothing further.
        disposeSubscription(loadSubscription);
        loadSubscription = null;
        isLoading = false;
    }

    /**
     * 释放单个加载监听
     */
    public void disposeSubscription(if__2 disposable) {
        // Acts only when both the handle and the container exist.
        if (disposable != null && this.disposable != null) {
            this.disposable.do__5(disposable);
        }
    }

    /**
     * 保存资源文件校验值
     */
    public final void saveChecksums() {
        // Hashes every file under the resource path, then writes the map to checksums.txt as a
        // serialized Java object, but only when that file is missing. switchEditOrPreview runs
        // this on a background executor when it creates a new edit fragment.
        HashMap<String, String> checksums = computeFileChecksums(editOptions.inputResourcePath);
        File preferenceManager = new File(editOptions.inputResourcePath + "/checksums.txt");
        //如果文件存在则直接返回，不需要重新生成
        if (preferenceManager.exists()) {
            return;
        }
        // The stream is closed in finally so a failed write does not leave the file open; a
        // failure while closing is logged separately.
        ObjectOutputStream stream = null;
        try {
            stream = new ObjectOutputStream(new FileOutputStream(preferenceManager));
            stream.writeObject(checksums);
            stream.flush();
        } catch (IOException e) {
            Logger.logException(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "saveChecksums", e);
        } finally {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                Logger.logException(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "saveChecksums close", e);
            }
        }
    }

    /**
     * 上报支付点击事件
     */
    public final void reportPayClickEvent() {
        // Builds the shared property set: key1 is the material id, key2 is 1/0 for needs-pay, and
        // key4/key6/key7 are added only when the strategy fields are non-null. key5 is 1/0 for
        // purchased, added when billing is available. This event also adds key9 = 1 and sends
        // 20000/0003; the export error path calls it.
        Map<String, String> props = new HashMap<>();
        props.put("key1", materialItem.biId);
        props.put("key2", materialItem.needPay() ? "1" : "0");
        if (materialItem.blStrategy != null) {
            props.put("key4", materialItem.blStrategy);
        }
        if (materialItem.dispatchId != null) {
            props.put("key6", materialItem.dispatchId);
        }
        if (materialItem.strategy != null) {
            props.put("key7", materialItem.strategy);
        }
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        if (billingService != null) {
            props.put("key5", billingService.isPurchased() ? "1" : "0");
        }
        props.put("key9", "1");
        StatisticManager4c.getInstance().onEvent("20000", "0003", props);
    }

    /**
     * 上报支付展示事件
     */
    public final void reportPayShowEvent() {
        // Same property set without key9, sent as 0006; onCreate calls it on every creation.
        Map<String, String> props = new HashMap<>();
        props.put("key1", materialItem.biId);
        props.put("key2", materialItem.needPay() ? "1" : "0");
        if (materialItem.blStrategy != null) {
            props.put("key4", materialItem.blStrategy);
        }
        if (materialItem.dispatchId != null) {
            props.put("key6", materialItem.dispatchId);
        }
        if (materialItem.strategy != null) {
            props.put("key7", materialItem.strategy);
        }
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        if (billingService != null) {
            props.put("key5", billingService.isPurchased() ? "1" : "0");
        }
        StatisticManager4c.getInstance().onEvent("20000", "0006", props);
    }

    /**
     * 计算文件校验
     */
    public final HashMap<String, String> computeFileChecksums(String filePath) {
        // Recursively maps absolute path to MD5. A null, empty or missing path gives an empty map.
        // A directory is walked entry by entry and the child maps are merged, so a folder holding
        // a.png and sub/b.json yields two entries keyed by their absolute paths.
        HashMap<String, String> mChecksums = new HashMap<>();
        if (filePath == null || filePath.isEmpty()) {
            return mChecksums;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return mChecksums;
        }
        //文件
        if (file.isFile()) {
            String checksums = MD5Utils.fileMd5(file);
            mChecksums.put(file.getAbsolutePath(), checksums);
        } else if (file.isDirectory()) {
            //文件夹
            String[] fileItems = file.list();
            if (fileItems.length > 0) {
                for (String fileItem : fileItems) {
                    mChecksums.putAll(computeFileChecksums(filePath + File.separator + fileItem));
                }
            }
        }
        return mChecksums;
    }

    /**
     * 关闭下载框
     */
    public final void dismissDownloadDialog() {
        // Acts only on a showing dialog and resets its progress to 0 for the next download;
        // exceptions from dismissing are caught and printed.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            try {
                downloadDialog.dismiss();
                downloadDialog.setProgress(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭视频导出界面
     */
    public final void dismissExportDialog() {
        dismissExportDialogIfShowing();
    }

    public final void dismissExportDialogIfShowing() {
        // Same guard as the download dialog, but progress is not reset here; showExportDialog
        // resets it before the next export.
        if (exportDialog != null && exportDialog.isShowing()) {
            try {
                exportDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取编辑页面的用户输入路径
     */
    public final String getVideoEditorState() {
        // Returns null unless the child is a VideoEditFragment.
        if (childFragment != null && childFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) childFragment).getUserInputPath();
        }
        return null;
    }

    /**
     * 开始下载前的广告拉取
     */
    public final void prepareDownloadAd() {
        //判断是否订阅，订阅后不显示广告
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        // Subscribers see no ad, so nothing is loaded for them.
        if (billingService != null && billingService.isPurchased()) {
            return;
        }
        GpAdIds mt_config_key = AdConfigHolder.instance.getGpAdIds();
        GpAdService adService = ServiceLocator.instance.getService(GpAdService.class);
        // Both the ad ids and the ad service must be available, and a null download ad id means
        // this dialog gets no ad.
        if (adService != null && mt_config_key != null) {
            String downloadAdId = mt_config_key.getMaterialEditDownloadAdId();
            Logger.debug(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "prepareDownloadAd Id:" + downloadAdId);
            if (downloadAdId != null) {
                // The container is emptied first so repeated downloads do not stack ad views;
                // downloadDialog must already exist, which onActivityCreated guarantees.
                ViewGroup adContainer = downloadDialog.getAdContainer();
                adContainer.removeAllViews();
                // The new loader replaces adLoader, which onDestroy later destroys.
                adLoader = adService.createDialogNativeUnifiedAdLoader();
                View adView = adLoader.createAdView(requireActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (adView != null) {
                    adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adContainer.addView(adView);
                    adLoader.loadAd(downloadAdId);
                }
            }
        }
    }

    /**
     * 导出前的广告拉取
     */
    public final void prepareMakeAd() {
        //判断是否订阅，订阅后不显示广告
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        if (billingService != null && billingService.isPurchased()) {
            return;
        }
        GpAdIds mt_config_key = AdConfigHolder.instance.getGpAdIds();
        GpAdService adService = ServiceLocator.instance.getService(GpAdService.class);
        // Mirrors prepareDownloadAd for the export dialog, using the composite ad id and
        // compositeAdLoader.
        if (adService != null && mt_config_key != null) {
            String adId = mt_config_key.getMaterialEditCompositeAdId();
            Logger.debug(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "prepareMakeAd Id:" + adId);
            if (adId != null) {
                ViewGroup adContainer = exportDialog.getAdContainer();
                adContainer.removeAllViews();
                compositeAdLoader = adService.createDialogNativeUnifiedAdLoader();
                View adView = compositeAdLoader.createAdView(requireActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (adView != null) {
                    adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adContainer.addView(adView);
                    compositeAdLoader.loadAd(adId);
                }
            }
        }
    }

    /**
     * 计算资源文件的哈希值
     *
     * @return long 哈希值
     */
    public final long computeResourceHash() {
        // Fingerprint of the LOCALVIDEOEDIT cache folder: it sums, over the direct children, each
        // file length ANDed with the name's hashCode. A child of length 12 (1100b) whose name
        // hashes to 10 (1010b) contributes 8. It returns 0 when the folder is unavailable,
        // missing, a plain file or empty.
        File file = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT);
        if (file == null) {
            return 0;
        }
        long hashcode = 0;
        if (file.exists() && !file.isFile()) {
            File[] subFiles = file.listFiles();
            if (subFiles == null || subFiles.length == 0) {
                return 0;
            }
            for (File subFile : subFiles) {
                hashcode += (subFile.length() & subFile.getName().hashCode());
            }
            Logger.infoFormat(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "Resource %s HashCode: %d", file.getName(), hashcode);
        }
        return hashcode;
    }

    /**
     * 更新提交按钮状态
     */
    public final void updateSubmitButtonStatus() {
        // -1 from resolvePayState shows DOWNLOAD; otherwise the material's subscription model
        // decides the status, with FREE when no material is set.
        if (submitButton != null) {
            int payFlag = resolvePayState();
            if (payFlag == -1) {
                submitButton.setStatus(MakeButtonStatus.DOWNLOAD);
            } else if (materialItem != null) {
                submitButton.setStatus(materialItem.getSubscriptionModel().getButtonStatus());
            } else {
                submitButton.setStatus(MakeButtonStatus.FREE);
            }
        }
    }

    public final List<String> getEditedFilePaths() {
        // Returns an empty list unless the child is a VideoEditFragment.
        if (childFragment != null && childFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) childFragment).getUserInputList();
        }
        return new ArrayList<>(0);
    }

    public final void sendEditedFilePaths() {
        // Collects the user's input paths and hands them to FilePathSender on a pool thread.
        TaskExecutor.runInPoolThread(() -> FilePathSender.instance.send(getEditedFilePaths()));
    }

    /**
     * 更新主界面封面
     */
    public final void updateCoverImage() {
        // Camera-type materials hide the cover instead of loading an image; otherwise the preview
        // image URL is loaded, but only when it is non-empty and the image service exists.
        if (materialItem != null && materialItem.containCameraType()) {
            coverView.setVisibility(View.INVISIBLE);
            return;
        }
        String imageUrl = materialItem.getPreviewImgUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            IImageService imageService = ServiceLocator.instance.getService(IImageService.class);
            if (imageService != null) {
                imageService.universalLoadUrl(imageUrl, coverView, 0, -1);
            }
        }
    }

    /**
     * 开始下载资源
     */
    public final void startDownloadResources() {
        // Download flow: sets up the dialog and its ad, then runs downloadResources followed by
        // prepareResources as one chain. Progress values go straight into the dialog. Completion
        // of both steps marks the material ready, refreshes the button and switches to the edit
        // fragment. Without an activity nothing happens.
        if (getActivity() == null) {
            return;
        }
        prepareDownloadAd();
        downloadDialog.setMessage(R.string.str_app_try_loading);
        downloadDialog.setProgress(0);

        // Only purchasers get a cancel action. It disposes the chain, closes the dialog and shows
        // a cancelled message; for others the cancel listener is cleared.
        if (isPurchased()) {
            downloadDialog.setOnCancelClickListener(v -> {
                Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "Cancel download by user");
                isLoading = false;
                disposeLoadSubscription();
                dismissDownloadDialog();
                NorToast.text(R.string.str_app_cancel_down_material);
            });
        } else {
            downloadDialog.setOnCancelClickListener(null);
        }
        // Start time for the duration reported when the download succeeds or fails.
        downloadStartTime = SystemClock.elapsedRealtime();
        isLoading = true;
        reportExportEvent();
        resourceProvider.downloadResources().doOnNext(p -> {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "resource download progress " + p);
            downloadDialog.setProgress(p);
        }).doOnError(e -> {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "resource download error " + e.getLocalizedMessage());
            reportDownloadResult(false, e.getLocalizedMessage(), SystemClock.elapsedRealtime() - downloadStartTime);
            disposeLoadSubscription();
            dismissDownloadDialog();
            // The two toasts differ only in whether getNetWorkType reports -1.
            if (NetworkUtil.getNetWorkType() == -1) {
                NorToast.error(R.string.str_null_network);
            } else {
                NorToast.error(R.string.str_app_download_fail);
            }
        }).doOnComplete(() -> {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "resource download complete ");
            reportDownloadResult(true, "", SystemClock.elapsedRealtime() - downloadStartTime);
        }).doOnSubscribe(d -> {
            addLoadSubscription(d);
            loadSubscription = d;
            downloadDialog.show();
        }).doOnDispose(() -> {
        }).concatWith(resourceProvider.prepareResources()).doOnComplete(() -> Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "resource prepare complete")).subscribe(p -> {
        }, e -> {
            Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "resource prepare error " + e.getLocalizedMessage());
            disposeLoadSubscription();
            dismissDownloadDialog();
            //显示错误提示
            NorToast.error(R.string.str_app_download_fail);
        }, () -> {
            //结束
            disposeLoadSubscription();
            dismissDownloadDialog();
            updateSubmitButtonStatus();
            // Readiness is set and loading cleared before the switch to the edit fragment, which
            // happens only while the fragment is still active.
            materialReady = true;
            isLoading = false;
            if (isActive()) {
                switchEditOrPreview(true, true);
            }
        });
    }

    /**
     * Starts from the material's pay state and refines only 0. It becomes the watermark pay state
     * when the source file exists and the provider needs no fetch; otherwise it becomes -1, the
     * download case. For example, pay state 0 with no inputFile on disk gives -1. It reads
     * materialItem and resourceProvider, so initMaterial must have run first.
     */
    public int resolvePayState() {
        int payFlag = materialItem.getPayState();
        if (payFlag == 0) {
            if (inputFile != null && inputFile.exists() && !resourceProvider.needToFetch()) {
                payFlag = materialItem.getWaterPayState();
            } else {
                payFlag = -1;
            }
        }
        return payFlag;
    }

    /**
     * 提交点击监听器
     */
    public View.OnClickListener submitClickListener = v -> {
        // PlanA submit
        if (getEditModel(MaterialLocalVideoEditFragment.this) != null) {
            //标记已触发提交按钮
            getEditModel(MaterialLocalVideoEditFragment.this).setSubmitTriggered(true);
        }

        // Submit is marked triggered on the model before the 1000 ms debounce, so a rapid second
        // tap still sets the flag but does nothing else.
        if (CommonUtils.isFastClick(1000L)) {
            return;
        }
        IAppsFlyerService appsFlyerService = ServiceLocator.instance.getService(IAppsFlyerService.class);
        if (appsFlyerService != null) {
            appsFlyerService.clickMakeVideo();
        }
        // The pay state is read first; checkSubmitReady(true) can then end the click before any
        // branch runs.
        int payFlag = resolvePayState();
        if (!checkSubmitReady(true)) {
            return;
        }
        Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "Submit Click:" + materialItem.biId);
        // A state of 0 is demoted to -1 while resources are not ready, routing the click to the
        // download branch; for example, a downloaded but unprepared material downloads again.
        if (payFlag == 0) {
            payFlag = isMaterialReady(MaterialLocalVideoEditFragment.this) ? payFlag : -1;
        }
        switch (payFlag) {
            case -1:
                //未下载
                if (!PermissionCheckUtil.checkHadPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionCheckUtil.requestPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, 999);
                }
                waitingPermission = true;
                if (getRemoveWatermarkLayout(MaterialLocalVideoEditFragment.this)) {
                    return;
                }
                callStartDownloadResources(MaterialLocalVideoEditFragment.this);
                break;
            case 0:
                //已下载
                if (!isMaterialReady(MaterialLocalVideoEditFragment.this)) {
                    NorToast.text(R.string.str_app_material_prepare);
                    return;
                }
                // This check does not stop the click; saveVideo repeats the type check and shows
                // the preparing message when the child is not an edit fragment.
                if (getChildFragment(MaterialLocalVideoEditFragment.this) == null || !(getChildFragment(MaterialLocalVideoEditFragment.this) instanceof VideoEditFragment)) {
                    String msg = "";
                    if (getActivity() == null) {
                        msg += "activity=null";
                    }
                    msg += ",mIsLoadingMaterialResource=" + isLoadingState(MaterialLocalVideoEditFragment.this);
                    msg += ",mIsMaterialPrepare=" + isMaterialReady(MaterialLocalVideoEditFragment.this);
                    msg += ",mIsPreviewEdit=" + getPreviewState(MaterialLocalVideoEditFragment.this);
                    if (getChildFragment(MaterialLocalVideoEditFragment.this) == null) {
                        msg += "mVideoFragment=null";
                    } else {
                        msg += "mVideoFragment=" + getChildFragment(MaterialLocalVideoEditFragment.this).getClass().toString();
                    }
                }
                VideoEditOptions manager = getEditOptions(MaterialLocalVideoEditFragment.this);
                // Marks the submit source on the options before exporting; the watermark flag
                // comes from the material.
                manager.mSubmitFrom = VideoEditOptions.SubmitFrom.OLD_BTN;
                Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "submit button click: PlanA");
                callSubmitSaveVideo(MaterialLocalVideoEditFragment.this, getMaterialItem(MaterialLocalVideoEditFragment.this).needWatermark());
                break;
            default:
                break;
        }
    };

    /**
     * Shared property set plus key9 holding the elapsed milliseconds as text, so 3456 ms gives
     * "3456". Success sends 0012; failure also adds key10 with the error text and sends 0013.
     */
    public final void reportDownloadResult(Boolean isSuccess, String error, long timeCost) {
        Map<String, String> props = new HashMap<>();
        props.put("key1", materialItem.biId);
        props.put("key2", materialItem.needPay() ? "1" : "0");
        if (materialItem.blStrategy != null) {
            props.put("key4", materialItem.blStrategy);
        }
        if (materialItem.dispatchId != null) {
            props.put("key6", materialItem.dispatchId);
        }
        if (materialItem.strategy != null) {
            props.put("key7", materialItem.strategy);
        }
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        if (billingService != null) {
            props.put("key5", billingService.isPurchased() ? "1" : "0");
        }
        props.put("key9", timeCost + "");
        if (isSuccess) {
            StatisticManager4c.getInstance().onEvent("20000", "0012", props);
        } else {
            props.put("key10", error);
            StatisticManager4c.getInstance().onEvent("20000", "0013", props);
        }
    }

    /**
     * Only logs when the file is null or missing; an existing file produces no output.
     */
    public final void reportFileExists(File file) {
        if (null == file) {
            Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "reportFileExists null == file");
            return;
        }
        if (!file.exists()) {
            Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "reportFileExists not path=" + file.getAbsolutePath());
            return;
        }
    }

    /**
     * Shared property set sent as 0011 when a resource download starts.
     */
    public final void reportExportEvent() {
        Map<String, String> props = new HashMap<>();
        props.put("key1", materialItem.biId);
        props.put("key2", materialItem.needPay() ? "1" : "0");
        if (materialItem.blStrategy != null) {
            props.put("key4", materialItem.blStrategy);
        }
        if (materialItem.dispatchId != null) {
            props.put("key6", materialItem.dispatchId);
        }
        if (materialItem.strategy != null) {
            props.put("key7", materialItem.strategy);
        }
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        if (billingService != null) {
            props.put("key5", billingService.isPurchased() ? "1" : "0");
        }
        StatisticManager4c.getInstance().onEvent("20000", "0011", props);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded to the child so an edit fragment that asked for
        // permissions receives them too.
        if (childFragment != null) {
            childFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 解压成功后调用
     *
     * @param event   特效选择事件
     * @param success 是否需要重新加载模板
     * @param path    解压后的资源路径
     */
    public final void onUnzipSuccess(ItemListEvent event, Boolean success, String path) {
        // Completes an effect switch: releases the load handle, marks the material ready and
        // rebuilds editOptions from the newly selected material, using the unzipped folder as
        // resource path. When success is true a new edit fragment replaces the child; otherwise an
        // existing edit fragment receives the new options.
        disposeLoadSubscription();
        materialReady = true;
        Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "unzip Success:" + inputFile.getAbsolutePath());
        editOptions = new VideoEditOptions();
        editOptions.materialId = materialItem.biId;
        editOptions.materialName = materialItem.biName;
        editOptions.materialUrl = materialItem.getVideoSource();
        editOptions.inputResourcePath = path;
        editOptions.inputWaterPath = null;
        editOptions.fontResourcePath = fontResourcePath;
        editOptions.mListPosi = listPosition;
        editOptions.blStrategy = materialItem.blStrategy;
        editOptions.dispatchId = materialItem.dispatchId;
        editOptions.score = materialItem.score;
        editOptions.strategy = materialItem.strategy;
        editOptions.mFromFlag = fromFlag;
        // Output goes under the DATA cache folder, which is created if missing, and the stored
        // path ends with a separator.
        File dataDir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.DATA);
        String parentFilePath = dataDir.getAbsolutePath();
        ensureFolderExists(parentFilePath);
        editOptions.outputVideoPath = parentFilePath + File.separator;
        editOptions.coverUrl = materialItem.getPreviewImgUrl();
        editOptions.setInputBeanList(materialItem.inputList);
        editOptions.videoInputBean = materialItem.videoInput;
        editOptions.videoOutputBean = materialItem.videoOutput;
        editOptions.isAutoPlay = false;
        editOptions.pay = materialItem.pay;
        editOptions.freeConfig = materialItem.freeConfig;
        editOptions.playWithoutPayConfig = materialItem.playWithoutPayConfig;
        if (success) { //加载模板
            try {
                FragmentManager fragmentManager = getChildFragmentManager();
                childFragment = VideoEditFactory.createFragment(getActivity(), editOptions);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.video_play_container, childFragment, TAG_VIDEO_FRAGMENT);
                transaction.setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha);
                transaction.commitAllowingStateLoss();
            } catch (VideoEditException e) {
                e.printStackTrace();
            }
        } else {
            if (childFragment != null && childFragment instanceof VideoEditFragment) {
                ((VideoEditFragment) childFragment).updateOptions(editOptions);
            }
        }
        // The guard is released before the newer-selection check, so an event posted below can be
        // processed.
        submitting.set(false);
        //最后看下响应的item是不是最后选中的item
        if (selectedEffect.getId() != event.getId()) {
            EventBus.bus.post(selectedEffect);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each pending action runs once and is cleared, so a share launch deferred by
        // onExportSuccess happens when the page returns to the foreground.
        if (pendingOnResume != null) {
            pendingOnResume.run();
            pendingOnResume = null;
        }
        if (pendingShareAction != null) {
            pendingShareAction.run();
            pendingShareAction = null;
        }
    }

    @Override
    public void onDestroy() {
        // Drops any pending share launch and closes both dialogs before super.onDestroy. It then
        // releases subscriptions, stops the progress timer and unregisters from the bus. It
        // deletes the CAMERAEFFECT cache, so the next effect selection unzips again, and destroys
        // both ad loaders.
        pendingShareAction = null;
        dismissDownloadDialog();
        dismissExportDialogIfShowing();
        super.onDestroy();
        clearSubscriptions();
        if (exportListener != null) {
            exportListener.stopProgressTimer();
        }
        Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "MaterialLocalVideo Destroy");
        EventBus.bus.unregister(this);
        try {
            FileUtil.deleteDirWithFile(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.CAMERAEFFECT).getAbsolutePath(), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adLoader != null) {
            adLoader.destroy();
        }
        if (compositeAdLoader != null) {
            compositeAdLoader.destroy();
        }
    }

    /**
     * 保存视频
     *
     * @param submitWithWatermark 是否使用水印
     */
    public final void submitSaveVideo(boolean submitWithWatermark) {
        // Exports only with an activity, no download running, resources ready and the edit view
        // requested; otherwise it shows the preparing message. A free-space value from FileUtil
        // below 10 instead shows a dialog whose button finishes the activity.
        if (getActivity() != null && !isLoading && materialReady && previewState) {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "submitSaveVideo not ready");
            if (FileUtil.getSdAvaliableSize() < 10) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage(R.string.no_enough_available_size);
                dialog.setPositiveButton(R.string.determine, (dialog1, which) -> {
                    dialog1.dismiss();
                    getActivity().finish();
                });
                dialog.create().show();
                Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "sd avaliabeSize not enough");
                return;
            }
            saveVideo(submitWithWatermark);
        } else {
            NorToast.text(R.string.str_app_material_prepare);
        }
    }

    /**
     * 导出视频
     *
     * @param submitWithWatermark 是否使用水印
     */
    public final void saveVideo(boolean submitWithWatermark) {
        // Pauses the preview, stops any leftover timer and resets keepOriginalWater before asking
        // the edit fragment to export. The shared exportListener receives all callbacks, and the
        // child must also implement ExportableFragment.
        if (childFragment != null && childFragment instanceof VideoEditFragment) {
            ((VideoEditFragment) childFragment).pausePreview();
            exportListener.stopProgressTimer();
            exportListener.keepOriginalWater = false;
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "SaveVideo " + submitWithWatermark + " Original Water:" + exportListener.keepOriginalWater);
            ((ExportableFragment) childFragment).exportVideo(submitWithWatermark, exportListener);
        } else {
            Logger.warn(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "saveVideo fail, material is preparing");
            NorToast.text(R.string.str_app_material_prepare);
        }
    }

    public void prepareMaterialResources() {
        // Used by initMaterial when the material is already downloaded: runs only the prepare
        // step. On completion it marks the material ready and switches to the edit fragment if
        // still added; errors are only logged.
        resourceProvider.prepareResources().do__16(() -> {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "prepare complete");
            materialReady = true;
            if (isAdded()) {
                switchEditOrPreview(true, true);
            }
        }, e -> Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "prepare error " + e.getLocalizedMessage()));
    }

    /**
     * 子页面就绪后更新来源标记并刷新提交按钮
     */
    public void onFragmentPrepared(long hashTag, int intentFromKey) {
        // Lets the edit fragment finish its setup after attach, stores the source flag, and
        // refreshes the button only when hosted by MaterialEditActivity.
        if (childFragment instanceof VideoEditFragment) {
            ((VideoEditFragment) childFragment).initAfterAttach();
        }
        this.fromFlag = intentFromKey;
        if (getActivity() != null && getActivity() instanceof MaterialEditActivity) {
            updateSubmitButtonStatus();
        }
    }

    /**
     * mkdir creates only the last path segment, so the parent must already exist; empty paths and
     * failures are logged, not thrown.
     */
    public final void ensureFolderExists(String dataDir) {
        if (TextUtils.isEmpty(dataDir)) {
            Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "checkFolderExists empty");
            return;
        }
        File localFolder = new File(dataDir);
        if (!localFolder.exists()) {
            boolean success = localFolder.mkdir();
            if (!success) {
                Logger.error(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "checkFolderExists mkdir failed path=" + dataDir);
                return;
            }
        }
        Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "checkFolderExists exists path=" + dataDir);
    }

    /**
     * Final export step. The path must be non-empty and point to a non-empty regular file,
     * otherwise an error toast is shown. On success it reports statistics, sends the edited input
     * paths and builds a share intent. Image outputs use share type 2 with the file as URL, and
     * videos use type 1 plus the preview image; request code 100 is what onActivityResult watches.
     */
    public final void onExportSuccess(String orgPath, Map extraMap, double pixelEffectTime) {
        exportListener.stopProgressTimer();
        dismissExportDialogIfShowing();
        if (TextUtils.isEmpty(orgPath) || getActivity() == null) {
            NorToast.error(R.string.str_app_local_video_error_retry);
            return;
        }

        File file = new File(orgPath);
        if (file.exists() && file.isFile() && file.length() > 0) {
            MaterialEditActivity host = (MaterialEditActivity) getActivity();
            if (host == null) {
                return;
            }
            reportExportSuccess(pixelEffectTime);
            sendEditedFilePaths();
            Logger.infoFormat(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "ExportVideo Success! Item: %s File: %s", materialItem.biId, file.getAbsolutePath());

            getEditedFilePaths();
            getVideoEditorState();

            IBillingService billingService = ServiceLocator.instance.getService(IBillingProxyService.class);
            // "1" only when billing is available and reports a purchase.
            String isvip = (billingService != null && billingService.isPurchased()) ? "1" : "0";

            int type = editOptions.videoOutputBean.type;
            boolean isImage = FileUtil.isImage(type);
            ShareIntent.ShareIntentBuilder shareIntent = null;
            if (isImage) {
                shareIntent = new ShareIntent.ShareIntentBuilder()
                        .setShareType(2)
                        .setFrom(String.valueOf(fromFlag))
                        .setUrl(orgPath);
            } else {
                shareIntent = new ShareIntent.ShareIntentBuilder()
                        .setShareType(1)
                        .setFrom(String.valueOf(fromFlag))
                        .setPreviewUrl(materialItem.biPreviewImg)
                        .setUrl(orgPath);
            }
            ShareIntent si;
            si = shareIntent
                    .setUrlAV1(VideoUrlHelper.getPreviewVideoUrl(materialItem.multiVideo, materialItem.biPreviewVideo, materialItem.biPreviewVideoOriginal))
                    .setBiID(materialItem.biId)
                    .setBiName(materialItem.biName)
                    .setBlStrategy(materialItem.blStrategy)
                    .setDispatchID(materialItem.dispatchId)
                    .setStrategy(materialItem.strategy)
                    .setNeedPay(materialItem.needPay() ? "1" : "0")
                    .setUserIsVip(isvip)
                    .setTitle(materialItem.getShareTitle())
                    .setRequestCode(100)
                    .build();
            // When not resumed, the launch waits in pendingShareAction for onResume, so the share
            // screen is never started from the background.
            if (isResumed()) {
                ServiceLocator.instance.getService(IShareResultService.class).startStartActivityForResult(getActivity(), si);
            } else {
                pendingShareAction = () -> ServiceLocator.instance.getService(IShareResultService.class).startStartActivityForResult(getActivity(), si);
                if (isImage) {
                    Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "dont jump as is not resume");
                }
            }
            if (!isImage) {
                Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "atest handle by viewModel");
            }
        } else {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "Video File is Not Exists! " + file.getAbsolutePath());
            NorToast.error(R.string.str_app_local_video_error);
        }
    }

    /**
     * Shared property set plus key8 with the effect time as text, sent as 0003; on the plain
     * export path the -1 passed by startExport becomes "-1.0".
     */
    public final void reportExportSuccess(double pixelEffectTime) {
        Map<String, String> props = new HashMap<>();
        props.put("key1", materialItem.biId);
        props.put("key2", materialItem.needPay() ? "1" : "0");
        if (materialItem.blStrategy != null) {
            props.put("key4", materialItem.blStrategy);
        }
        if (materialItem.dispatchId != null) {
            props.put("key6", materialItem.dispatchId);
        }
        if (materialItem.strategy != null) {
            props.put("key7", materialItem.strategy);
        }
        IBillingService billingService = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
        if (billingService != null) {
            props.put("key5", billingService.isPurchased() ? "1" : "0");
        }
        props.put("key8", pixelEffectTime + "");
        StatisticManager4c.getInstance().onEvent("20000", "0003", props);
    }

    /**
     * 滚动时根据可见区域暂停或恢复预览
     */
    @Override
    public void onScroll(int isScrollAway) {
        // Pauses the child when it scrolls out of view or the page is hidden, and records that in
        // resumeAfterScroll. On return it resumes only if it did the pausing, so a preview the
        // user paused stays paused. The child must implement MaterialMediaPlayerProtocol.
        if (childFragment == null || !childFragment.isAdded()) {
            return;
        }
        MaterialMediaPlayerProtocol player = (MaterialMediaPlayerProtocol) childFragment;
        if (player.isScrollVisibleRect(new Rect()) && !isPageHidden) {
            try {
                if (!player.isPlaying() && resumeAfterScroll) {
                    player.forceResumePreview();
                    resumeAfterScroll = false;
                }
            } catch (Exception ex) {
                Logger.logException(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "onScroll error", ex);
            }
        } else {
            try {
                if (player.isPlaying()) {
                    player.pausePreview();
                    resumeAfterScroll = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * 切换编辑或预览视图
     */
    public final void switchEditOrPreview(boolean isPreview, boolean isAutoPlay) {
        // No-op when a child exists and the requested state is already current; with no child, any
        // call installs one.
        if (childFragment != null && previewState == isPreview)
            return;
        previewState = isPreview;
        // true installs a VideoEditFragment built from editOptions, which are created from
        // materialItem if absent. false installs a MaterialPreviewNewFragment with preview media
        // sized for the screen width minus 20 dp.
        if (isPreview) {
            if (editOptions == null) {
                editOptions = new VideoEditOptions();
                editOptions.materialId = materialItem.biId;
                editOptions.materialName = materialItem.biName;
                editOptions.materialUrl = materialItem.getVideoSource();
                editOptions.inputResourcePath = inputResourcePath;
                editOptions.inputWaterPath = null;
                editOptions.fontResourcePath = fontResourcePath;
                editOptions.mListPosi = listPosition;
                editOptions.playid = playId;
                editOptions.memoryId = memoryId;
                editOptions.resid = resId;
                editOptions.blStrategy = materialItem.blStrategy;
                editOptions.dispatchId = materialItem.dispatchId;
                editOptions.score = materialItem.score;
                editOptions.strategy = materialItem.strategy;
                editOptions.mFromFlag = fromFlag;
                File dataFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.DATA);
                // Without a DATA cache folder the method returns before creating any child.
                if (dataFile == null) return;
                String parentFilePath = dataFile.getAbsolutePath();
                ensureFolderExists(parentFilePath);

                editOptions.outputVideoPath = parentFilePath + File.separator;
                editOptions.coverUrl = materialItem.getPreviewImgUrl();
                editOptions.setInputBeanList(materialItem.inputList);
                editOptions.videoInputBean = materialItem.videoInput;
                editOptions.videoOutputBean = materialItem.videoOutput;
                editOptions.needWatermark = materialItem.needWatermark();
                editOptions.isAutoPlay = isAutoPlay;
                editOptions.pay = materialItem.pay;
                editOptions.freeConfig = materialItem.freeConfig;
                editOptions.playWithoutPayConfig = materialItem.playWithoutPayConfig;
            }
            try {
                // An existing edit fragment is kept; checksums are written in the background only
                // when a new one is created.
                if (childFragment == null || !(childFragment instanceof VideoEditFragment)) {
                    YYTaskExecutor.execute(this::saveChecksums);
                    FragmentManager fragmentManager = getChildFragmentManager();
                    childFragment = VideoEditFactory.createFragment(getActivity(), editOptions);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Camera-type materials hide the host's recommend layout and skip the slide
                    // animation, which requires the host to be a MaterialEditActivity.
                    if (materialItem != null && materialItem.containCameraType()) {
                        if (getActivity() != null) {
                            ((MaterialEditActivity) getActivity()).hideRecommendLayout();
                        }
                    } else {
                        transaction.setCustomAnimations(R.anim.slide_in_alpha, R.anim.slide_out_alpha);
                    }
                    transaction.replace(R.id.video_play_container, childFragment, TAG_VIDEO_FRAGMENT);
                    transaction.commitAllowingStateLoss();
                }
            } catch (VideoEditException e) {
                NorToast.error(e.getUiTips());
            }
        } else {
            float width = DensityUtils.getWidthPx() - DensityUtils.dp2px(20.0f);
            PreviewSizeConfig mCurrentSize = new PreviewSizeConfig((int) width);
            String previewImg = materialItem.getMultPreImg(mCurrentSize);
            String previewVideo = materialItem.getMultPreVideo(mCurrentSize);
            String purchasedVideo = VideoUrlHelper.getPreviewVideoUrl(materialItem.multiVideo, materialItem.biPreviewVideo, materialItem.biPreviewVideoOriginal);
            // An existing preview fragment is kept, so repeated calls do not rebuild it.
            if (childFragment == null || !(childFragment instanceof MaterialPreviewNewFragment)) {
                childFragment = MaterialPreviewNewFragment.newInstance(previewVideo, purchasedVideo, previewImg, false, false, false, 16777215);
                FragmentManager fragmentManager = getChildFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.video_play_container, childFragment);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches go to the edit fragment's input handler; with any other child the event is not
        // consumed.
        if (childFragment != null && childFragment instanceof VideoEditFragment) {
            return ((VideoEditFragment) childFragment).handleUserInputTouch(event);
        }
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both dialogs are created here, so methods that show them or fill their ad containers
        // require this callback to have run.
        downloadDialog = new BiugoAnimationProgressDialog(getActivity());
        exportDialog = new BiugoAnimationProgressDialog(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the share screen returns with request code 100, camera-type materials post
        // RecordEvent(false, 0); editOptions must be set at that point.
        if (requestCode == 100 && editOptions.containCameraType()) {
            EventBus.bus.post(new RecordEvent(false, 0));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers on the bus first, then reads the material from the arguments. Without
        // arguments or material it shows an error and returns, leaving the remaining fields at
        // their defaults.
        EventBus.bus.register(this);
        isRecovering = savedInstanceState != null;
        Bundle intent = getArguments();
        if (intent == null) {
            NorToast.error(R.string.str_app_param_error);
            Logger.warn(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "Args null");
            return;
        }
        if (intent.containsKey("arg_material_item")) {
            materialItem = (MaterialItem) getArguments().getSerializable("arg_material_item");
        }
        if (materialItem == null) {
            NorToast.error(R.string.str_app_param_error);
            Logger.warn(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "MaterialItem NULL");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            editModel = ViewModelProviders.of(activity).get(MaterialEditModel.class);
            recordModel = ViewModelProviders.of(activity).get(EffectRecordModel.class);
        }
        // On recreation, isRecovering becomes true only if the saved hash is nonzero and equals
        // computeResourceHash now; a saved 0 always gives false. The child is found again by tag,
        // and editOptions and previewState are restored.
        if (savedInstanceState != null) {
            long lastHash = savedInstanceState.getLong("bundle_resource_hash", 0);
            isRecovering = lastHash != 0 && lastHash == computeResourceHash();
            if (activity != null) {
                childFragment = getChildFragmentManager().findFragmentByTag(TAG_VIDEO_FRAGMENT);
            }
            editOptions = (VideoEditOptions) savedInstanceState.getSerializable(BUNDLE_VIDEO_EDIT_OPTIONS);
            previewState = savedInstanceState.getBoolean(BUNDLE_PREVIEW_STATE, false);
            Logger.infoFormat(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "is Recover Fragment: %s", isRecovering);
        }
        Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "MaterialItem " + materialItem.biId);
        long downloadHashTag = intent.getLong("bundle_hash_tag", 0);
        fromFlag = intent.getInt("from_flag", 0);
        listPosition = intent.getInt("list_position", 0);
        playId = intent.getString("playid");
        memoryId = intent.getString("memoryId");
        resId = intent.getString("resid");
        String tabType = intent.getString("tab_type", "");
        isMvMaster = intent.getBoolean("ext_key_is_mvmaster", false);
        // Reported on every creation, including recreation.
        reportPayShowEvent();
    }

    @Override
    public void initMaterial() {
        // Rebuilds paths and the resource provider, then picks the first view. Mv-master materials
        // go straight to the edit fragment. Recovered pages and any nonzero pay state call
        // switchEditOrPreview with the stored previewState; a -1 state on a fresh page therefore
        // shows the preview fragment. Otherwise the cover is shown while the downloaded resources
        // are prepared.
        clearSubscriptions();

        VideoSourceHelper.parseVideoSource(materialItem.getVideoSource());
        videoSourceName = VideoSourceHelper.getSourceName(materialItem.getVideoSource());
        // Source path: LOCALVIDEO cache, then id_biId, then the folder name derived from the video
        // source.
        inputFile = new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEO),
                materialItem.id + "_" + materialItem.biId + File.separator + VideoSourceHelper.getFolderName(videoSourceName));
        File inputResourceFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOEDIT);
        // A missing cache folder shows a dialog that finishes the activity and hides the submit
        // button; setup stops there.
        if (inputResourceFile == null) {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "getCacheFile LocalVideoEdit Failed!");
            showCacheErrorDialog(getString(R.string.str_app_cache_dir_none_tips));
            submitButton.setVisibility(View.GONE);
            return;
        } else {
            Log.i("MaterialLocalVideoEdit", "localVideoEdit file exists:" + (inputResourceFile.exists() ? 1 : 0));
            reportFileExists(inputResourceFile);
            inputResourcePath = inputResourceFile.getAbsolutePath();
        }
        File inputWaterFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEOLIBFONT);
        if (inputWaterFile == null) {
            Logger.info(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "getCacheFile LocalVideoLibFont Failed!");
            showCacheErrorDialog(getString(R.string.str_app_stroge_error));
            submitButton.setVisibility(View.GONE);
            return;
        } else {
            Log.i("MaterialLocalVideoEdit", "localVideoLibFont file exists:" + (inputWaterFile.exists() ? 1 : 0));
            reportFileExists(inputWaterFile);
            fontResourcePath = inputWaterFile.getAbsolutePath();
        }
        // Created only after both paths are known; resolvePayState and the download flow both
        // depend on it.
        resourceProvider = new MaterialResourceProvider(materialItem, inputResourcePath);
        updateSubmitButtonStatus();
        // Manual and automatic clicks share submitClickListener, and the automatic one passes a
        // null view. The subscribe action opens the billing screen with the material's parameters
        // when billing is available.
        submitButton.setListener(new MakeButtonBig.ButtonListener() {
            @Override
            public void onButtonClick() {
                getSubmitClickListener(MaterialLocalVideoEditFragment.this).onClick(submitButton);
            }

            @Override
            public void onButtonAutoClick() {
                getSubmitClickListener(MaterialLocalVideoEditFragment.this).onClick(null);
            }

            @Override
            public void onSubscribeClick() {
                IBillingService service = (IBillingProxyService) ServiceLocator.instance.getService(IBillingProxyService.class);
                if (service == null) {
                    return;
                }
                BillingIntent intent = new BillingIntentBuilder()
                        .setFrom("3")
                        .fromMap(BillingExtras.toParamMap(getMaterialItem(MaterialLocalVideoEditFragment.this)))
                        .build();
                service.gotoSubActivity(getActivity(), intent);
            }
        });
        int waiterMark = resolvePayState();
        if (isMvMaster) {
            materialReady = true;
            switchEditOrPreview(true, true);
        } else {
            if (isRecovering || waiterMark != 0) {
                switchEditOrPreview(previewState, true);
            } else {
                updateCoverImage();
                prepareMaterialResources();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.material_local_video_edit_fragment;
    }

    @Override
    public void initViews() {
        // Binds the submit button and cover, then passes ad_container to the ad service with 3 if
        // the service exists.
        submitButton = (MakeButtonBig) rootView.findViewById(R.id.submit_btn);
        initCoverView();
        IADService adService = ServiceLocator.instance.getService(IADService.class);
        if (adService != null) {
            ViewGroup ad_container = (ViewGroup) rootView.findViewById(R.id.ad_container);
            adService.showADIfCould(3, getActivity(), ad_container, null);
        }
    }

    @Override
    public void observeRecordState() {
        // Creates the container if absent and hides the cover once the record state becomes
        // RECORDING.
        if (disposable == null) {
            disposable = new do__2();
        }
        recordModel.getRecordState().observe(this, state -> {
            if (state == RecordState.RECORDING) {
                coverView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public final void showCacheErrorDialog(String message) {
        // Nothing is shown when the activity is gone or finishing or the fragment is inactive. The
        // click listener dismisses the dialog and finishes the activity, and the activity must be
        // a BaseActivity.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null || activity.isFinishing() || !isActive()) {
            return;
        }
        NorAlertDialog dialog = new NorAlertDialog(activity);
        dialog.setTitle(R.string.tips);
        dialog.setMessage(message);
        dialog.setCancelBtnText(R.string.str_cancel);
        dialog.setOkBtnText(R.string.determine);
        dialog.setOnClickListener((dialog1, which) -> {
            dialog1.dismiss();
            activity.finish();
        });
        dialog.show();
    }

    public final void showExportDialog() {
        // Prepares the composite ad, resets the dialog to 0 and shows it. Purchasers get a cancel
        // action that closes the dialog, asks the child to cancel, stops the timer and posts
        // RecordEvent for camera materials.
        if (getActivity() == null) {
            return;
        }
        prepareMakeAd();
        exportDialog.setMessage(R.string.str_app_generate_ing);
        exportDialog.setProgress(0);

        if (isPurchased()) {
            exportDialog.setOnCancelClickListener(v -> {
                dismissExportDialogIfShowing();
                NorToast.text(R.string.str_app_cancel_generate);
                cancelled = false;
                ((ExportableFragment) childFragment).cancelExport();
                if (exportListener != null) {
                    exportListener.stopProgressTimer();
                }
                if (editOptions.containCameraType()) {
                    EventBus.bus.post(new RecordEvent(false, 0));
                }
            });
        } else {
            exportDialog.setOnCancelClickListener(null);
        }
        exportDialog.show();
    }

    public final void setExportProgress(int progress) {
        updateExportProgress(progress);
    }

    public final void updateExportProgress(int progress) {
        // Ignored unless the dialog is showing and the fragment is added, so timer ticks after the
        // dialog closes change nothing.
        if (exportDialog != null && exportDialog.isShowing() && isAdded()) {
            exportDialog.setProgress(progress);
        }
    }

    @Subscribe
    public void onRecordFinish(RecordFinishEvent event) {

        // Image outputs remove the record fragment and export directly. Video outputs simulate a
        // submit click instead, which goes through the full pay-state checks.
        if (editOptions != null && editOptions.videoOutputBean != null && FileUtil.isImage(editOptions.videoOutputBean.type)) {
            if (childFragment instanceof VideoEditFragment) {
                ((VideoEditFragment) childFragment).removeRecordFragment();
            }

            submitSaveVideo(materialItem.needWatermark());

        } else {
            if (childFragment instanceof VideoEditFragment) {
                submitButton.performClickIntrenal();
            }
        }
    }

    // 特效选择
    @Subscribe
    public void onEffectSelect(ItemListEvent event) {
        // Every event becomes selectedEffect, but only one is processed at a time. While
        // submitting is set, later events just update selectedEffect and are re-posted when the
        // current one finishes.
        Logger.warn(TAG_MATERIAL_LOCAL_VIDEO_EDIT, "event select = " + event.toString());
        selectedEffect = event;
        if (submitting.get()) {
            return;
        }
        submitting.set(true);
        // Without an added child nothing can be reloaded, so the guard is released and the event
        // dropped.
        if (childFragment == null || !childFragment.isAdded()) {
            submitting.set(false);
            return;
        }
        // Releases the load handle and calls do__6 on the container before reloading; the
        // container is dereferenced directly, so it must already exist.
        disposeLoadSubscription();
        disposable.do__6();
        // Switches materialItem to the selected item, publishes its preview URL and recomputes
        // inputFile, returning whether the new material needs a reload. When no item is selected
        // the current material stays and needReload is false.
        import_.just(event.getItems()).map(p -> {
            boolean needReload = false;
            //更新当前选择的素材
            for (MaterialItemInfo i : p) {
                if (i.getSelected()) {
                    needReload = materialItem.needReload(i.getMaterialItem());
                    materialItem = i.getMaterialItem();
                    editModel.getPreviewUrlLiveData().postValue(materialItem.getPreviewImgUrl());
                    break;
                }
            }
            //生成文件目录
            VideoSourceHelper.parseVideoSource(materialItem.getVideoSource());
            videoSourceName = VideoSourceHelper.getSourceName(materialItem.getVideoSource());
            inputFile = new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.LOCALVIDEO),
                    materialItem.id + "_" + materialItem.biId + File.separator + VideoSourceHelper.getFolderName(videoSourceName));
            return needReload;
        }).observeOn(try_.if_.interface_.for_.do__2.do__5()).doOnSubscribe(d -> {
            addLoadSubscription(d);
        }).subscribeOn(try_.if_.nihil.if__2.if__4()).subscribe(needReload -> {
            // Stale result: a newer selection arrived, so the guard is released and the newest
            // event is posted instead of this one being applied.
            if (selectedEffect.getId() != event.getId()) {
                submitting.set(false);
                EventBus.bus.post(selectedEffect);
                return;
            }

            File outputFile = new File(AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.CAMERAEFFECT),
                    materialItem.id + "_" + materialItem.biId + File.separator + VideoSourceHelper.getFolderName(videoSourceName));

            // An already-unzipped folder in CAMERAEFFECT is reused directly; otherwise the source
            // is unzipped there, the unzip handle goes into the container, and UnzipSubscriber
            // handles the result.
            if (outputFile.exists()) {
                onUnzipSuccess(event, needReload, outputFile.getAbsolutePath());
            } else {
                VideoSourceHelper.unzipSource(videoSourceName, inputFile.getAbsolutePath(),
                        outputFile.getAbsolutePath(), materialItem)
                        .doOnSubscribe(d -> {
                            //保存解压监听
                            disposable.if__4(d);
                        }).observeOn(try_.if_.interface_.for_.do__2.do__5())
                        .subscribe(new UnzipSubscriber(this, event, needReload, outputFile));
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        //存储界面状态
        outState.putBoolean(BUNDLE_PREVIEW_STATE, previewState);
        outState.putSerializable(BUNDLE_VIDEO_EDIT_OPTIONS, editOptions);
        //资源文件的HashCode值
        if (!isLoading && materialReady) {
            outState.putSerializable("bundle_resource_hash", computeResourceHash());
        }
    }

    private static final String TAG_MATERIAL_LOCAL_VIDEO_EDIT = "MaterialLocalVideoEdit";
    /**
     * Tag used to find the edit child again after recreation.
     */
    private static final String TAG_VIDEO_FRAGMENT = "tag_video_fragment";
    private static final String BUNDLE_VIDEO_EDIT_OPTIONS = "bundle_video_edit_options";
    private static final String BUNDLE_PREVIEW_STATE = "bundle_preview_state";

    /**
     * Packs the parameters into the arguments bundle under the keys that onCreate reads back.
     */
    public static MaterialLocalVideoEditFragment newInstance(MaterialItem materialItem, int fromFlag, int sourceFrom, int listPosition, boolean downLoadRes, long hashTag, String playId, String memoryId, String resId, String tabType, Boolean isMvMaster) {
        MaterialLocalVideoEditFragment fragment = new MaterialLocalVideoEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_material_item", materialItem);
        args.putInt("from_flag", fromFlag);
        args.putInt("source_from", sourceFrom);
        args.putInt("list_position", listPosition);
        args.putString("playid", playId);
        args.putString("memoryId", memoryId);
        args.putString("resid", resId);
        args.putString("tab_type", tabType);

        args.putBoolean("downloadRes", downLoadRes);
        args.putLong("bundle_hash_tag", hashTag);

        args.putBoolean("ext_key_is_mvmaster", isMvMaster);
        fragment.setArguments(args);
        return fragment;
    }
}
