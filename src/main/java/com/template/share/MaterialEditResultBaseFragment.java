/*
 * Base fragment for an edit-result screen that shares a finished video. It sizes a preview area to
 * the video's aspect ratio, pauses and resumes the preview on scroll, and asks the media scanner
 * to index saved files. Sharing runs through a watermark service: shareToInstagram sets up the
 * service with mExportListener. The listener's onProgress shows the progress dialog, onSuccess and
 * onError hide it, and onDestroy unregisters the listener. For wallpaper, legacy storage sets the
 * file path directly; otherwise WallpaperVideoTask copies the video in the background and then
 * hands a Uri back on the main thread.
 */
package com.template.share;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ai.wallpaper.WallpaperService;
import com.template.share.base.BaseFragmentWrapper;
import com.template.share.service.IVideoWatermarkService;
import com.template.util.MaterialMediaPlayerProtocol;
import com.template.util.RuntimeContext;
import com.template.util.widget.dialog.ProgressLoadingDialog;

import lib.base.common.AppContextHolder;
import lib.base.common.DensityUtils;
import lib.base.common.NetworkUtils;
import lib.base.common.ScreenUtils;
import lib.base.common.ScrollCallback;
import lib.base.common.log.Logger;
import lib.base.common.share.ShareHelper;
import lib.base.common.toast.ToastUtils;
import lib.base.feature.report.share.ShareReporter;
import lib.support.core.media.MediaStoreUtils;
import lib.support.core.task.TaskExecutor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tv.athena.core.axis.Axis;

import platform.core.util.toast.ToastHelper;

/**
 * 编辑结果base fragment，提取了分享出去的逻辑
 */
abstract public class MaterialEditResultBaseFragment extends BaseFragmentWrapper implements ScrollCallback {

    /**
     * Dialog size in dp, converted to pixels in showProgressDialog.
     */
    private static final int PROGRESS_DIALOG_WIDTH = 170;
    private static final int PROGRESS_DIALOG_HEIGHT = 100;

    private boolean mIsPosting;

    /**
     * Pixel bounds of the preview area, recomputed on every fitTrailerAreaLayoutParams call from
     * the screen size minus a 20dp margin.
     */
    private int mTrailerWidth;
    private int mTrailerHeight;

    public String mBiName = "";
    /**
     * Set only when onScroll pauses a playing preview because it left the view, and cleared once
     * onScroll resumes it, so a pause made elsewhere is never undone here.
     */
    public boolean videoPlayerNeedResume = false;
    private ProgressLoadingDialog mLoadingDialog = null;
    /**
     * Obtained lazily on the first shareToInstagram call; onDestroy removes the listener and
     * clears the reference.
     */
    private IVideoWatermarkService watermarkService;

    private void checkNotificationPermissionAndFinish() {
    }

    /**
     * Fits the video into the bounds while keeping its aspect ratio, width first and then height.
     * With bounds 1060x2380 and a 1080x3000 video, height = 1060*3000/1080 = 2944, which is over
     * 2380. The height is then capped at 2380 and width = 2380*1080/3000 = 856.
     */
    public void fitTrailerAreaLayoutParams(int videoWidth, int videoHeight, View mTrailerArea) {
        setTrailerAreaDefaultParams();
        int width = mTrailerWidth;
        int height = mTrailerHeight;

        // A zero video dimension keeps the full bounds and avoids dividing by zero.
        if (videoWidth != 0 && videoHeight != 0) {
            width = mTrailerWidth;
            height = width * videoHeight / videoWidth;

            if (height > mTrailerHeight) {
                height = mTrailerHeight;
                width = height * videoWidth / videoHeight;
            }
        }

        // The view's existing LayoutParams are changed in place, and requestLayout makes them take
        // effect.
        if (mTrailerArea != null) {
            mTrailerArea.getLayoutParams().width = width;
            mTrailerArea.getLayoutParams().height = height;
            mTrailerArea.requestLayout();
        }
    }

    private void setTrailerAreaDefaultParams() {
        // Needs an attached activity, because the width comes from the activity's display while
        // the height comes from ScreenUtils.
        mTrailerWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth() - ScreenUtils.dp2px(20);
        mTrailerHeight = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(20);
    }


