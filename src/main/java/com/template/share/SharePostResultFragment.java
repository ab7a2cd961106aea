/*
 * Shows the result screen after a post is made and shares its video. An embedded preview player
 * plays it, while a background read of the video's width and height sets the aspect ratio for the
 * player and its backdrop. Each share-button tap logs a statistics event. It then sends the local
 * file through the helper for that button, or downloads the video to a cache file first, showing a
 * progress dialog. When the download ends, the same tap is replayed. mShareIntent comes only from
 * the arguments in onCreate, so initData and initView need the fragment built by newInstance.
 */
package com.template.share;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.template.share.service.IVideoWatermarkService;
import com.template.util.AppCacheFileUtil;
import com.template.util.AppConfigSpeedUpHelper;
import com.template.util.share.ShareIntent;
import com.template.util.widget.TranslucentRoundView;
import com.template.util.widget.dialog.ProgressLoadingDialog;
import com.template.util.http.download.DownloadMgr;
import com.template.util.http.download.FileInfo;
import com.template.util.share.OthersShareUtils;
import com.template.util.MaterialMediaPlayerProtocol;
import com.dralavo.commonutil.util.statistics.StatisticsAgent;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import lib.base.feature.report.share.ShareReporter;
import lib.base.feature.facebook.FaceBookShareHelper;
import lib.base.feature.facebook.FaceBookShareHelper.FaceBookShareCallback;
import app.core.permission.PermissionCallback;
import lib.base.common.permission.PermissionRequester;
import lib.base.common.share.ShareAppHelper;
import lib.base.common.CacheKeyUtil;
import lib.base.common.AppContextHolder;
import lib.base.common.toast.ToastUtils;
import base.core.util.click.ClickUtils;
import lib.base.common.StoragePermissionUtil;
import lib.base.common.MediaFileUtil;
import lib.base.common.gallery.GallerySaveUtils;
import lib.media.store.util.UriUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.core.axis.Axis;

import platform.core.log.api.Logger;
import platform.core.util.StringUtils;
import platform.core.util.toast.ToastHelper;


public class SharePostResultFragment extends MaterialEditResultBaseFragment {

    private static final String TAG = "MaterialServerPostResultFragment";
    /**
     * Request code handed to StoragePermissionUtil.check before any share tap is acted on.
     */
    private static final int REQUEST_CODE_SD = 3;

    private FaceBookShareHelper mFaceBookShareUtils;
    private MaterialPreviewNewFragment mVideoFragment;
    private TranslucentRoundView mPlayerBg;
    /**
     *  下载进度弹窗
     */
    private ProgressLoadingDialog mProgressDialog;
    /**
     * Kept apart from mDisposables so the dialog's cancel can stop only the download; onDestroy
     * disposes it as well.
     */
    private Disposable mDownloadDisposable = null;

    /**
     * 待分享的本地文件
     */
    private File mSavedDCIMFile;
    /**
     * 分享数据
     */
    private ShareIntent mShareIntent;
    /**
     * 是否点击分享
     */
    private boolean isHadClickShare = false;
    /**
     * 是否已分享
     */
    private boolean hadShare = false;
    /**
     * 当前点击的分享按钮
     */
    private View mCurShareView;

    /**
     * Holds the aspect-ratio read. doOnSubscribe also adds that subscription, so it is disposed in
     * onDestroy even while still running.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();


    /**
     * 分享用的短链接
     */
    private String shareShortLink = null;

    /**
     * Activity-scoped, so it is the same instance other fragments of the host activity get; stays
     * null if onCreate ran without an activity.
     */
    private ShareViewModel mShareViewModel;

    /**
     * 创建分享结果页
     */
    public static SharePostResultFragment newInstance(ShareIntent shareIntent){
        SharePostResultFragment fragment = new SharePostResultFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putParcelable("share_intent", shareIntent);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.material_server_post_result_fragment;
    }

