/*
 * Shows an image result, saves a copy to the gallery and shares that copy to other apps. The
 * ShareIntent passed through the arguments supplies a URL: a network URL is downloaded through
 * FileLoader, whose callbacks on this fragment continue the flow, and any other non-empty value is
 * used as a local file path. saveToDICM then either copies the file into the result-image
 * directory or hands it to GallerySaveUtils, and sets mSavedDCIMFile. Each share button reads
 * mSavedDCIMFile and falls back to retryDownload while it is missing. Storage permission gates
 * saving, previewing and sharing, and mHasSaved keeps a successful save from running twice.
 */
package com.template.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bi.baseapi.service.image.IImageService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.template.util.AppCacheFileUtil;
import com.template.util.AppConfigSpeedUpHelper;
import com.template.util.FileUtil;
import com.template.util.MaterialMediaPlayerProtocol;
import com.template.util.fileloader.FileLoader;
import com.template.util.fileloader.FileLoadingListener;
import com.template.util.share.ShareIntent;
import com.template.util.widget.ImageLoadErrorLayout;

import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.template.util.share.OthersShareUtils;
import lib.base.feature.report.share.ShareReporter;
import lib.base.feature.facebook.FaceBookShareHelper;
import lib.common.util.FileExtensionUtils;
import lib.base.common.gallery.GallerySaveUtils;
import lib.common.util.PermissionUtils2;
import lib.support.core.task.TaskExecutor;
import lib.base.common.toast.ToastUtils;
import lib.base.common.CacheKeyUtil;
import base.core.util.click.ClickUtils;
import lib.base.common.share.ShareAppHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import mt.service.billing.IBillingProxyService;

import tv.athena.core.axis.Axis;

import platform.core.log.api.Logger;

/**
 * 图片结果页
 */
public class MaterialEditNormalResultFragment extends MaterialEditResultBaseFragment implements View.OnClickListener, FileLoadingListener {
    private static final String TAG = "MaterialEditNormalResultFragment";
    /**
     * Bound in initView; initData and onLoadingComplete draw the preview into it, so views must be
     * bound before data is loaded.
     */
    public ImageView mPreviewPicSdv;
    /**
     * Shown by onLoadingFailed; its retry listener, set in initListener, downloads the URL again.
     */
    public ImageLoadErrorLayout mLoadFailLayout;
    /**
     * Looked up in the host activity's layout, not this fragment's view, so it needs an attached
     * activity.
     */
    private TextView mShareTipsTv;
    private ShareIntent mShareIntent;
    /**
     * The working image: the local path from the intent, or the downloaded temp file once
     * onLoadingComplete replaces it. onDestroy deletes it.
     */
    private File mMixImgFile;
    /**
     * The file the share buttons send. It is null until saveToDICM sets it, and a share click with
     * no existing file retries instead.
     */
    private File mSavedDCIMFile;
    /**
     * Pixel size read in the legacy save path; until then it stays 0, and onClick then falls back
     * to the view's own size.
     */
    private int mixImageWidth;
    private int mixImageHeight;
    /**
     * Set before a save starts and reset only when the copy fails, so later saveToDICM calls
     * return early after a save succeeds.
     */
    private boolean mHasSaved = false;
    /**
     * Remembers the doDownloadImage argument until onLoadingComplete, which saves to the gallery
     * only when it is true.
     */
    private boolean mSavedToDCIM = false;

    /**
     * Used both to request storage permission and to match the result in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_SD = 2;

    private String shareShortLink = null;


    /**
     * Stores the intent under "share_intent", the key initData reads back. Without it, initData
     * throws.
     */
    public static MaterialEditNormalResultFragment newInstance(ShareIntent shareIntent) {
        MaterialEditNormalResultFragment f = new MaterialEditNormalResultFragment();

        Bundle args = new Bundle();

        args.putParcelable("share_intent", shareIntent);

        f.setArguments(args);

        return f;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_edit_normal_result_fragment;
    }

    /**
     * Throws if no ShareIntent was passed. An empty URL loads and saves nothing, so every share
     * button later shows the failure toast.
     */
    @Override
    public void initData() {
        if (getArguments() != null) {
            mShareIntent = getArguments().getParcelable("share_intent");
        }

        if (mShareIntent == null) {
            throw new IllegalArgumentException("shareintent must not be null");
        }

        if (URLUtil.isNetworkUrl(mShareIntent.getUrl())) {
            // 联网下载
            doDownloadImage(mShareIntent.getUrl(), true);
        } else if (!TextUtils.isEmpty(mShareIntent.getUrl())) {

            ((RequestBuilder) Glide.with(this)
                    .load(mShareIntent.getUrl())
                    .fitCenter())
                    .into(mPreviewPicSdv);

            // A non-network URL is taken as a file path and saved right away, with no download
            // step.
            mMixImgFile = new File(mShareIntent.getUrl());
            saveToDICM(mMixImgFile);
        }

        // 申请读写权限
        checkPermission();

    }

