/*
 * Shows the video produced by a material edit, saves it to the device gallery, and offers sharing
 * and a video wallpaper built from it. onCreate reads the video path and the material item from
 * the arguments. initView embeds a preview player and sizes it from the video's width-to-height
 * ratio, and initData saves the video to shared storage. The fields hasSaved, saveFilePath and
 * cropResultPath are shared by saving, the wallpaper flow and cleanup: onSetWallpaper needs a
 * finished save, and cropVideo fills cropResultPath before launching the cropper so that
 * onActivityResult can read it back. onDestroy deletes the source video and, on non-legacy
 * storage, the crop result.
 */
package com.ixlevia.edit.biz.material.edit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.ai.fly.base.bean.WhatsAppShareListener;
import com.ai.fly.base.service.ShareService;
import com.ai.fly.base.service.VFlyApkService;
import com.ai.wallpaper.WallpaperService;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MaterialLockRequiredInfo;
import com.bi.baseui.dialog.ProgressLoadingDialog;
import com.bi.baseui.widget.TranslucentRoundView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dralavo.commonutil.system.RuntimeContext;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.ixlevia.edit.R;
import com.yy.bi.videoeditor.mediapicker.IMediaPicker;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.log.MLog;

import lib.common.log.LogUtil;
import lib.common.util.permission.PermissionHelper;
import lib.common.util.storage.StorageUtils;
import lib.common.util.task.TaskExecutor;
import lib.common.util.tools.FileUtils;
import lib.common.util.tools.ScreenUtils;
import lib.common.util.tools.ToastUtils;
import lib.common.util.tools.stat.StatisticsService;
import lib.display.core.screen.DisplaySizeHolder;
import lib.fly.base.media.MediaStoreUtils;
import lib.fly.base.share.FacebookShareUtils;
import lib.fly.base.share.SocialShareUtils;
import lib.fly.base.share.SystemShareUtils;
import lib.fly.base.share.TiktokShareUtils;

import i.b.z;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import tv.athena.core.axis.Axis;
import tv.athena.util.RuntimeInfo;

public class MaterialLocalVideoResultFragment extends MaterialEditResultBaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, WhatsAppShareListener {
    /**
     * Request code handed both to the storage permission check and to the cropper call.
     */
    private static final int REQUEST_CODE_SD = 3;
    private final static String TAG = "MaterialLocalVideoResultFragment";
    private final static String EXT_KEY_MATERIAL_ITEM = "material_item";
    private final static String EXT_KEY_VIDEO_PATH = "video_path";
    /**
     * Matched in onActivityResult to tell the cropper's result apart from other activity results.
     */
    private static final int MEDIA_VIDEO_CROP_REQUEST_CODE = 0x4c8;


    /*** 2s */
    private static final long VIDEO_MIN_DURATION = 2000;
    /*** 30s */
    private static final long VIDEO_MAX_DURATION = 30000;

    private View mRootView;
    private TranslucentRoundView mPlayerBg;
    /**
     * Width divided by height, filled in by calculateVideoRatio; it stays 0 until that runs, so an
     * earlier layout pass takes the video as portrait.
     */
    private float videoRatio;

    /**
     * Set when a save starts so that saveToDICM and rescanDir each act at most once; only a thrown
     * legacy copy resets it to false.
     */
    private boolean hasSaved = false;
    private MaterialPreviewFragment mVideoFragment;
    private MaterialItem mItem;
    private ProgressLoadingDialog mLoadingDialog;

    private String mVideoPath;
    /**
     * Set after a failed copy so that a later successful retry sends a separate statistics event.
     */
    private boolean hasLastSaveFailed = false;