    @Override
    public void initData() {
        Logger.i(TAG, "initData");

        // Dereferences mShareIntent without a null check, so the fragment must have valid
        // arguments.
        mBiName = mShareIntent.getBiName();
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        Logger.i(TAG, "initView");

        String urlPreview = mShareIntent.getPreviewUrl();
        // With no preview URL, the main URL doubles as the preview.
        if (urlPreview == null) {
            urlPreview = mShareIntent.getUrl();
        }

        mVideoFragment = MaterialPreviewNewFragment.newInstance(mShareIntent.getUrl(), mShareIntent.getUrlAV1(),
                urlPreview,true, true);
        // commitAllowingStateLoss lets the child be attached even after the host state is saved,
        // at the cost of that transaction not being restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.video_play_container, mVideoFragment)
                .commitAllowingStateLoss();

        mPlayerBg = (TranslucentRoundView) findView(R.id.player_bg);

        mFaceBookShareUtils = new FaceBookShareHelper(getActivity());

        // Built on the main thread but used on the IO thread; both the success path and the error
        // consumer release it.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        // 读取视频宽高比
        mDisposables.add(Observable.just(mShareIntent.getUrl())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this::addDisposable)
                .map(url -> {
                    Logger.warn(TAG, "get ratio start");
                    // Blocking metadata read, which is why the chain subscribes on
                    // Schedulers.io().
                    retriever.setDataSource(url);
                    String ws = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String hs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    retriever.release();
                    // Width over height, e.g. 1080 and 1920 give 0.5625. A missing key makes
                    // Float.valueOf throw, which lands in the error consumer below.
                    return Float.valueOf(ws) / Float.valueOf(hs);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyVideoRatio, e -> {
                    retriever.release();
                    Logger.d(TAG, "get ratio failure", e);
                }));

        if (mShareViewModel != null) {
            // A second ratio source: whatever the shared ViewModel publishes also resizes the
            // player, tied to this fragment's lifecycle.
            mShareViewModel.getVideoRatio().observe(this, this::onVideoRatioChanged);
        }
    }

    /**
     * 初始化回调
     */
    @Override
    public void initListener() {

    }

    @Override
    public MaterialMediaPlayerProtocol onReturnMaterialMediaPlayerProtocolForAutoPause() {
        // The preview child is the player the base class pauses automatically.
        return mVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取分享的相关信息
        if (getArguments() != null) {
            mShareIntent = getArguments().getParcelable("share_intent");
            if (mShareIntent != null && !StringUtils.INSTANCE.isEmpty(mShareIntent.getUrl())) {
                // Points at the URL path itself; later share taps use it directly while that file
                // exists, and download it otherwise.
                mSavedDCIMFile = new File(mShareIntent.getUrl());

                String appDir = AppContextHolder.getInstance().getAppDir();

                // A file under the app's own directory is not copied to the gallery here, and
                // neither is any file when the app directory is null.
                if(appDir != null && !mShareIntent.getUrl().startsWith(appDir)){
                    trySaveDCIM(mSavedDCIMFile);
                }
            }
        }
        if (getActivity() != null) {
            mShareViewModel = ViewModelProviders.of(getActivity()).get(ShareViewModel.class);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isHadClickShare) {
            // Three seconds after the screen stops following a share click, the handler sets
            // hadShare.
            mShareHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending message so the handler does not fire after the fragment is gone.
        mShareHandler.removeMessages(0);
        mShareHandler.removeMessages(0);

        mDisposables.dispose();
        if (mDownloadDisposable != null) {
            mDownloadDisposable.dispose();
        }

        if (mFaceBookShareUtils != null) {
            mFaceBookShareUtils.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen clears the flag set by mShareHandler.
        if (hadShare) {
            hadShare = false;
        }
    }

    /**
     * 分享按钮点击事件
     */
    @Override
    public void btnShareClick(View view) {
        // A false result from the storage check ends the tap before the debounce or any reporting.
        if( ! StoragePermissionUtil.check(getActivity(), REQUEST_CODE_SD)) {
            return;
        }

        // Taps within 1000 ms of the last are ignored.
        if (ClickUtils.isFastClick(1000L)) {
            return;
        }
        displayClick(view);
    }

    /**
     * Created while the fragment is constructed, so messages run on that thread's looper; any
     * message only sets hadShare.
     */
    private Handler mShareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            hadShare = true;
        }
    };


    @Override
    public void btnSaveClick() {
        //NO-OP
    }

