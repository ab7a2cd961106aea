/*
 * Shows the result of a material edit (a local or recorded video, or an image) in a fragment, and
 * lets the user share it, post it as a moment, or set it as a live wallpaper. Static launchers
 * pack the result type, material item and paths into Intent extras. init reads them back, lets an
 * image-editor result in the same intent override them, and rejects the launch when required data
 * is missing. initView builds the toolbar and share list and obtains the view model; initData and
 * initListener use the fields it sets, so it must run before them. A post goes through the view
 * model, whose PostLoadStatus LiveData drives PostProgressObserver; the observer shows a dialog
 * and advances simulated progress on a main-thread Handler until the post succeeds, fails or is
 * cancelled.
 */
package com.ixlevia.edit.biz.material.edit;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.fly.base.service.ABTestService;
import com.ai.fly.base.service.CommonService;
import com.ai.fly.base.service.ShareService;
import com.ai.fly.base.widget.CommonProgressDialog;
import com.ai.fly.base.wup.VF.MaterialInfo;
import com.ai.fly.base.wup.VF.MusicInfo;
import com.ai.fly.biz.base.BizBaseActivity;
import com.ai.fly.login.LoginService;
import com.ai.fly.share.StayInTTReceiver;
import com.ai.fly.view.AppToolbar;
import com.appsflyer.AppsFlyerLib;
import com.bi.basesdk.AppService;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.commonutil.system.RuntimeContext;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.davinci.DavinciResult;
import com.ixlevia.edit.R;
import com.yy.bi.videoeditor.mediapicker.MusicBean;

import framework.base.biz.event.kit.StatPathUtil;
import framework.base.biz.event.kit.StatReporter;
import framework.base.biz.moment.post.MomentPostInfo;
import framework.base.biz.post.status.PostLoadStatus;
import framework.davinci.api.DavinciResultHelper;
import framework.shared.common.util.StringHashUtil;
import framework.shared.common.util.ToastUtil;
import framework.shared.common.util.stat.EventReporter;
import framework.shared.log.core.DebugLog;
import sdk.facade.annotation.NullableArg;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import tv.athena.core.axis.Axis;