    private FacebookShareUtils faceBookShareUtils;
    /**
     * Uri returned by the media store insert on non-legacy storage, used by onShareOther; null
     * until saveToDICM reaches that branch.
     */
    private Uri andTenSavedUri;
    private MaterialLocalVideoResultViewModel mMaterialLocalVideoResultViewModel;
    /**
     * Package-private because WallpaperVideoCopyTask reads it from a background task; holds an
     * empty string when getCropResultPath got no input.
     */
    String cropResultPath;
    /**
     * Legacy-storage copy inside the result_video cache folder; stays null on non-legacy storage.
     */
    private File savedFile;
    // 文件保存的路径
    private String saveFilePath;
    private lib.fly.base.api.shortlink.data.bean.ShortLinkData shortLinkData;
    /**
     * Marks a pending WhatsApp share so the result callback reports at most once per click.
     */
    private boolean whatsAppShareClick = false;

    private i.b.s0.a mDisposables = new i.b.s0.a();

    private void addDisposable(i.b.s0.b disposable) {
        // Disposed in onDestroy.
        mDisposables.b(disposable);
    }

    /**
     * Packs the item (as Serializable) and the video path into arguments, so onCreate can read
     * them back after the fragment is re-created.
     */
    public static MaterialLocalVideoResultFragment newInstance(MaterialItem itemInfo, String videoPath) {
        Bundle bundle = new Bundle();
        MaterialLocalVideoResultFragment fragment = new MaterialLocalVideoResultFragment();
        bundle.putSerializable(EXT_KEY_MATERIAL_ITEM, itemInfo);
        bundle.putString(EXT_KEY_VIDEO_PATH, videoPath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built with newInstance; without arguments this line throws.
        mItem = (MaterialItem) getArguments().getSerializable(EXT_KEY_MATERIAL_ITEM);
        mVideoPath = getArguments().getString(EXT_KEY_VIDEO_PATH);
        mMaterialLocalVideoResultViewModel = ViewModelProviders.of(this).get(MaterialLocalVideoResultViewModel.class);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_local_edit_result_activity;
    }

    @Override
    public void initListener() {
        // Status 1 shows the progress dialog with the message, 2 hides it and toasts the message,
        // and 0 hides it and passes the message to the Instagram share; null and other values do
        // nothing.
        mMaterialLocalVideoResultViewModel.getShareInsStatus().observe(this, (information) -> {
            if (information == null) {
                return;
            }
            switch (information.status) {
                case 1:
                    showProgressDialog(information.message);
                    break;
                case 2:
                    hideLoadingDialog();
                    ToastUtils.showToastText(information.message);
                    break;
                case 0:
                    hideLoadingDialog();
                    if (getLifecycleActivity() != null) {
                        // Guards against the fragment no longer being attached when the status
                        // arrives.
                        SocialShareUtils.shareToInstagram(getLifecycleActivity(), information.message);
                    }
                    break;
                default:
                    break;

            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView(Bundle savedInstanceState) {
        mRootView = findViewById(R.id.root_layout);
        mPlayerBg = (TranslucentRoundView) findViewById(R.id.maskView);
        // Registered before the child fragment is added. onGlobalLayout removes it after the first
        // pass; applyPlayerBgRatio applies the layout again if that pass came first.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        MaterialPreviewFragment.Option option = new MaterialPreviewFragment.Option();
        option.setResultPage(true);
        // The option marks the preview as sitting on a result page. commitAllowingStateLoss lets
        // the transaction go through even after state has been saved.
        mVideoFragment = MaterialPreviewFragment.newInstance(mVideoPath, null, option, null);
        // The ratio chain that follows stores its subscription in mDisposables so onDestroy can
        // cancel it. Its empty error handler drops failures such as missing metadata, which leaves
        // the layout made with ratio 0 in place.
        getChildFragmentManager().beginTransaction().replace(R.id.video_play_container, mVideoFragment).commitAllowingStateLoss();
        //update player width and height by video ratio
        z.just(mVideoPath)
                .subscribeOn(i.b.c1.b.c())
                .doOnSubscribe(this::addDisposable)
                .map(this::calculateVideoRatio)
                .observeOn(i.b.q0.c.a.a())
                .subscribe(this::applyPlayerBgRatio, e -> {
                });
    }

    /**
     * Also writes the field videoRatio as a side effect, which onGlobalLayout reads. Example: 1080
     * by 1920 gives 0.5625. Missing metadata makes parseFloat throw, and a height of 0 gives
     * infinity. release runs in finally even when setDataSource fails.
     */
    private Float calculateVideoRatio(String path) throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            return videoRatio = (Float.parseFloat(width)) / (Float.parseFloat(height));
        } finally {
            retriever.release();
        }
    }

    /**
     * A measured width above 0 is taken to mean a layout pass has already run. With width 0, the
     * still-registered listener applies the ratio instead.
     */
    private void applyPlayerBgRatio(Float videoRatio) throws Exception {
        mPlayerBg.setSrcRatio(videoRatio);
        if (mRootView.getMeasuredWidth() > 0) {
            onGlobalLayout();
        }
    }

    @Override
    public void initData() {
        // Created before saving and released in onDestroy.
        faceBookShareUtils = new FacebookShareUtils(getLifecycleActivity());
        saveToDICM();
    }

    /**
     * On non-legacy storage the video is inserted into the media store and saveFilePath points at
     * the original file. On legacy storage it is copied into the result_video cache folder and the
     * copy becomes saveFilePath. Nothing is saved when the activity is gone or the permission
     * check fails.
     */
    private void saveToDICM() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }
        if (!PermissionHelper.checkStoragePermission(activity, REQUEST_CODE_SD)) {
            return;
        }
        if (!StorageUtils.isLegacyStorage()) {
            saveFilePath = mVideoPath;
            // The missing-file check comes before the hasSaved check, so every call with a missing
            // file shows the toast.
            if (!StorageUtils.isFileExists(saveFilePath)) {
                dicmSaveFail();
                return;
            }
            if (hasSaved) {
                return;
            }
            hasSaved = true;
            // The returned Uri is kept for the system share in onShareOther.
            andTenSavedUri = MediaStoreUtils.saveVideo(mVideoPath, new File(mVideoPath).getName(), "android_ten_media");
            MLog.debug(TAG, "videoUri:" + andTenSavedUri);
        } else {
            File fileOut = AppCacheFileUtil.getCacheDir("result_video");
            // A null path, a missing source or a missing cache folder counts as a failed save and
            // leaves hasSaved false.
            if (mVideoPath == null || !new File(mVideoPath).exists() || fileOut == null || !fileOut.exists()) {
                dicmSaveFail();
                return;
            }
            if (hasSaved) {
                return;
            }
            hasSaved = true;
            savedFile = new File(fileOut, BasicConfig.getVideoFilenName());
            try {
                FileUtils.copyFile(new File(mVideoPath), savedFile);
                // Both the copied file and its folder are passed to the media scanner.
                FileUtils.notifyMediaScanner(getLifecycleActivity(), savedFile);
                FileUtils.notifyMediaScanner(getLifecycleActivity(), fileOut);
                saveFilePath = savedFile.getAbsolutePath();
                // Example: the copy throws once, which sets hasLastSaveFailed; the user taps
                // retry, the copy succeeds, and this event is sent.
                if (hasLastSaveFailed) {
                    StatisticsService.getInstance().onEvent("MaterialSaveFailedAndRetrySuccess");
                }
            } catch (IOException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                // Clearing hasSaved lets the retry button run the copy again; the dialog's cancel
                // and negative paths call rescanDir instead.
                hasSaved = false;
                hasLastSaveFailed = true;
                FragmentActivity activity1 = getLifecycleActivity();
                if (activity1 == null) {
                    return;
                }
                // The dialog is shown only while the activity still exists.
                new AlertDialog.Builder(activity1).setMessage(R.string.str_save_video_fail)
                        .setOnCancelListener(this::onSaveDialogCancel)
                        .setNegativeButton(R.string.str_cancel, this::onSaveDialogNegative)
                        .setPositiveButton(R.string.str_retry, this::onSaveDialogPositive).show();
                return;
            }
            // Runs after a successful copy. hasSaved is already true then, so it returns at once.
            rescanDir();
        }
    }

    /**
     * Posts the toast to the main thread so any caller can use it.
     */
    private void dicmSaveFail() {
        TaskExecutor.runOnMainThread(() -> {
            ToastUtils.showToast(R.string.str_save_video_fail);
        });
    }

    /**
     * 通知系统扫描保存的视频和相册目录
     */
    private void rescanDir() {
        if (mVideoPath == null || !new File(mVideoPath).exists()) {
            ToastUtils.showToast(R.string.str_save_video_fail);
            return;
        }

        // When called from the failure dialog, hasSaved is false, so this marks the save as done
        // and then broadcasts a scan of the original file; a later saveToDICM then returns early.
        if (hasSaved) {
            return;
        }
        hasSaved = true;

        // Falls back to a path built from the external storage root when the public DCIM folder is
        // missing or is not a directory.
        File dicmFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dicmFolder == null || !dicmFolder.exists() || !dicmFolder.isDirectory()) {
            dicmFolder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Environment.DIRECTORY_DCIM);
        }
        if (dicmFolder.exists() && dicmFolder.isDirectory()) {
            File cameraFolder = new File(dicmFolder, "Camera");
            try {
                // Scans the original video path, not the cache copy, then the Camera folder inside
                // DCIM: scanFile on API 19 and above, a media-mounted broadcast below that. Any
                // failure is only recorded to Crashlytics.
                RuntimeInfo.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(mVideoPath))));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    MediaScannerConnection.scanFile(getContext(), new String[]{cameraFolder.getAbsolutePath()}, null, null);
                } else {
                    RuntimeInfo.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(cameraFolder)));
                }
            } catch (Throwable th) {
                FirebaseCrashlytics.getInstance().recordException(th);
            }
        } else {
            // All three branches show the same failure toast.
            if (!dicmFolder.exists()) {
                ToastUtils.showToast(R.string.str_save_video_fail);
            } else if (!dicmFolder.isDirectory()) {
                ToastUtils.showToast(R.string.str_save_video_fail);
            } else {
                ToastUtils.showToast(R.string.str_save_video_fail);
            }
        }
    }

    /**
     * Both cancel and negative skip the retry and only run rescanDir.
     */
    private void onSaveDialogCancel(DialogInterface dialog) {
        rescanDir();
    }

    private void onSaveDialogNegative(DialogInterface dialog1, int which) {
        rescanDir();
    }

    /**
     * Retry runs the whole save again, including the permission check.
     */
    private void onSaveDialogPositive(DialogInterface dialog, int which) {
        saveToDICM();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the ratio subscription so it no longer touches views after destroy.
        mDisposables.dispose();
        if (faceBookShareUtils != null) {
            faceBookShareUtils.release();
        }
        // Deletes the source video. On non-legacy storage that file is also saveFilePath and the
        // shared file.
        removeTmp();
        removeWhatsAppListener();
    }

    private void removeTmp() {
        // The existence check runs on the calling thread; the delete runs in the background.
        boolean exist = null != mVideoPath && new File(mVideoPath).exists();
        TaskExecutor.runInBackground(() -> {
            deleteTempFiles(exist);
        });
    }

    private void deleteTempFiles(boolean tmpExist) {
        if (tmpExist) {
            new File(mVideoPath).delete();
        }
        // The crop result is deleted only on non-legacy storage; on legacy storage it stays in the
        // .wallpaperVideo cache folder.
        if (!StorageUtils.isLegacyStorage() && !TextUtils.isEmpty(cropResultPath)) {
            new File(cropResultPath).delete();
        }
    }

    @Override
    public void onGlobalLayout() {
        int width = mRootView.getMeasuredWidth();
        int height = mRootView.getMeasuredHeight();
        // Example: 1920 by 1080 gives a ratio of about 1.78, so the flag is 16; a 1080 by 1920
        // video, or a ratio not read yet (0), gives 0.
        int layoutFlag = videoRatio >= 1 ? 16 : 0;
        mVideoFragment.setVideoPlayerLayout(width, height, layoutFlag);
        // Removing the listener makes this a one-shot pass; ratios that arrive later go through
        // applyPlayerBgRatio.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onSetWallpaper() {
        // A wallpaper needs a finished save whose file still exists; on non-legacy storage that
        // file is the original video.
        if (getLifecycleActivity() == null || TextUtils.isEmpty(saveFilePath) || !hasSaved || !new File(saveFilePath).exists()) {
            ToastUtils.showToast(R.string.str_live_wallpaper_fail);
            return;
        }

        cropVideo(saveFilePath);
    }

    private void cropVideo(String videoPath) {
        // Fallback size used when the wallpaper service is absent or returns fewer than two
        // values; otherwise only the first two values are kept. Example: an array of length 1
        // resets to 554 by 960.
        Integer[] wh = new Integer[]{554, 960};
        WallpaperService service = Axis.Companion.getService(WallpaperService.class);
        if (service != null) {
            wh = service.getVideoOptionWH(DisplaySizeHolder.getInstance().getWidth(), DisplaySizeHolder.getInstance().getHeight());
            if (wh.length > 1) {
                wh = new Integer[]{wh[0], wh[1]};
            } else {
                wh = new Integer[]{554, 960};
            }
        }

        LogUtil.log(" VideoShareSetWallpaper crop final w = " + wh[0] + ", h = " + wh[1]);
        // Set before launching so that onActivityResult, WallpaperVideoCopyTask and
        // deleteTempFiles all see the same path.
        cropResultPath = getCropResultPath(videoPath);
        // The cropper is limited to 2 to 30 seconds and sized to the screen;
        // MEDIA_VIDEO_CROP_REQUEST_CODE routes its result to onActivityResult.
        Axis.Companion.getService(IMediaPicker.class).startVideoCropperForResult(getLifecycleActivity(), videoPath, cropResultPath, VIDEO_MIN_DURATION, VIDEO_MAX_DURATION, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), 0, REQUEST_CODE_SD, MEDIA_VIDEO_CROP_REQUEST_CODE);
    }

    /**
     * Builds a fresh path from the current time in milliseconds plus .mp4, so each crop gets its
     * own file. Empty input gives an empty string, which the later isEmpty checks treat as no
     * crop.
     */
    private String getCropResultPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        if (StorageUtils.isLegacyStorage()) {
            return new File(AppCacheFileUtil.getCacheDir(".wallpaperVideo"), System.currentTimeMillis() + ".mp4").getAbsolutePath();
        } else {
            File tmpFolderFile = AppCacheFileUtil.getCacheDir("temp");
            // When the temp cache folder is missing and cannot be created, the app's internal
            // files directory is used instead.
            if (!tmpFolderFile.exists() && !tmpFolderFile.mkdirs()) {
                tmpFolderFile = RuntimeContext.getContext().getFilesDir();
            }
            return new File(tmpFolderFile, System.currentTimeMillis() + ".mp4").getAbsolutePath();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == MEDIA_VIDEO_CROP_REQUEST_CODE) {
            IMediaPicker picker = Axis.Companion.getService(IMediaPicker.class);
            // Only a non-null parsed crop result goes on; a cancelled or failed crop does nothing.
            if (picker != null && picker.parseVideoCropResult(requestCode, resultCode, data) != null) {
                WallpaperService wallpaperService = Axis.Companion.getService(WallpaperService.class);
                if (wallpaperService != null && getLifecycleActivity() != null) {
                    // Legacy storage hands the file path to the wallpaper service directly;
                    // otherwise the file is first inserted into the media store on a background
                    // task.
                    if (StorageUtils.isLegacyStorage()) {
                        if (!TextUtils.isEmpty(cropResultPath)) {
                            wallpaperService.setVideoWallpaper(getLifecycleActivity(), cropResultPath, 0.0f);
                        }
                    } else {
                        andTenSetWallpaper(wallpaperService);
                    }
                }
            }
        }
    }

    private void andTenSetWallpaper(WallpaperService wallpaperService) {
        if (!TextUtils.isEmpty(cropResultPath)) {
            // WallpaperVideoCopyTask hides this loading view on the main thread once the copy
            // finishes.
            showLoadingView();
            TaskExecutor.runInBackground(new WallpaperVideoCopyTask(this, wallpaperService));
        }
    }

    @Override
    public boolean onShareWhatsApp() {
        // When the base class returns true, this returns true at once and shares nothing; the
        // other share overrides follow the same pattern.
        if (super.onShareWhatsApp()) {
            return true;
        }
        // Registered before sharing so the result reaches onShareSuccess or onShareFail; it is
        // removed there and in onDestroy.
        setWhatsAppListener();
        whatsAppShareClick = true;
        vflyApkShareClickStatistic();
        // Requires mItem to be non-null. A positive shareWidthVFlyApkFile picks the share variant
        // that includes the APK.
        MaterialLockRequiredInfo lockRequiredInfo = mItem.biRequiredExt;
        if (lockRequiredInfo != null && lockRequiredInfo.shareWidthVFlyApkFile > 0) {
            SocialShareUtils.shareToWhatsAppWithApk(getContext(), mVideoPath, null);
        } else {
            SocialShareUtils.shareToWhatsApp(getContext(), mVideoPath, null);
        }
        return false;
    }

    @Override
    public boolean onShareFacebook() {
        if (super.onShareFacebook()) {
            return true;
        }
        // Shares the original video path, not the saved copy; the single-app shares below do the
        // same.
        faceBookShareUtils.shareVideo(mVideoPath, null);
        return false;
    }

    @Override
    public boolean onShareInstagram() {
        if (super.onShareInstagram()) {
            return true;
        }
        // Progress and the final share come back through the status observed in initListener.
        mMaterialLocalVideoResultViewModel.shareToInstagram(mVideoPath);
        return false;
    }

    @Override
    public boolean onShareTiktok() {
        if (super.onShareTiktok()) {
            return true;
        }
        TiktokShareUtils.shareVideo(getContext(), mVideoPath);
        return false;
    }

    @Override
    public boolean onShareMessenger() {
        if (super.onShareMessenger()) {
            return true;
        }
        SocialShareUtils.shareToMessenger(getContext(), mVideoPath);
        return false;
    }


    private void loadShortLink() {
        String appSch = "afshare://app.example?action=main/main";
        if (mItem != null && !TextUtils.isEmpty(mItem.biId)) {
            // With a material id the scheme targets that item's edit page, with the id joined
            // after a caret; otherwise it opens the main page.
            appSch = "afshare://app.example?action=material/edit^bi_id=" + mItem.biId;
        }
        mMaterialLocalVideoResultViewModel.loadShortLink(1, appSch);
    }

    @Override
    public void onShareOther() {
        FragmentActivity activity = getLifecycleActivity();
        if (activity == null) {
            return;
        }

        // Package names passed to SystemShareUtils together with the video.
        ArrayList<String> shares = new ArrayList<>();
        shares.add("com.facebook.katana");
        shares.add("com.whatsapp");
        shares.add("com.facebook.orca");
        shares.add("com.ss.android.ugc.trill");
        shares.add("com.zhiliaoapp.musically");
        shares.add("com.instagram.android");
        // Non-legacy storage shares the media store Uri from saveToDICM; legacy storage prefers
        // the cache copy and falls back to the original path.
        if (!StorageUtils.isLegacyStorage()) {
            SystemShareUtils.shareUri(activity, andTenSavedUri, shares);
        } else if (savedFile != null && savedFile.exists()) {
            SystemShareUtils.shareFile(activity, savedFile.getAbsolutePath(), shares);
        } else {
            SystemShareUtils.shareFile(activity, mVideoPath, shares);
        }
    }

    @Override
    public MaterialEditResultBaseFragment.AutoPausePlayer onReturnYStandardVideoPlayerForAutoPause() {
        // Returns null until initView has created the preview fragment.
        return mVideoFragment != null ? mVideoFragment.onReturnYStandardVideoPlayerForAutoPause() : null;

    }


    /**
     * Reuses one dialog. The text is set only when the dialog is built, so a call with new text
     * while a dialog exists keeps the old text.
     */
    public void showProgressDialog(String content) {
        if (getLifecycleActivity() == null || isDetached()) {
            return;
        }
        if (mLoadingDialog == null) {
            int width = DimenConverter.dip2px(getLifecycleActivity(), 170);
            int height = DimenConverter.dip2px(getLifecycleActivity(), 100);
            mLoadingDialog = new ProgressLoadingDialog.Builder()
                    .width(width).height(height)
                    .text(content)
                    .indeterminate(true)
                    .canceledOnTouchOutside(false)
                    .cancelable(true).build();
            // Cancel stops the view model's watermark work; dismissal clears the field so the next
            // call builds a new dialog.
            mLoadingDialog.setListener(new ProgressLoadingDialog.DialogListener() {
                @Override
                public void onCancel() {
                    mMaterialLocalVideoResultViewModel.cancelWatermarkService();
                }

                @Override
                public void onDismiss() {
                    mLoadingDialog = null;
                }
            });
        }
        // Skips show while the dialog is already added and visible, so the same dialog is not
        // added twice.
        if (mLoadingDialog.isAdded() && mLoadingDialog.isVisible()) {
            return;
        }
        mLoadingDialog.show(this, "SharingDialog");
    }

    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    private void vflyApkShareResultStatistic(int code) {
        // Sends only when a WhatsApp click is pending, then clears the flag, so repeated callbacks
        // report once. The code is 1 for success and -99 for failure.
        if (whatsAppShareClick) {
            HashMap<String, String> params = new HashMap<>();
            params.put("id", mItem != null ? mItem.biId : "");
            params.put("code", String.valueOf(code));
            params.put("name", mItem != null ? mItem.biName : "");
            VFlyApkService service = Axis.Companion.getService(VFlyApkService.class);
            MaterialLockRequiredInfo lockRequiredInfo = mItem.biRequiredExt;
            // apk is true only when the item asks for the APK share and the service returns a
            // non-empty APK path.
            boolean vflyApkShareClick = lockRequiredInfo != null
                    && lockRequiredInfo.shareWidthVFlyApkFile > 0
                    && service != null
                    && !TextUtils.isEmpty(service.fetchApkPath());
            params.put("apk", vflyApkShareClick + "");

            LogUtil.log("whatsAppShare onShareSuccess 2 " + params.get("apk") + ", code " + code);
            StatisticsService.getInstance().onEventWithParams("MaterialResultWAShareResult", "", params);
            whatsAppShareClick = false;
        }
    }


    private void vflyApkShareClickStatistic() {
        // Sent on every WhatsApp click, with the same id, name and apk fields as the result event
        // but no code.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", mItem != null ? mItem.biId : "");
        params.put("name", mItem != null ? mItem.biName : "");
        VFlyApkService service = Axis.Companion.getService(VFlyApkService.class);
        MaterialLockRequiredInfo lockRequiredInfo = mItem.biRequiredExt;
        boolean vflyApkShareClick = lockRequiredInfo != null
                && lockRequiredInfo.shareWidthVFlyApkFile > 0
                && service != null
                && !TextUtils.isEmpty(service.fetchApkPath());
        params.put("apk", vflyApkShareClick + "");

        LogUtil.log("whatsAppShare vfly share Click 2 " + params.get("apk"));
        StatisticsService.getInstance().onEventWithParams("MaterialResultWAShareClick", "", params);
    }

    // region WhatsApp监听器
    private void setWhatsAppListener() {
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            shareService.registerWhatsAppShareListener(this);
        }
    }

    private void removeWhatsAppListener() {
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            shareService.unRegisterWhatsAppShareListener(this);
        }
    }

    @Override
    public void onShareSuccess(int from, @s.f.a.c_2 String type) {
        // Only results typed "WA" are handled; the listener is removed right away, so one click
        // gives one report.
        if ("WA".equals(type)) {
            vflyApkShareResultStatistic(1);
            removeWhatsAppListener();
        }
    }

    @Override
    public void onShareFail(int from, @s.f.a.c_2 String type) {
        if ("WA".equals(type)) {
            vflyApkShareResultStatistic(-99);
            removeWhatsAppListener();
        }
    }
    // endregion WhatsApp监听器
}