    /**
     * 点击操作
     */
    private void displayClick(View view) {

        // Report parameters. Keys 1 to 3 are always put when mShareIntent exists, keys 4, 6 and 7
        // only when their checked value is non-null.
        HashMap<String, String> hashMap = new HashMap<>();
        if (mShareIntent != null) {
            hashMap.put("key1", mShareIntent.getBiID());
            hashMap.put("key2", mShareIntent.getNeedPay());
            hashMap.put("key3", mShareIntent.getUserIsVip());
            if (mShareIntent.getBlStrategy() != null) {
                hashMap.put("key4", mShareIntent.getBlStrategy());
            }
            if (mShareIntent.getStrategy() != null) {
                hashMap.put("key6", mShareIntent.getDispatchID());
            }
            // 算法参数
            if (mShareIntent.getStrategy() != null) {
                hashMap.put("key7", mShareIntent.getStrategy());
            }
        }
        // key8 names the share target of the tapped button.
        hashMap.put("key8", getShareTypeForReport(view));

        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if(billingService != null) {
            // Purchase state is reported as "1" or "0" only when the billing service is
            // registered.
            hashMap.put("key5", billingService.isPurchased() ? "1" : "0");
        }

        StatisticsAgent.getInstance().onEvent("20000", "0004", hashMap);

        Logger.i(TAG, "displyClick: " + view);

        // 记录点击事件，再分享完成后（包括文件下载完成）后再实际触发
        mCurShareView = view;
        // 分享时携带的应用链接
        String shareLink = AppConfigSpeedUpHelper.INSTANCE.getString("shell_share_with_link", "");
        int id = view.getId();
        // Each branch shares the local file if it exists, and otherwise starts or reuses a
        // download that calls back into this method.
        if (id == R.id.share_facebook) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareFaceBook(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_whatsapp) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToWhatsapp(mSavedDCIMFile.getAbsolutePath(), 5, shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_instagram) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToInstagram(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_wallpaper) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToWallpaper(mSavedDCIMFile, shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_others) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToOtherApp(mSavedDCIMFile.getAbsolutePath(), shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_download) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                // For the download button an existing file only needs a toast, since it was
                // already copied to the gallery.
                ToastHelper.show(R.string.file_is_save_to_gallery);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_tiktok) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToTiktok(mSavedDCIMFile.getAbsolutePath(), 5, shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_messenger) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToMessenger(mSavedDCIMFile.getAbsolutePath(), 5, shareLink);
            } else {
                downloadVideoFile();
            }
        } else if (id == R.id.share_twitter) {
            if (mSavedDCIMFile != null && mSavedDCIMFile.exists()) {
                shareToTwitter(mSavedDCIMFile.getAbsolutePath(), 5, shareLink);
            } else {
                downloadVideoFile();
            }
        }
    }

    /**
     * 下载视频
     */
    @SuppressLint("CheckResult")
    private void downloadVideoFile() {
        Logger.i(TAG, "start download");

        // Null when the TEMP cache directory is missing or the URL is empty; the tap then only
        // logs.
        File file = getOriginalVideoFile();

        if (file == null) {
            Logger.warn(TAG, "Original Video Error??? $mRecVideoBean");
            return;
        }

        // A missing or zero-length cache file triggers a download; a non-empty one is taken as
        // complete and shared at once.
        if (!file.exists() || file.length() <= 0) {
            showProgressDialog();

            // Downloads the URL into the cache path, emitting progress events on the main thread
            // until one marks the file done.
            mDownloadDisposable = DownloadMgr.getIns().downloadWithProgress(mShareIntent.getUrl(), file.getAbsolutePath())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleDownloadProgress, this::handleDownloadError);
        } else {
            mSavedDCIMFile = file;
            displayClick(mCurShareView);
        }
    }

    private void handleDownloadProgress(FileInfo fileInfo) throws Exception {
        // With no host activity the whole event is ignored, including the final one, so the share
        // never starts.
        if(getActivity() == null) {
            return;
        }

        if (!getActivity().isDestroyed()) {
            updateProgress(fileInfo.mProgress);
        }

        if (fileInfo.mIsDone) {
            // Completion is carried by a progress event whose mIsDone flag is set.
            downloadVideoFinish(fileInfo.mFile);
        }
    }

    private void handleDownloadError(Throwable e) throws Exception {
        // Dialog and toast are skipped once the activity is gone; the error is logged either way.
        if (getActivity() != null && !getActivity().isDestroyed()) {
            dismissDialog();
            ToastUtils.show(getActivity().getString(R.string.str_video_download_fail_please_retry));
        }

        Logger.d(TAG, "Download Error", e);
    }

    /**
     * 视频下载完成
     */
    private void downloadVideoFinish(File fileFinish) {
        dismissDialog();
        if (fileFinish != null && fileFinish.exists()) {
            mSavedDCIMFile = fileFinish;
            // The downloaded file goes through the same permission-gated gallery copy as in
            // onCreate.
            trySaveDCIM(mSavedDCIMFile);
            // The replay is posted 300 ms later on the main thread; by then mSavedDCIMFile exists,
            // so displayClick shares instead of downloading again.
            YYTaskExecutor.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    displayClick(mCurShareView);
                }
            }, 300);

        } else {
            // Reached when the finished event carries no file or a file that no longer exists.
            ToastUtils.show(getActivity().getString(R.string.str_video_download_fail_please_retry));
            Logger.error(TAG, "Download Error");
        }
    }

    /**
     * Used by doOnSubscribe so the ratio subscription is tracked from the moment it starts.
     */
    private void addDisposable(Disposable disposable) throws Exception {
        mDisposables.add(disposable);
    }

    /**
     * 获取本地缓存的视频文件
     */
    private File getOriginalVideoFile() {
        File cacheFile = AppCacheFileUtil.getCacheFile(AppCacheFileUtil.CacheFileType.TEMP);
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }
        if (TextUtils.isEmpty(mShareIntent.getUrl())) {
            return null;
        }
        String url = mShareIntent.getUrl();
        // The name depends only on the URL, so a repeat tap for the same video finds the file
        // already downloaded.
        String path = "video_" + CacheKeyUtil.keyOf(url) + ".mp4";
        return new File(cacheFile, path);
    }

    /**
     * 根据点击按钮的id返回分享类型
     *
     * @param view 按钮的view
     */
    private String getShareTypeForReport(View view) {
        // Maps the tapped button to the report's share type; any id not listed, share_twitter
        // included, reports "other".
        int id = view.getId();
        if (id == R.id.share_facebook) {
            return "facebook";
        } else if (id == R.id.share_whatsapp) {
            return "whatsapp";
        } else if (id == R.id.share_instagram) {
            return "instagram";
        } else if (id == R.id.share_wallpaper) {
            return "wallpaper";
        } else if (id == R.id.share_others) {
            return "other";
        } else if (id == R.id.share_download) {
            return "download";
        } else if (id == R.id.share_tiktok) {
            return "tiktok";
        } else if (id == R.id.share_messenger) {
            return "messenger";
        } else {
            return "other";
        }
    }

    private void applyVideoRatio(Float ratio) throws Exception {
        // Backdrop and player both take the same width-to-height ratio.
        mPlayerBg.setSrcRatio(ratio);
        mVideoFragment.updateVideoRatio(ratio);
    }

    private void onVideoRatioChanged(Float ratio) {
        // Null values published by the ViewModel are ignored.
        if (ratio != null) {
            mPlayerBg.setSrcRatio(ratio);
            mVideoFragment.updateVideoRatio(ratio);
        }
    }

    private void saveToDICM(File file) {
        Activity act = getActivity();

        if (act == null) {
            Logger.error(TAG, "saveToDICM() Host Activity is null");
            return;
        }
        // Copies the file into the gallery through the watermark service registered with Axis.
        IVideoWatermarkService service = Axis.Companion.getService(IVideoWatermarkService.class);
        service.copy2DCIM(file);
    }

    // 申请读写外部存储权限，通过后保存到相册
    private void trySaveDCIM(File file) {
        // Asks for write and read external storage together; granted copies the file to the
        // gallery, denied only shows a toast.
        new PermissionRequester(this).request(new PermissionCallback() {
            @Override
            public void onGranted() {
               Logger.i(TAG,"sdcard permission has");
               saveToDICM(file);
            }

            @Override
            public void onDenied() {
                Logger.i(TAG,"sdcard permission no");
                ToastHelper.show(R.string.no_permission_to_save_dicm);
            }
        },  Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void showProgressDialog() {
        if (!isAdded()) {
            return;
        }
        // Built once and reused by later downloads; the cancel listener stops the running
        // download.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressLoadingDialog.Builder()
                    .text(getActivity().getString(R.string.loading))
                    .canceledOnTouchOutside(false)
                    .build();
            mProgressDialog.setListener(new ProgressLoadingDialog.DialogListener() {
                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {
                    if (mDownloadDisposable != null) {
                        mDownloadDisposable.dispose();
                    }
                    Logger.i(TAG, "Cancel download!");
                }
            });
        }
        // Reset to zero on every show so a second download does not start from the last value.
        mProgressDialog.setProgress(0.0F);
        mProgressDialog.show(this, TAG);
    }

    private void updateProgress(int percent) {
        if (mProgressDialog != null) {
            // Progress arrives as a percentage, e.g. 45 becomes 0.45.
            mProgressDialog.setProgress(percent / 100.f, false);
        }
    }

    private void dismissDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    //分享接口callback
    private FaceBookShareCallback faceBookShareListener = new FaceBookShareCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onCancel() {
            // 取消不需要处理
        }

        @Override
        public void onError(Exception e) {
        }
    };

    /**
     * 分享到Facebook
     *
     * @param path      分享的文件
     * @param shareLink 分享携带的链接
     */
    public void shareFaceBook(String path, String shareLink) {
        if(getActivity() == null) {
            return;
        }

        // Images and videos go through different helper calls; the report is sent as soon as the
        // helper is called, not when the share succeeds.
        if (MediaFileUtil.isImage(path)) {
            mFaceBookShareUtils.shareImage(path, shareLink, faceBookShareListener);
        } else {
            mFaceBookShareUtils.shareVideo(path, shareLink, faceBookShareListener);
        }
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * 分享到Whatsapp
     *
     * @param path          文件路径
     * @param shareLink     分享携带的链接
     */
    public void shareToWhatsapp(String path, int currentIndex, String shareLink) {
        if(getActivity() == null) {
            return;
        }

        // Same image-or-video choice as the Facebook share, with the path before the link.
        if (MediaFileUtil.isImage(path)) {
            ShareAppHelper.shareImageToWhatsapp(getActivity(), path, shareLink);
        } else {
            ShareAppHelper.shareVideoToWhatsapp(getActivity(), path, shareLink);
        }
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * 分享到Instagram
     *
     * @param path      文件路径
     * @param shareLink 分享携带的链接
     */
    public void shareToInstagram(String path, String shareLink) {
        if(getActivity() == null) {
            return;
        }

        // This helper takes the link before the path.
        if (MediaFileUtil.isImage(path)) {
            ShareAppHelper.shareImageToInstagram(getActivity(), shareLink, path);
        } else {
            ShareAppHelper.shareVideoToInstagram(getActivity(), shareLink, path);
        }
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * 分享到Messenger
     *
     * @param path          文件路径
     * @param shareLink     分享携带的链接
     */
    public void shareToMessenger(String path, int currentIndex, String shareLink) {
        if(getActivity() == null) {
            return;
        }
        // Image or video is chosen from the path, then the share is reported.
        if (MediaFileUtil.isImage(path)) {
            ShareAppHelper.shareImageToMessenger(getActivity(), path, shareLink);
        } else {
            ShareAppHelper.shareVideoToMessenger(getActivity(), path, shareLink);
        }
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * 分享到推特Twitter
     *
     * @param path          文件路径
     * @param shareLink     分享携带的链接
     */
    public void shareToTwitter(String path, int currentIndex, String shareLink) {
        if(getActivity() == null) {
            return;
        }

        // Image or video is chosen from the path, then the share is reported.
        if (MediaFileUtil.isImage(path)) {
            ShareAppHelper.shareImageToTwitter(getActivity(), path, shareLink);
        } else {
            ShareAppHelper.shareVideoToTwitter(getActivity(), path, shareLink);
        }
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * 分享到Tiktok
     *
     * @param path          文件路径
     * @param shareLink     分享携带的链接
     */
    public void shareToTiktok(String path, int currentIndex, String shareLink) {
        if(getActivity() == null) {
            return;
        }

        // Remote flag, true by default, choosing whether the helper uses its share SDK.
        boolean useShareSdk = AppConfigSpeedUpHelper.INSTANCE.getBoolean("shell_use_tiktok_share_sdk", true);

        ShareAppHelper.shareToTiktok(getActivity(), path, useShareSdk);
        ShareReporter.reportShare(mShareIntent);
    }

    /**
     * 其他分享
     * @param path      文件路径
     * @param shareLink 分享携带的链接
     */
    public void shareToOtherApp(String path, String shareLink) {
        if(getActivity() == null) {
            return;
        }

        // Five package names handed with the intent to OthersShareUtils.share.
        ArrayList<String> packageNames = new ArrayList<>();
        packageNames.add("com.facebook.katana");
        packageNames.add("com.instagram.android");
        packageNames.add("com.whatsapp");
        packageNames.add("com.ss.android.ugc.trill");
        packageNames.add("com.facebook.orca");


        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        if (MediaFileUtil.isImage(path)) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("video/mp4");
        }
        // 分享链接
        String link = AppConfigSpeedUpHelper.INSTANCE.getString("shell_share_with_link", "");
        // The config link is added as text only when non-empty; shareLink goes in EXTRA_TITLE
        // instead.
        if (!link.isEmpty()) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, link);
        }
        //添加文件对象
        if (!GallerySaveUtils.shouldUseFileProvider()) {
            Uri uri;
            if (UriUtils.isImageFile(path)) {
                uri = GallerySaveUtils.insertImage(path, new File(path).getName(), "android_ten_media");
            } else {
                uri = GallerySaveUtils.insertVideo(path, new File(path).getName(), "android_ten_media");
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        } else {
            shareIntent.putExtra(Intent.EXTRA_STREAM, ShareAppHelper.getFileUri(getActivity(), path));
        }
        shareIntent.putExtra(Intent.EXTRA_TITLE, shareLink);
        // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content URI in
        // EXTRA_STREAM.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        OthersShareUtils.share(getActivity(), shareIntent, packageNames);
    }
}