    /**
     * Eight date digits, a hyphen and six time digits, formatted in the default locale from the
     * current time.
     */
    public String formatDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
        return sdf.format(new Date());
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops export callbacks from reaching this fragment once it is destroyed.
        if (watermarkService != null) {
            watermarkService.removeListener(mExportListener);
            watermarkService = null;
        }
    }

    /**
     * Only shows the network toast when getNetworkType reports -1; otherwise nothing happens here.
     */
    public void saveAndPostMomentClick() {
        if (NetworkUtils.getNetworkType() == -1) {
            ToastUtils.show(R.string.str_null_network);
        }
    }


    public boolean isPostingMoment() {
        return mIsPosting;
    }

    public void shareToInstagram(File targetVideo, String videoTitle) {
        // The service and its listener are set up only once. Every call initialises it with the
        // new targetVideo.
        if (watermarkService == null) {
            watermarkService = Axis.Companion.getService(IVideoWatermarkService.class);
            watermarkService.init(null, targetVideo, 0);
            watermarkService.addListener(mExportListener);
        } else {
            watermarkService.init(null, targetVideo, 0);
        }
        // The title is set before the export starts, so it is in place when onSuccess calls
        // shareVideo.
        ShareHelper.setTitle(videoTitle);
        // The result arrives asynchronously through mExportListener.
        watermarkService.exportInsMarkedVideo("");

        ShareReporter.reportShare(null);
    }

    public void shareToWallpaper(File targetVideo, String caption) {
        // A missing file, a missing service or a detached fragment ends the call silently.
        if (targetVideo == null || !targetVideo.exists()) {
            return;
        }
        WallpaperService service = Axis.Companion.getService(WallpaperService.class);
        if (service == null || getActivity() == null) {
            return;
        }
        // On legacy storage the path is passed straight through on the main thread; otherwise the
        // video is first copied into MediaStore off the main thread.
        if (MediaStoreUtils.isLegacyStorage()) {
            if (!TextUtils.isEmpty(targetVideo.getPath())) {
                service.setVideoWallpaper(getActivity(), targetVideo.getPath(), 0.0f);
            }
        } else {
            andTenSetWallpaper(service, targetVideo.getPath());
        }
    }

    /**
     * return null时需要子类实现
     *
     * @return MediaPlayerProtocol
     */
    public MaterialMediaPlayerProtocol onReturnMaterialMediaPlayerProtocolForAutoPause() {
        return null;
    }

    @Override
    public void onScroll(int distance) {
        // Subclasses supply the player; null turns auto-pause off.
        MaterialMediaPlayerProtocol playerMedia = onReturnMaterialMediaPlayerProtocolForAutoPause();
        if (playerMedia == null) return;
        Rect rect = new Rect();

        // getVisibleRect fills rect and reports whether the player is visible.
        boolean isVisibility = playerMedia.getVisibleRect(rect);

        if (!isVisibility) {
            try {
                if (playerMedia.isPlaying()) {
                    playerMedia.pausePreview();
                    videoPlayerNeedResume = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Resumes only a preview that this method paused, and only if it is not already
            // playing.
            if (videoPlayerNeedResume && !playerMedia.isPlaying()) {
                try {
                    playerMedia.forceResumePreview();
                    videoPlayerNeedResume = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * hide keeps the instance for reuse; mLoadingDialog is cleared only in onDismiss.
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) {
            mLoadingDialog.hide();
        }
    }

    /**
     * Builds the dialog once and reuses it. The text is replaced when msgResId is positive. show
     * is called only if the dialog is not both added and visible, so repeated onProgress calls
     * don't stack dialogs.
     */
    private void showProgressDialog(int msgResId) {
        if (getActivity() == null || isDetached()) {
            return;
        }
        Logger.e("MaterialEditResultBase", "showProgressDialog");
        if (mLoadingDialog == null) {
            (mLoadingDialog = new ProgressLoadingDialog.Builder().width(DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), PROGRESS_DIALOG_WIDTH)).height(DensityUtils.dp2px(AppContextHolder.getInstance().getContext(), PROGRESS_DIALOG_HEIGHT))
                    .text(getString(msgResId))
                    .indeterminate(true)
                    .canceledOnTouchOutside(false)
                    .cancelable(true)
                    .build()).setListener(new ProgressLoadingDialog.DialogListener() {

                        @Override
                        public void onCancel() {
                            // Cancelling the dialog cancels the running export.
                            watermarkService.cancel();
                        }

                        @Override
                        public void onDismiss() {
                            // Dropping the reference makes the next showProgressDialog call build
                            // a fresh dialog.
                            mLoadingDialog = null;
                        }
                    });
        }
        if (msgResId > 0) {
            mLoadingDialog.setProgressText(getString(msgResId));
        }
        if (!mLoadingDialog.isAdded() || !mLoadingDialog.isVisible()) {
            mLoadingDialog.show(this, "SharingDialog");
        }

    }

    /**
     * Receives the results of the export started in shareToInstagram.
     */
    private IVideoWatermarkService.ExportCallback mExportListener = new IVideoWatermarkService.ExportCallback() {

        @Override
        public void onProgress(int progress) {
            // Each progress update makes sure the dialog is showing with the loading text.
            showProgressDialog(R.string.str_loading);
        }

        @Override
        public void onSuccess(File insMarkedVideoFile) {
            hideLoadingDialog();
            // 分享
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The reference comparison shares only the file the service currently holds as its
            // output, so a result from an earlier init is not shared.
            if (watermarkService != null && watermarkService.getInsMarkedVideoFile() == insMarkedVideoFile) {
                ShareHelper.shareVideo(activity, ShareHelper.getTarget(), insMarkedVideoFile.getAbsolutePath());
            }
        }

        @Override
        public void onError(Throwable throwable) {
            hideLoadingDialog();
            ToastHelper.show(R.string.share_error);
        }
    };

    public void autoSave2DCIM(File file) {
    }

    public void btnSaveClick() {

    }

    public void btnSaveAndPostMomentClick() {

    }

    public void btnShareClick(View v) {

    }

    public String getVideoPath() {
        return "";
    }

    /**
     * 通知相册刷新
     */
    public void scanFile(File videoFile) {
        try {
            // Requests a scan by broadcast first. On KitKat and later it also scans through
            // MediaScannerConnection; on older releases it sends a media-mounted broadcast
            // instead. Errors are printed, not passed on.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(videoFile)));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                MediaScannerConnection.scanFile(RuntimeContext.getContext(), new String[]{videoFile.getAbsolutePath()}, null, null);
            } else {
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(videoFile)));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void andTenSetWallpaper(WallpaperService service, String targetVideo) {
        // An empty path does nothing, and no loading view is shown.
        if (!TextUtils.isEmpty(targetVideo)) {
            showLoadingView();
            // The loading view shown here is hidden by WallpaperUriTask once the copy has
            // finished.
            TaskExecutor.runInBackground(new WallpaperVideoTask(this, targetVideo, service));
        }
    }
}