    /**
     * Returns false while the permission is not yet held, after asking for it. Callers stop on
     * false.
     */
    private boolean checkPermission() {
        return PermissionUtils2.requestIfNeeded(getActivity(), this, REQUEST_CODE_SD);
    }


    @Override
    public void initView() {
        mPreviewPicSdv = findView(R.id.preview_pic_sdv);
        mLoadFailLayout = findView(R.id.load_fail_layout);
        mShareTipsTv = getActivity().findViewById(R.id.share_tips_tv);
        mPreviewPicSdv.setOnClickListener(this);

        faceBookShareUtils =new FaceBookShareHelper(getActivity());
    }

    @Override
    public void initListener() {
        mLoadFailLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFailLayout();
                showLoadingView();
                doDownloadImage(mShareIntent.getUrl(), true);
            }
        });
    }

    /**
     * Only the preview image is handled, and only after permission is held. Example: a 1000x500
     * image in a 600x600 view gives ratios 2.0 and 1.0, so topMargin = (600 - 600/2.0)/2 = 150. A
     * 500x1000 image gives ratio 0.5, so leftMargin = (600 - 600*0.5)/2 = 150.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.preview_pic_sdv) {

            if (!checkPermission()) {
                return;
            }

            if (mShareIntent.getUrl() != null) {

                int width;
                int height;
                if (mixImageWidth > 0 && mixImageHeight > 0) {
                    // 计算合成图片在固定显示框内的边距
                    float mixImageRatio = 1.0f * mixImageWidth / mixImageHeight;
                    int showImageWidth;
                    int showImageHeight;
                    int topMargin = 0;
                    int leftMargin = 0;
                    showImageWidth = view.getMeasuredWidth();
                    showImageHeight = view.getMeasuredHeight();

                    float showImageRatio = 1.0f * showImageWidth / showImageHeight;
                    if (mixImageRatio > showImageRatio) {
                        // 合成图片相对于固定显示框是矮胖的
                        topMargin = (showImageHeight - (int) (showImageWidth / mixImageRatio)) / 2;
                    } else {
                        // 合成图片相对于固定显示框是高瘦的
                        leftMargin = (showImageWidth - (int) (showImageHeight * mixImageRatio)) / 2;
                    }
                } else {
                    width = view.getMeasuredWidth();
                    height = view.getMeasuredHeight();
                }
            }
        }
    }

    /**
     * Only the first grant result is checked. A denial shows a toast and does not retry the save.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_SD) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                ToastUtils.show(R.string.str_sdcard_permission_tips);
            }
        }
    }

    /**
     * Checks permission first, then ignores clicks within 1000 ms of the last one, then reports
     * the event, and only then dispatches to the button's share method.
     */
    @Override
    public void btnShareClick(View view) {

        if (!checkPermission()) {
            return;
        }

        if (ClickUtils.isFastClick(1 * 1000)) {
            return;
        }
        HashMap<String, String> reportMapEvent = new HashMap<>();
        if (mShareIntent != null) {
            // key1 to key3 are always put when the intent exists. key4, key6 and key7 are put only
            // when non-null.
            reportMapEvent.put("key1", mShareIntent.getBiID());
            reportMapEvent.put("key2", mShareIntent.getNeedPay());
            reportMapEvent.put("key3", mShareIntent.getUserIsVip());
            if (mShareIntent.getBlStrategy() != null) {
                reportMapEvent.put("key4", mShareIntent.getBlStrategy());
            }

            if (mShareIntent.getDispatchID() != null) {
                reportMapEvent.put("key6", mShareIntent.getDispatchID());
            }

            if (mShareIntent.getStrategy() != null) {
                reportMapEvent.put("key7", mShareIntent.getStrategy());
            }

        }
        // key8 holds the share target name from getShareTypeForReport.
        reportMapEvent.put("key8", getShareTypeForReport(view));

        IBillingProxyService billingProxyService = Axis.Companion.getService(IBillingProxyService.class);
        if (billingProxyService != null) {
            // The purchase flag, "1" or "0", is reported only when the billing service resolves.
            reportMapEvent.put("key5", billingProxyService.isPurchased() ? "1" : "0");
        }

        StatisticsAgent.getInstance().onEvent("20000", "0004", reportMapEvent);

        // The configured link, or "" if none is set. It is passed to most targets, while Instagram
        // gets "" directly.
        String shareLink = AppConfigSpeedUpHelper.INSTANCE.getString("shell_share_with_link", "");

        int id = view.getId();
        // Every branch below follows the same rule: share the saved file if it exists, otherwise
        // show a toast and call retryDownload.
        if (id == R.id.share_facebook) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareFaceBook(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }

        } else if (id == R.id.share_whatsapp) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToWhatsapp(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }

        } else if (id == R.id.share_instagram) {

            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToInstagram(mSavedDCIMFile, "");
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }

        } else if (id == R.id.share_tiktok) {

            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToTikTok(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }

        } else if (id == R.id.share_messenger) {

            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToMessenger(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }

        } else if (id == R.id.share_twitter) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToTwitter(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }

        } else if (id == R.id.share_wallpaper) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToWallpaper(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }
        } else if (id == R.id.share_others) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToOtherApp(mSavedDCIMFile.getAbsolutePath());
            } else {
                ToastUtils.showShort(R.string.str_load_fail_and_click_to_refresh);
                retryDownload();
            }
        }

    }

    /**
     * 重新下载网络文件
     */
    private void retryDownload() {
        // A network URL is downloaded again; a local path is saved again, as after a storage grant
        // that came after initData.
        if (URLUtil.isNetworkUrl(mShareIntent.getUrl())) {
            // 联网下载
            doDownloadImage(mShareIntent.getUrl(), true);
        } else if (!TextUtils.isEmpty(mShareIntent.getUrl())) {
            saveToDICM(mMixImgFile);
        }
    }

    /**
     * 分享时，数据上报对应的handle类型
     */
    private String getShareTypeForReport(View view) {
        // Ids without their own branch, including share_twitter, are reported as "other".
        String handle;
        int id = view.getId();
        if (id == R.id.share_facebook) {
            handle = "facebook";
        } else if (id == R.id.share_whatsapp) {
            handle = "whatsapp";
        } else if (id == R.id.share_instagram) {
            handle = "instagram";
        } else if (id == R.id.share_wallpaper) {
            handle = "wallpaper";
        } else if (id == R.id.share_others) {
            handle = "other";
        } else if (id == R.id.share_download) {
            handle = "download";
        } else if (id == R.id.share_tiktok) {
            handle = "tiktok";
        } else if (id == R.id.share_messenger) {
            handle = "messenger";
        } else {
            handle = "other";
        }
        return handle;
    }


    /**
     * Returns without showing the loading view when the URL is empty. The temp file name comes
     * from CacheKeyUtil.keyOf(url), so the same URL always maps to the same file in the TEMP
     * cache. The outcome arrives through onLoadingComplete or onLoadingFailed on this fragment.
     */
    private void doDownloadImage(String url, boolean saveToDCIM) {
        Logger.info(TAG, "doDownloadImage %s %b", url, saveToDCIM);

        if (TextUtils.isEmpty(url)) {
            return;
        }

        mSavedToDCIM = saveToDCIM;
        showLoadingView();
        File cache = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP);
        String name = CacheKeyUtil.keyOf(url);
        String tempFile = new File(cache, name).getAbsolutePath();

        FileLoader.instance.downloadFile(tempFile, url, this);
    }

    @Override
    public MaterialMediaPlayerProtocol onReturnMaterialMediaPlayerProtocolForAutoPause() {
        return null;
    }

    @Override
    public void onLoadingStarted(String loadingUrl) {

    }

    @Override
    public void onLoadingProgressUpdate(String loadingUrl, int progress) {

    }

    @Override
    public void onLoadingComplete(String loadingUrl, String loadingFile) {
        // The isActive check drops results that arrive after the fragment is no longer active.
        Logger.info(TAG, "onLoadingComplete %s %s %b", loadingUrl, loadingFile, isActive());
        if (!isActive()) {
            return;
        }

        hideLoadingView();
        hideFailLayout();

        // The downloaded file replaces the working image, so later saves and onDestroy act on the
        // temp copy.
        mMixImgFile = new File(loadingFile);
        IImageService iImageService = Axis.Companion.getService(IImageService.class);
        if (null != iImageService) {
            // The preview is drawn only if the image service resolves.
            iImageService.universalLoadUrl(mMixImgFile.getAbsolutePath(), mPreviewPicSdv, 0, -1);
        }

        if (mSavedToDCIM) {
            saveToDICM(mMixImgFile);
        }
    }

    /**
     * Shows the retry layout and a failure message. The retry listener then downloads again with
     * saving enabled.
     */
    @Override
    public void onLoadingFailed(String loadingUrl, String loadingFile) {
        if (!isActive()) {
            return;
        }

        hideLoadingView();
        showFailLayout();
        updateShareTvFail();
    }

    @Override
    public void btnSaveClick() {

    }

    @Override
    public void btnSaveAndPostMomentClick() {

    }

    /**
     * The working file is deleted in the background, and the Facebook helper is released if
     * initView created it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeTmp(mMixImgFile);


        if (faceBookShareUtils!=null){
            faceBookShareUtils.release();
        }

    }

    private void showFailLayout() {
        mLoadFailLayout.setVisibility(View.VISIBLE);
    }

    private void hideFailLayout() {
        mLoadFailLayout.setVisibility(View.GONE);
    }

    private void updateShareTvFail() {
        mShareTipsTv.setText(R.string.str_save_image_fail);
    }

    private void updateShareTvSuccess() {
        mShareTipsTv.setText(R.string.file_is_save_to_gallery);
    }

    /**
     * 移除临时文件
     */
    private void removeTmp(final File sourceFile) {
        // Checks the field, while the deletion uses the argument. onDestroy passes the same
        // object, so the two match there.
        if (mMixImgFile == null || !mMixImgFile.exists()) {
            return;
        }

        // Runs the deletion through TaskExecutor so the file I/O happens off the calling thread.
        TaskExecutor.runInBackground(new Runnable() {
            @Override
            public void run() {
                FileUtil.deleteFile(sourceFile);
            }
        });
    }

    private String createMixedFileName(File sourceFile) {

        // Joins the name part ("biugo" when mBiName is empty), an underscore, formatDate(), a dot
        // and the extension FileExtensionUtils reads from the path. For mBiName "cat" this gives
        // "cat_", then the date, then the extension.
        return (TextUtils.isEmpty(mBiName) ? "biugo" : mBiName) + "_" + formatDate() + "." + FileExtensionUtils.getExtension(sourceFile.getAbsolutePath());

    }

    /**
     * The guards run in a fixed order: activity and permission (which may prompt), then file
     * existence (failure toast), then the once-only mHasSaved check. A call stopped by the
     * permission check leaves mHasSaved false, so a later retry can still save.
     */
    private void saveToDICM(File file) {
        Logger.info(TAG, "saveToDICM %s", file);
        if (getActivity() == null
                || !PermissionUtils2.checkAndRequest(getActivity(), REQUEST_CODE_SD)) {
            return;
        }

        if (file == null || !file.exists()) {
            ToastUtils.show(R.string.str_save_image_fail);
            return;
        }

        if (mHasSaved) {
            return;
        }
        mHasSaved = true;

        if (GallerySaveUtils.isLegacyStorage()) {
            // 复制到结果图片目录
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reading bounds only fills outWidth and outHeight without decoding pixels. An
            // unreadable file leaves them at -1 or 0, which fails the positive-size check in
            // onClick.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            mixImageWidth = options.outWidth;
            mixImageHeight = options.outHeight;
            String targetFileName = createMixedFileName(file);
            File dir = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_IMAGE);
            File targetFile = new File(dir, targetFileName);
            Logger.debug(TAG, "saved file " + targetFile);

            try {
                FileUtil.copyFile(file, targetFile);
                // Set only after the copy succeeds. Every share button requires this file to
                // exist; otherwise it shows a toast and retries the download or save.
                mSavedDCIMFile = targetFile;
                // 让系统相册扫描一下
                scanFile(targetFile);
                // Scans both the copied file and its folder so the gallery picks up the new image.
                scanFile(dir);
                updateShareTvSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                updateShareTvFail();
                // Cleared on failure so that retryDownload from a share button can try the copy
                // again.
                mHasSaved = false;
            }
        } else {
            // This branch shares the file itself and leaves mixImageWidth and mixImageHeight
            // unchanged.
            mSavedDCIMFile = file;
            // The gallery copy uses the file's own name and the result-image folder name.
            GallerySaveUtils.saveToGallery(file.getAbsolutePath(), new File(file.getAbsolutePath()).getName(), AppCacheFileUtil.CacheFileType.MATERIAL_RESULT_IMAGE.getDirName());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the Facebook helper when initView has created it.
        super.onActivityResult(requestCode, resultCode, data);

        if (faceBookShareUtils!=null){
            faceBookShareUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    private FaceBookShareHelper faceBookShareUtils;
    /**
     * All three callbacks do nothing. Reporting happens in shareFaceBook right after the share is
     * dispatched, whatever its outcome.
     */
    private FaceBookShareHelper.FaceBookShareCallback faceBookShareListener = new FaceBookShareHelper.FaceBookShareCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onError(Exception exception) {
        }

        @Override
        public void onCancel() {
        }
    };


    /**
     * Picks image or video sharing from the file path. Like the other share methods, it reports
     * the share once the request is dispatched.
     */
    public void shareFaceBook(String faceBookShareFilePath, String shareLink) {
        if (getActivity() == null) {
            return;
        }

        if (FileUtil.isImage(faceBookShareFilePath)) {
            faceBookShareUtils.shareImage(faceBookShareFilePath,shareLink,faceBookShareListener);
        } else {
            faceBookShareUtils.shareVideo(faceBookShareFilePath,shareLink,faceBookShareListener);
        }

        //数据上报
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * Does nothing without an activity. Otherwise it passes the path and link to ShareAppHelper
     * and then reports the share.
     */
    public void shareToWhatsapp(String mediaTargetPath, String shareLink) {
        if (getActivity() == null) {
            return;
        }

        ShareAppHelper.shareImageToWhatsapp(getActivity(), mediaTargetPath, shareLink);

        //数据上报
        ShareReporter.reportShare(mShareIntent);
    }

    public void shareToMessenger(String mediaTargetPath, String shareLink) {
        if (getActivity() == null) {
            return;
        }
        ShareAppHelper.shareImageToMessenger(getActivity(), mediaTargetPath, shareLink);

        //数据上报
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * Does nothing without an activity, and reports after dispatch like the other targets.
     */
    public void shareToTwitter(String mediaTargetPath, String shareLink) {
        if (getActivity() == null) {
            return;
        }
        ShareAppHelper.shareImageToTwitter(getActivity(), mediaTargetPath, shareLink);

        //数据上报
        ShareReporter.reportShare(mShareIntent);

    }

    public void shareToWallpaper(String mediaTargetPath, String shareLink) {
    }

    /**
     * A config flag, true by default, chooses the helper's SDK path. Only the path and that flag
     * are passed to ShareAppHelper.
     */
    public void shareToTikTok(String mediaTargetPath, String shareLink) {

        if (getActivity() == null) {
            return;
        }
        // 接入TikTok分享
        boolean useTikTokShareSDK = AppConfigSpeedUpHelper.INSTANCE.getBoolean("shell_use_tiktok_share_sdk", true);
        ShareAppHelper.shareToTiktok(getActivity(), mediaTargetPath, useTikTokShareSDK);

        //数据上报
        ShareReporter.reportShare(mShareIntent);


    }

    public void shareToOtherApp(String mediaTargetPath) {
        if (getActivity() == null) {
            return;
        }

        // Five package names, passed with the intent to OthersShareUtils.share.
        ArrayList<String> list = new ArrayList<>();
        list.add("com.facebook.katana");
        list.add("com.instagram.android");
        list.add("com.whatsapp");
        list.add("com.ss.android.ugc.trill");
        list.add("com.facebook.orca");

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        if (FileUtil.isImage(mediaTargetPath)) {
            intent.setType("image/*");
        } else {
            intent.setType("video/mp4");
        }


        // Read from config again here, because this method takes no link argument. It is attached
        // as text only when non-empty.
        String shareLink = AppConfigSpeedUpHelper.INSTANCE.getString("shell_share_with_link", "");


        if (!shareLink.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, shareLink);
        }

        // The stream is the URI from ShareAppHelper.getFileUri. The read-grant flag below lets the
        // receiving app open it.
        Uri photoUri = ShareAppHelper.getFileUri(getActivity(), mediaTargetPath);
        intent.putExtra(Intent.EXTRA_STREAM, photoUri);

        // 授予读取权限，并在新任务中启动
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_ACTIVITY_NEW_TASK);

        OthersShareUtils.share(getActivity(), intent, list);
        // 使用定制UI的分享，没有数据上报
    }


}