public class MaterialEditResultActivity extends BizBaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared by the static launchers, which write them, and init, which reads them back
     * into the fields below.
     */
    public static final String EXT_RESULT_TYPE = "ext_result_type";
    public static final String EXT_MATERIAL_ITEM = "ext_material_item";
    public static final String EXT_IS_CLIENT_EDIT = "is_client_edit";
    public static final String EXT_VIDEO_PATH = "ext_video_path";
    public static final String EXT_MUSIC_BEAN = "ext_music_bean";
    public static final String EXT_MOMENT_ID = "ext_moment_id";
    /**
     * Result types select the fragment in showResultFragment and the analytics label in
     * getFromStr. Only LOCAL_VIDEO, RECORD_VIDEO and LOCAL_PIC get a fragment; the other types
     * leave mContainerFragment null.
     */
    public static final int RESULT_TYPE_NORMAL = 0;
    public static final int RESULT_TYPE_VIDEO = 1;
    public static final int RESULT_TYPE_DUBBING = 2;
    public static final int RESULT_TYPE_LOCAL_VIDEO = 3;
    public static final int RESULT_TYPE_RECORD_VIDEO = 4;
    public static final int RESULT_TYPE_LOCAL_PIC = 5;
    public static final String EXT_LOCAL_VIDEO_FROM = "ext_local_video_from";
    /**
     * path of the result image
     */
    public static final String EXT_IMAGE_PATH = "ext_image_path";
    public static final String EXT_IMG_RSP = "ext_img_rsp";
    public static final String EXT_FIRST_VIDEO_PATH = "ext_first_video_path";
    public static final String EXT_FIRST_IMAGE_PATH = "ext_first_image_path";
    public static final String EXT_SAVE_TO_USED_HISTORY = "ext_save_to_used_history";
    /**
     * biId given to the synthetic MaterialItem built for an image-editor result; onShareItemClick
     * compares against it to pick the share event to report.
     */
    public static final String IMAGE_EDITOR_BI_ID = "image_editor_bi_id";
    private int mResultType = RESULT_TYPE_NORMAL;
    private AppToolbar mAppToolbar;
    private RecyclerView shareRv;
    private MaterialEditResultShareAdapter shareAdapter;
    private String mVideoPath;
    private MaterialEditResultBaseFragment mContainerFragment;
    private TextView mPostTv;
    private TextView mWallpaper;
    private MusicBean mMusicBean;
    private MaterialItem mMaterialItem;
    private String mImagePath;
    private String mFirstVideoPath, mFirstImagePath;
    private String mLocalVideFrom;
    private CommonProgressDialog mPostProgressDialog;
    private MaterialEditResultViewModel mViewModel;
    /**
     * Registered in onCreate and unregistered in onDestroy, so the two calls must stay paired.
     */
    private StayInTTReceiver stayInTTReceiver = new StayInTTReceiver();
    /**
     * Created with the activity and observed in initListener; onDestroy uses it to stop pending
     * progress ticks.
     */
    private PostProgressObserver postObserver = new PostProgressObserver();

    /**
     * Builds a placeholder item with a localized name and an empty biId, so a later post from this
     * screen sends an empty material id and no MaterialInfo. A null context is ignored silently.
     */
    public static void launchLocalVideoResult(Context context, String videoPath, MusicBean musicBean, String localVideoFrom) {
        if (context == null) {
            return;
        }

        MaterialItem item = new MaterialItem();
        item.biName = context.getResources().getString(R.string.local_video_default_name);
        item.biId = "";

        Intent intent = new Intent(context, MaterialEditResultActivity.class);
        intent.putExtra(MaterialEditResultActivity.EXT_RESULT_TYPE, RESULT_TYPE_RECORD_VIDEO);
        intent.putExtra(MaterialEditResultActivity.EXT_MOMENT_ID, -1);

        intent.putExtra(MaterialEditResultActivity.EXT_MATERIAL_ITEM, item);
        intent.putExtra(EXT_IS_CLIENT_EDIT, true);
        intent.putExtra(EXT_VIDEO_PATH, videoPath);
        intent.putExtra(EXT_MUSIC_BEAN, musicBean);
        intent.putExtra(EXT_LOCAL_VIDEO_FROM, localVideoFrom);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because
        // there is no caller task to join.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    /**
     * Caller must pass a non-null activity, since there is no null check here. The caller receives
     * RESULT_OK through onBackPressed.
     */
    public static void launchLocalVideoForResult(Activity context, MaterialItem item,
                                                 String videoPath, String firstImagePath, String firstVideoPath, MusicBean musicBean,
                                                 int requestCode) {
        Intent intent = new Intent(context, MaterialEditResultActivity.class);
        intent.putExtra(MaterialEditResultActivity.EXT_RESULT_TYPE, RESULT_TYPE_LOCAL_VIDEO);
        intent.putExtra(MaterialEditResultActivity.EXT_MATERIAL_ITEM, item);
        intent.putExtra(MaterialEditResultActivity.EXT_VIDEO_PATH, videoPath);
        intent.putExtra(MaterialEditResultActivity.EXT_FIRST_IMAGE_PATH, firstImagePath);
        intent.putExtra(MaterialEditResultActivity.EXT_FIRST_VIDEO_PATH, firstVideoPath);
        intent.putExtra(MaterialEditResultActivity.EXT_MUSIC_BEAN, musicBean);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the image result screen; a null activity is ignored. A null imagePath makes init
     * reject the launch, because no video path is set either.
     */
    public static void launchImageResult(Activity activity, MaterialItem item, String imagePath) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, MaterialEditResultActivity.class);
        intent.putExtra(EXT_RESULT_TYPE, RESULT_TYPE_LOCAL_PIC);
        intent.putExtra(MaterialEditResultActivity.EXT_MATERIAL_ITEM, item);
        intent.putExtra(MaterialEditResultActivity.EXT_IMAGE_PATH, imagePath);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@NullableArg Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and not in init, so onDestroy's unregister always has a matching
        // registration.
        registerReceiver(stayInTTReceiver, StayInTTReceiver.createIntentFilter());
    }

    @Override
    public int getLayoutId() {
        return R.layout.material_edit_result_activity;
    }

    /**
     * Returning false rejects the launch. All extras are read first, then possibly overridden by
     * an image-editor result.
     */
    @Override
    public boolean init() {
        Intent intent = getIntent();
        mResultType = intent.getIntExtra(EXT_RESULT_TYPE, RESULT_TYPE_NORMAL);
        mMaterialItem = (MaterialItem) intent.getSerializableExtra(EXT_MATERIAL_ITEM);
        mVideoPath = intent.getStringExtra(EXT_VIDEO_PATH);
        mImagePath = intent.getStringExtra(EXT_IMAGE_PATH);
        mFirstImagePath = intent.getStringExtra(EXT_FIRST_IMAGE_PATH);
        mFirstVideoPath = intent.getStringExtra(EXT_FIRST_VIDEO_PATH);
        mLocalVideFrom = intent.getStringExtra(EXT_LOCAL_VIDEO_FROM);
        Serializable music = intent.getSerializableExtra(EXT_MUSIC_BEAN);

        //图片编辑器
        DavinciResult result = DavinciResultHelper.parseResult(intent);
        // An image-editor result counts only if its output file exists on disk. It then replaces
        // the item, image path and result type, whatever the extras held.
        if (result != null && new File(result.getResultPath()).exists()) {
            mMaterialItem = new MaterialItem();
            mMaterialItem.biId = IMAGE_EDITOR_BI_ID;
            mMaterialItem.biName = "ImageEditor";
            mImagePath = result.getResultPath();
            mResultType = RESULT_TYPE_LOCAL_PIC;
        }

        if (music instanceof MusicBean) {
            mMusicBean = (MusicBean) music;
        }

        // A null item is rejected only for VIDEO, LOCAL_VIDEO and LOCAL_PIC. Other types pass this
        // check with a null item.
        if (mMaterialItem == null) {
            if (mResultType == RESULT_TYPE_VIDEO
                    || mResultType == RESULT_TYPE_LOCAL_VIDEO
                    || mResultType == RESULT_TYPE_LOCAL_PIC) {
                return false;
            }
        }
        // At least one of the two paths must be non-empty. For example, a LOCAL_PIC launch with a
        // null image path and no video path fails here.
        if (TextUtils.isEmpty(mVideoPath) && TextUtils.isEmpty(mImagePath)) {
            DebugLog.error("video path or image path is null!");
            return false;
        }
        return true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showResultFragment();
    }

    @Override
    public void initListener() {
        // Depends on shareAdapter and mViewModel, which initView creates.
        shareAdapter.setOnItemChildClickListener((adapter, view, position) -> onShareItemClick(adapter, view, position));
        // Bound to this activity's lifecycle, so status updates arrive only while the activity is
        // at least started.
        mViewModel.getPostLoadStatus().observe(this, postObserver);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        mAppToolbar = findViewById(R.id.toolbarView);
        shareRv = findViewById(R.id.share_recycler);

        // Title comes from the item; for image-editor results this is the fixed name set in init.
        mAppToolbar.setTitle(mMaterialItem.biName);
        shareAdapter = new MaterialEditResultShareAdapter(this);
        shareRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        shareRv.setAdapter(shareAdapter);
        initToolbar(mAppToolbar);
        initShareLayout();

        // Activity-scoped ViewModel, so the post state and the isHadPost flag outlive
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(MaterialEditResultViewModel.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the result fragment can handle results of requests started during sharing
        // or wallpaper setup.
        if (mContainerFragment != null) {
            mContainerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Result is set before super finishes the activity, so callers of
            // launchLocalVideoForResult always see RESULT_OK on back. Exceptions from super are
            // printed and swallowed.
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.material_edit_result_post) {
            // Posting requires login unless tourist mode applies (the A/B flag is on and the user
            // is logged out). Otherwise the login screen opens and the click ends here.
            if (!mViewModel.isLogin() && !isTouristsShow()) {
                Axis.Companion.getService(LoginService.class).gotoLogin(this, "material_result");
                return;
            }

            // Only one post per screen: once the view model records a post, further clicks just
            // show a toast.
            if (mViewModel.isHadPost()) {
                ToastUtil.show(R.string.str_app_had_post_video);
                return;
            }

            Map<String, String> attrs = new HashMap<>();
            // The uid is concatenated with an empty string to turn it into a String map value.
            attrs.put("uid", "" + Axis.Companion.getService(LoginService.class).getUid());
            attrs.put("country", Axis.Companion.getService(CommonService.class).getCountry());
            attrs.put("fromStr", getFromStr());

            EventReporter.getInstance().report("MaterialVideoPostClick", "content", attrs);
            toPostVideo();
        } else if (i == R.id.material_live_wallpaper) {
            // Wallpaper needs a fragment; the button is only visible for local and recorded videos
            // anyway (see isWallpaperShow).
            if (mContainerFragment != null) {
                Map<String, String> attrs = new HashMap<>();
                attrs.put("uid", "" + Axis.Companion.getService(LoginService.class).getUid());
                attrs.put("country", Axis.Companion.getService(CommonService.class).getCountry());
                attrs.put("from", getFromStr());
                EventReporter.getInstance().report("VideoLiveWallpaperClick", "", attrs);
                mContainerFragment.onSetWallpaper();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog so its window is not left attached, and removes pending tick
        // messages so the handler stops updating the dialog after destruction.
        super.onDestroy();
        dismissPostProgressDialog();
        unregisterReceiver(stayInTTReceiver);
        if (postObserver != null) {
            postObserver.cancelTick();
        }
    }

    private void dismissPostProgressDialog() {
        // Dismiss failures are ignored, because this also runs during teardown.
        if (mPostProgressDialog != null && mPostProgressDialog.isShowing()) {
            try {
                mPostProgressDialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Maps the result type to an analytics label. NORMAL, DUBBING and unknown types all yield
     * "normal".
     */
    private String getFromStr() {
        String from = "normal";
        switch (mResultType) {
            case RESULT_TYPE_VIDEO:
                from = "remote_video";
                break;
            case RESULT_TYPE_LOCAL_VIDEO:
                from = "local_video";
                break;

            case RESULT_TYPE_RECORD_VIDEO:
                from = "record_video";
                break;

            case RESULT_TYPE_LOCAL_PIC:
                from = "local_pic";
                break;
        }
        return from;
    }

    /**
     * Only computes a path: a name derived from the hash of the video path inside the cache "temp"
     * dir, so the same video always maps to the same cover file. Returns null when the dir is
     * missing or there is no video path; this method does not create the file.
     */
    private String getVideoCoverFilePath() {
        File dir = AppCacheFileUtil.getCacheDir("temp");
        if (dir != null && dir.exists()) {
            if (!TextUtils.isEmpty(mVideoPath)) {
                String fileName = "vfly_" + StringHashUtil.hash((mVideoPath)) + ".jpg";
                File file = new File(dir, fileName);
                return file.getAbsolutePath();
            }
        }

        return null;
    }

    /**
     * Share targets come from the adapter's string list. Each named case delegates to the
     * fragment, which returns whether the video is gray; the last case returns nothing, so its
     * flag stays false. An unmatched string leaves platfrom null, and then no event is reported.
     */
    private void onShareItemClick(BaseQuickAdapter adapter, View view, int i) {
        String item = shareAdapter.getItem(i);
        String platfrom = null; //用于埋点
        boolean isGrayVideo = false;

        switch (item) {
            case "Instagram":
                isGrayVideo = mContainerFragment.onShareInstagram();
                platfrom = "Instagram";
                break;
            case "Tiktok":
                isGrayVideo = mContainerFragment.onShareTiktok();
                platfrom = "Tiktok";
                break;
            case "Facebook":
                isGrayVideo = mContainerFragment.onShareFacebook();
                platfrom = "Facebook";
                break;
            case "WhatsApp":
                isGrayVideo = mContainerFragment.onShareWhatsApp();
                platfrom = "WhatsApp";
                break;
            case "Messenger":
                isGrayVideo = mContainerFragment.onShareMessenger();
                platfrom = "Messenger";
                break;
            case "Other":
                mContainerFragment.onShareOther();
                platfrom = "Other";
                break;
        }
        // The chosen item is saved whether or not it matched a case.
        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            shareService.saveShareList(item);
        }

        // Image-editor results report their own event, without the attribution id or the
        // view-model log.
        if (Objects.equals(IMAGE_EDITOR_BI_ID, mMaterialItem.biId)) {
            if (platfrom != null) {
                Map<String, String> attrs = new HashMap<>();
                attrs.put("id", mMaterialItem.biId);
                attrs.put("platform", platfrom);

                EventReporter.getInstance().report("DavinciShareEvent", "content", attrs);
            }
        } else {
            if (platfrom != null) {
                Map<String, String> attrs = new HashMap<>();
                attrs.put("id", mMaterialItem.biId);
                attrs.put("platform", platfrom);
                // Attribution UID from the AppsFlyer SDK, read from the application context.
                attrs.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(RuntimeContext.getAppContext()));
                // Gray videos report a separate event. Only the normal path adds the "from"
                // attribute and logs the share through the view model.
                if (isGrayVideo) {
                    EventReporter.getInstance().report("MaterialGrayShareBtnClick", "content", attrs);
                } else {
                    attrs.put("from", "material_edit");
                    EventReporter.getInstance().report("MaterialShareBtnClick", "content", attrs);
                    mViewModel.reportShareMaterialLog(mMaterialItem.biId, platfrom);
                }
            }
        }
    }

    //分享
    private void initShareLayout() {
        mPostTv = findViewById(R.id.material_edit_result_post);
        mWallpaper = findViewById(R.id.material_live_wallpaper);

        // Visibility is fixed once at setup from the A/B flag and result type.
        mWallpaper.setVisibility(isWallpaperShow() ? View.VISIBLE : View.GONE);
        mPostTv.setOnClickListener(this);
        mWallpaper.setOnClickListener(this);

        ShareService shareService = Axis.Companion.getService(ShareService.class);
        if (shareService != null) {
            List<String> shareList = null;
            // Images pass a one-entry filter list to the service; all other types pass null. How
            // the filter applies is up to the service.
            if (mResultType == RESULT_TYPE_LOCAL_PIC) {
                List<String> platformFilter = new ArrayList<>();
                platformFilter.add("Tiktok");
                shareList = shareService.getShareList(platformFilter);
            } else {
                shareList = shareService.getShareList(null);
            }
            AppService appService = Axis.Companion.getService(AppService.class);
            if (appService != null) {
                // For these package variants the "Tiktok" entry is removed from the list whatever
                // the result type.
                if (appService.isNoizzPkg() || appService.isIFlyPkg()) {
                    shareList.remove("Tiktok");
                }
            }
            // The adapter is filled only when ShareService resolves; otherwise the share row stays
            // empty.
            shareAdapter.setNewData(shareList);
        }
    }

    ///是否为游客视频上传模式
    private boolean isTouristsShow() {
        // Tourist mode needs both the post-moment A/B flag set to 1 and no logged-in user; a
        // logged-in user never counts as a tourist.
        return Axis.Companion.getService(ABTestService.class).getCurAbInfo().getPostMoment() == 1
                && !Axis.Companion.getService(LoginService.class).isLogin();
    }

    /**
     * Wallpaper is offered only when the A/B flag is 1 and the result is a local or recorded
     * video.
     */
    private boolean isWallpaperShow() {
        ABTestService abTestService = Axis.Companion.getService(ABTestService.class);
        if (abTestService != null && abTestService.getCurAbInfo().getVideoWallpaper() == 1) {
            return mResultType == RESULT_TYPE_LOCAL_VIDEO || mResultType == RESULT_TYPE_RECORD_VIDEO;//仅支持本地视频设置壁纸
        }
        return false;
    }

    /**
     * Order: close the dialog, warn the user, cancel the post in the view model, then report the
     * cancel with -1 as its duration.
     */
    private void onPostCancel(DialogInterface d) {
        dismissPostProgressDialog();
        ToastUtil.showWarning(R.string.str_app_cancel_generate);
        mViewModel.cancelPost();
        mViewModel.reportPostStatus("MaterialVideoPostCancel",
                mMaterialItem.biId, -1);

    }

    /**
     * Skips updates once the dialog is gone or the activity is destroyed, because late handler
     * ticks and LiveData updates can still arrive.
     */
    private void onUpdatePostProgressDialog(int progress) {
        if (mPostProgressDialog != null && mPostProgressDialog.isShowing() && !isDestroyed()) {
            mPostProgressDialog.setProgress(progress);
        }
    }

    /**
     * Blends real upload progress with simulated ticks. progress is what the dialog shows,
     * reportedProgress is the last real value, and startTime marks the start status, used to time
     * success and failure.
     */
    public class PostProgressObserver implements Observer<PostLoadStatus> {
        public int progress = 0;
        public int reportedProgress = 0;
        public long startTime = 0;
        /**
         * Main-looper handler whose message 0 is one simulated tick. It shares progress with
         * onChanged, so real and simulated updates never race.
         */
        public Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    // Clearing queued ticks first keeps at most one tick pending after
                    // scheduleTick re-posts.
                    handler.removeMessages(0);
                    // Adds 1 per tick, capped at 100. In practice ticks stop at 95 through
                    // scheduleTick.
                    progress = Math.min(++progress, 100);
                    onUpdatePostProgressDialog(progress);
                    scheduleTick();
                }
            }
        };

        public void cancelTick() {
            handler.removeMessages(0);
        }

        @Override
        public void onChanged(PostLoadStatus postLoadStatus) {
            if (postLoadStatus == null) {
                return;
            }

            switch (postLoadStatus.status) {
                case 0:
                    //success
                    cancelTick();
                    dismissPostProgressDialog();
                    ToastUtil.show(R.string.material_video_post_success);
                    mPostTv.setText(R.string.str_app_had_post_video);
                    mPostTv.setEnabled(false);
                    // Duration is measured from the start status to success, on the
                    // elapsed-realtime clock, which counts time in deep sleep too.
                    long time = SystemClock.elapsedRealtime() - startTime;
                    mViewModel.reportPostStatus("MaterialVideoPostSuceess",
                            mMaterialItem.biId, time);
                    reportVideoPostSuceess();
                    break;
                case 1:
                    //progress
                    reportedProgress = (int) ((postLoadStatus.progress) * 100);
                    // Taking the max keeps the bar from moving backward when real progress lags
                    // the simulated ticks. For example, with simulated 60 and real 42, the bar
                    // stays at 60.
                    progress = Math.max(reportedProgress, progress);
                    onUpdatePostProgressDialog(progress);
                    break;
                case 2:
                    //error
                    cancelTick();
                    dismissPostProgressDialog();
                    ToastUtil.showError(R.string.material_video_post_fail);
                    time = SystemClock.elapsedRealtime() - startTime;
                    // An empty string stands in for a missing video path in the error report.
                    mViewModel.reportPostError((!TextUtils.isEmpty(mVideoPath)) ? mVideoPath : "",
                            mMaterialItem.biId,
                            time,
                            postLoadStatus.error);
                    mViewModel.reportPostStatus("MaterialVideoPostFail",
                            mMaterialItem.biId, time);
                    break;
                case 3:
                    //start
                    startTime = SystemClock.elapsedRealtime();
                    progress = 0;
                    showPostProgress();
                    scheduleTick();
                    break;
                default:
                    break;
            }
        }

        /**
         * Ticks are paced by progress. Below 50 they come every 100 to 399 ms, since
         * (int)(300*random) is 0..299 plus 100. From 50 to 74 they come every 2 s, and from 75 to
         * 94 every 3 s. At 95 ticking stops, so the bar waits there until real progress or success
         * moves it.
         */
        public final void scheduleTick() {
            //fake progress
            if (progress < 50) {
                handler.sendEmptyMessageDelayed(0, (int) (300 * Math.random()) + 100);
            } else if (progress < 75) {
                handler.sendEmptyMessageDelayed(0, 2000);
            } else if (progress < 95) {
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                handler.removeMessages(0);
            }
        }
    }

    private void showPostProgress() {
        // The dialog is created once and reused across posts. Outside touches don't cancel it.
        if (mPostProgressDialog == null) {
            mPostProgressDialog = new CommonProgressDialog(this);
            mPostProgressDialog.setCanceledOnTouchOutside(false);
        }
        // Message and progress are reset on every post so a reused dialog starts at 0.
        mPostProgressDialog.setMessage(R.string.str_app_post_video_ing);
        mPostProgressDialog.setProgress(0);
        // Any cancel of the dialog routes to onPostCancel, which also cancels the post in the view
        // model.
        mPostProgressDialog.setOnCancelListener(dialogInterface -> {
            onPostCancel(dialogInterface);
        });
        if (!mPostProgressDialog.isShowing()) {
            mPostProgressDialog.show();
        }
    }

    //启动Fragment
    private void showResultFragment() {

        // The post button is hidden by default and shown only for local and recorded videos.
        mPostTv.setVisibility(View.GONE);
        switch (mResultType) {
            case RESULT_TYPE_LOCAL_VIDEO:
            case RESULT_TYPE_RECORD_VIDEO:
                //处理本地视频
                mPostTv.setVisibility(View.VISIBLE);
                // The fragment goes into header_layout. commitAllowingStateLoss avoids an
                // exception if state was already saved, at the cost of losing the commit on
                // restore.
                mContainerFragment = MaterialLocalVideoResultFragment.newInstance(mMaterialItem, mVideoPath);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.header_layout, mContainerFragment)
                        .commitAllowingStateLoss();
                break;
            case RESULT_TYPE_LOCAL_PIC:
                //图片
                mContainerFragment = MaterialImageResultFragment.newInstance(mMaterialItem, mImagePath);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.header_layout, mContainerFragment)
                        .commitAllowingStateLoss();
                break;
        }
    }

    //发布
    public void toPostVideo() {
        // Posting needs both a video path and a cover path; otherwise it silently does nothing.
        String videoCover = getVideoCoverFilePath();
        if (!TextUtils.isEmpty(mVideoPath) && !TextUtils.isEmpty(videoCover)) {

            MusicInfo musicInfo = new MusicInfo();
            // Music info is always sent, but empty when no music bean was passed.
            if (mMusicBean != null) {
                musicInfo.lMusicId = mMusicBean.musicId;
                musicInfo.sMusicName = mMusicBean.name;
            }
            // Recorded videos post as type 1 and everything else as type 0.
            int type = mResultType == RESULT_TYPE_RECORD_VIDEO ? 1 : 0;

            MaterialInfo materialInfo = null;
            // Material info is attached only when the item has a non-empty biId. For example, the
            // placeholder from launchLocalVideoResult (biId "") posts with an empty id and null
            // material info.
            if (mMaterialItem != null && !TextUtils.isEmpty(mMaterialItem.biId)) {
                materialInfo = new MaterialInfo();
                materialInfo.sMaterialIconUrl = mMaterialItem.biImg;
                materialInfo.sMaterialName = mMaterialItem.biName;
            }

            //发布视频
            MomentPostInfo postInfo = new MomentPostInfo(
                    (mMaterialItem != null && !TextUtils.isEmpty(mMaterialItem.biId)) ? mMaterialItem.biId : "",
                    (mMaterialItem != null && !TextUtils.isEmpty(mMaterialItem.type)) ? mMaterialItem.type : "",
                    type, mVideoPath, videoCover, mFirstImagePath, mFirstVideoPath,
                    musicInfo, materialInfo);
            // The outcome comes back through PostLoadStatus to postObserver, which shows the
            // dialog on the start status.
            mViewModel.postMoment(postInfo);
        }
    }

    /**
     * The stat path defaults to template and switches to local or shoot based on the launcher's
     * "from" extra; other values keep template.
     */
    private void reportVideoPostSuceess() {

        String path = StatPathUtil.buildPath("v3", "template");
        if (mLocalVideFrom != null) {
            if (mLocalVideFrom.equals("enter_from_local_video")) {
                path = StatPathUtil.buildPath("v3", "local");
            } else if (mLocalVideFrom.equals(("enter_from_shoot"))) {
                path = StatPathUtil.buildPath("v3", "shoot");
            }
        }
        StatReporter.getInstance().onEvent(this, "VideoPostSuceess", path);
    }

}
