/*
 * Lets the user pick a time range and, when a crop type is set, a crop rectangle on a looping
 * preview of a local video, then returns the choice to the caller through setResult. initData
 * reads and checks the CropConfig from the launching Intent. Each onResume starts a
 * GetVideoMetadataTask, and its result fixes the real size and duration, sets up the slice seek
 * bar, the thumbnail strip and the preview size, then starts playback. Seek bar callbacks keep
 * mStartPositionMs and mEndPositionMs current. The trim button either returns those times directly
 * or hands a mapped rectangle to MyVideoCropper, whose onEnd or onError callbacks clear mIsTriming
 * and close the dialogs.
 */
package com.template.util.videocropper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.template.util.R;
import com.template.util.videocropper.media.FrameExtractor;
import com.template.util.videocropper.task.FakeProgressTask;
import com.template.util.videocropper.task.GetVideoMetadataTask;
import com.template.util.videocropper.task.VideoMetadata;
import com.template.util.videocropper.view.ClipView;
import com.template.util.videocropper.view.HorizontalListView;
import com.template.util.videocropper.view.VideoSliceSeekBar;
import com.template.edit.videoeditor.dialog.VeLoadingDialog;

import framework.base.util.log.Logger;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import common.annotation.meta.FilePath;

/**
 * 视频裁剪页面
 */
public class VideoCropActivity extends VCBaseActivity implements View.OnClickListener, VideoSliceSeekBar.SeekBarChangeListener, MyVideoCropper.CropperListener, FakeProgressTask.OnFakeProgressListener {

    public static final String TAG = "VideoCropActivity";

    /**
     * Intent extra key under which both launchers store the CropConfig and under which initData
     * reads it back.
     */
    public static final String KEY_CONFIG = "CONFIG";

    /**
     * Result extra holding the path of the encoded file, set by onEnd only when that file exists
     * on disk.
     */
    public static final String KEY_OUTPUT_VIDEO_PATH = "OUTPUT_VIDEO_PATH";

    /**
     * Result extras, in milliseconds, returned instead of an encoded file when no size crop is
     * requested.
     */
    public static final String KEY_CLIP_START_TIME = "clip_start_time";  //裁剪开始时间，毫秒

    public static final String KEY_CLIP_END_TIME = "clip_end_time";  //裁剪结束时间，毫秒

    //sd卡可用空间的最低要求
    public static final int AVAILABLE_SD_CARD_THRESHOLD_VALUE = 50;

    /**
     * 不需要进行裁剪
     */
    public static final int CROP_TYPE_NONE = 0;

    /**
     * 按照尺寸裁剪，即指定尺寸进行裁剪
     */
    public static final int CROP_TYPE_SIZE = 1;

    /**
     * 固定比例裁剪
     */
    public static final int CROP_TYPE_RATIO = 2;

    /**
     * 固定比例和尺寸裁剪
     */
    public static final int CROP_TYPE_RATIO_SIZE = 3;

    /**
     * 自由裁剪模式
     */
    public static final int CROP_TYPE_FREE = 4;

    @IntDef({CROP_TYPE_NONE, CROP_TYPE_SIZE, CROP_TYPE_RATIO, CROP_TYPE_RATIO_SIZE, CROP_TYPE_FREE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CropType {
    }

    //裁剪框控件的预览区域
    public ClipView mClipView;

    //视频播放区域的容器
    public RelativeLayout mTextureViewContainer;

    //视频视图
    @Nullable
    public VideoView mVideoView;

    //裁剪菜单栏-返回按钮
    public View mBackBtn;

    //裁剪菜单栏-裁剪按钮
    public TextView mTrimBtn;

    //裁剪菜单栏-已选时长文本
    public TextView mSelectedTime;

    //裁剪菜单栏-横向列表
    public HorizontalListView mHorListView;

    //裁剪菜单栏-视频seekbar选择控件
    public VideoSliceSeekBar mSeekBar;

    //输入参数-实际输出视频的时长，单位为毫秒
    public long mOutputDurationMS;

    //输入参数-实际输出视频的宽度
    public int mOutputWidth;

    //输入参数-实际输出视频的高度
    public int mOutputHeight;

    //输入参数-实际视频的比特率
    public int mOutputBitRate;

    //输入参数-视频裁剪的方式
    @CropType
    public int mCropType;

    //输入参数-输入文件地址
    public String mInputVideoPath;

    //输出文件地址
    public String mOutputVideoPath;

    //实际视频的真实宽度
    public float mRealWidth;

    //实际视频的真实高度
    public float mRealHeight;

    //实际视频的时长，单位为毫秒
    public int mRealDurationMS;

    //实际裁剪的开始时间，毫秒
    public int mStartPositionMs;

    //实际裁剪的结束时间；毫秒
    public int mEndPositionMs;

    //裁剪工具
    public MyVideoCropper mMyCropper;

    //是否需要裁剪尺寸
    public boolean mNeedCropSize;

    //是否需要裁剪时长
    public boolean mNeedCropDuration;

    //视频裁剪过程中的确认取消对话框
    public AlertDialog mTrimCancelDialog;

    //视频剪辑过程中的加载状态对话框
    public VeLoadingDialog mTrimProgDialog;

    //是否正在输出视频，标识输出状态
    public boolean mIsTriming;

    //视频帧提取工具
    public FrameExtractor mFrameExtractor;

    //视频帧缩略图列表的adapter
    public VideoTrimAdapter mAdapter;

    //获取视频元数据的task
    public GetVideoMetadataTask mGetVideoMetadataTask;

    //裁剪配置
    public CropConfig mCropConfig;

    /**
     * Launches the crop page for a result; the config travels as an extra under KEY_CONFIG and
     * initData reads it back with getSerializableExtra, so the outcome arrives in onActivityResult
     * with the same requestCode.
     */
    public static void startActivityForResult(Activity activity, CropConfig config, int requestCode) {
        Intent intent = new Intent(activity, VideoCropActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the Fragment's context builds the Intent and the result
     * is delivered to the fragment.
     */
    public static void startActivityForResult(Fragment fragment, CropConfig config, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), VideoCropActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        fragment.startActivityForResult(intent, requestCode);
    }

    //UI相关方法，start--……-----------------------------------------

    @Override
    public void initListener(@Nullable Bundle savedInstanceState) {
        // Both buttons route to onClick, which tells them apart by comparing the view against
        // these cached fields.
        mTrimBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);

    }

    @Override
    public boolean initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.vc_activity_video_crop);
        mClipView = (ClipView) findViewById(R.id.clip_view);
        mTextureViewContainer = findViewById(R.id.video_textureView_container);
        mVideoView = findViewById(R.id.video_view);
        mTrimBtn = (TextView) findViewById(R.id.trim_tv);
        mSelectedTime = (TextView) findViewById(R.id.slider_time);
        mHorListView = (HorizontalListView) findViewById(R.id.video_tailor_image_list);
        mSeekBar = (VideoSliceSeekBar) findViewById(R.id.slice_seek_bar);
        // The seek bar reports drags back to this activity through onSeekBarValueChanged and
        // onSeekBarThumbTouchUp.
        mSeekBar.setSeekBarChangeListener(this);
        mBackBtn = findViewById(R.id.back_iv);
        mClipView.setClipStrokeColor(Color.WHITE);

        return true;
    }

    //UI相关方法，-----------------------------------------end……

    //基础类数据和视频相关方法start--……-----------------------------------------

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Validation runs in three steps, each showing a toast and finishing on failure: a missing
        // config, an input path that is null or names no file, and a non-positive output duration.
        CropConfig CropConfig = intent == null ? null : (CropConfig) intent.getSerializableExtra(KEY_CONFIG);
        if (CropConfig == null) {
            showToast(R.string.video_crop_ex_param_error);
            finish();
            return;
        }
        mCropConfig = CropConfig;
        mInputVideoPath = CropConfig.getInputVideoPath();
        mOutputDurationMS = CropConfig.getOutputVideoDurationMs();
        mOutputWidth = CropConfig.getOutputVideoWidth();
        mOutputHeight = CropConfig.getOutputVideoHeight();
        mCropType = CropConfig.getCropType();
        mOutputBitRate = CropConfig.getOutputBitrate();
        mOutputVideoPath = CropConfig.getOutputVideoPath();
        mFixProgress = CropConfig.isFixProgress();

        if (mInputVideoPath == null || !new File(mInputVideoPath).exists()) {
            showToast(String.format(getString(R.string.video_crop_ex_video_no_find),mInputVideoPath));
            finish();
            return;
        }

        // A duration of zero or less is rejected, so past this check mNeedCropDuration is true.
        mNeedCropDuration = mOutputDurationMS > 0;
        if (!mNeedCropDuration) {
            showToast(R.string.video_crop_ex_all_params_error);
            finish();
            return;
        }

        // Only CROP_TYPE_NONE skips the size crop; then the overlay is hidden and the trim button
        // returns just the time range.
        mNeedCropSize = mCropType != CROP_TYPE_NONE;
        if (!mNeedCropSize) {
            mClipView.setVisibility(View.GONE);
        }

        // The extractor is opened once here and later handed to VideoTrimAdapter to produce the
        // thumbnail strip.
        mFrameExtractor = new FrameExtractor();
        mFrameExtractor.setDataSource(mInputVideoPath);
    }

    @Override
    public void onResume() {
        super.onResume();
        onVideoRunInForeground();
        // Metadata is fetched on every resume while no trim is running. Returning to the page
        // therefore reloads the selection from the config, rebuilds the thumbnail adapter and
        // restarts playback.
        if (!mIsTriming) {
            getVideoMeta(mInputVideoPath);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only pauses playback; a running crop is left alone.
        onVideoRunInBackground();
    }

    private void getVideoMeta(String videoPath) {
        // The listener nulls mGetVideoMetadataTask when done so onDestroy only cancels a task
        // still pending; an error finishes the page because no size or duration is known.
        mGetVideoMetadataTask = new GetVideoMetadataTask(new GetVideoMetadataTask.OnTaskResultListener() {
            @Override
            public void onPostError(Exception ex) {
                Logger.logError(TAG, "onPostError", ex);
                mGetVideoMetadataTask = null;
                VideoCropActivity.this.finish();
            }

            @Override
            public void onPostResult(VideoMetadata videoMetadata) {
                Logger.logFormat(TAG, "onPostResult metadata=%s", videoMetadata.toString());
                mGetVideoMetadataTask = null;
                onGetVideoMetaSuccess(videoMetadata);
            }
        });
        mGetVideoMetadataTask.execute(videoPath);
    }


    /**
     * Applies the metadata in a fixed order: duration and seek bar, bitrate fallback, thumbnail
     * adapter, preview sizing, then playback.
     */
    public void onGetVideoMetaSuccess(VideoMetadata videoMetadata) {
        Logger.log(TAG, "onGetVideoMetaSuccess videoMeta=" + videoMetadata.toString());
        //真实的宽度和高度
        mRealWidth = videoMetadata.getRealWidth(); // 当前视频的真实大小
        mRealHeight = videoMetadata.getRealHeight();

        // 需要处理裁剪时间
        if (mNeedCropDuration) {
            //裁剪时长处理
            if (mOutputDurationMS > videoMetadata.durationMs) {
                // A requested output longer than the video is clamped, e.g. 30000 ms asked of a
                // 12000 ms clip becomes 12000 ms.
                mOutputDurationMS = (int) videoMetadata.durationMs;
            }

            mRealDurationMS = (int) videoMetadata.durationMs;
            setSelectedTime((int) mOutputDurationMS);  // 初始化裁剪时长

            if (mFixProgress) {  // 固定时长控件
                mStartPositionMs = (int) mCropConfig.getOutputStartTimeMs();
                mEndPositionMs = mStartPositionMs + (int) mOutputDurationMS;
                // In fixed mode the thumbs keep a constant gap equal to the output's share of the
                // video, e.g. 15000 / 60000 gives 0.25.
                mSeekBar.setProgressMinDiff((float) mOutputDurationMS / mRealDurationMS);
                mSeekBar.setFixProgress(true);
            } else {
                mStartPositionMs = (int) mCropConfig.getOutputStartTimeMs();
                mEndPositionMs = mStartPositionMs + (int) mOutputDurationMS;
                // The minimum gap is one second as a fraction of the video, e.g. 1000 / 60000,
                // about 0.0167, for a one-minute clip.
                mSeekBar.setProgressMinDiff(1000f / mRealDurationMS); //最小间隔为1秒
                mSeekBar.setProgress(0f, 1.0f);
                mSeekBar.setFixProgress(false);
            }
            // 有起始时间不为零，应用指定起始时间
            if (mStartPositionMs != 0) {
                // Thumb positions are fractions of the full duration, e.g. start 5000 and end
                // 15000 of 60000 ms give about 0.083 and 0.25.
                mSeekBar.setProgress((float) mStartPositionMs / videoMetadata.durationMs, (float) mEndPositionMs / videoMetadata.durationMs);
            }
        } else {
            mSeekBar.setVisibility(View.INVISIBLE);
        }

        // A missing or non-positive requested bitrate falls back to the source bitrate.
        if (mOutputBitRate <= 0) {
            mOutputBitRate = (int) videoMetadata.bitrate;
        }

        //初始化adapter
        mAdapter = new VideoTrimAdapter(this, (int) videoMetadata.durationMs, mFrameExtractor);
        mHorListView.setAdapter(mAdapter);

        //调整视频的尺寸
        View parent = (View) mTextureViewContainer.getParent();
        if (parent.getWidth() == 0 && parent.getHeight() == 0) {
            // The size comes before the page's first layout: the preview takes its parent's size once it has one.
            parent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                    // The listener removes itself so only the first layout with a size triggers
                    // resizeView.
                    v.removeOnLayoutChangeListener(this);
                    resizeView();
                }
            });
        } else {
            resizeView();
        }
        //开始播放视频
        playVideo();
    }

    private void initVideoPlayer() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Looping keeps the preview running for as long as the page is open.
                mp.setLooping(true);
            }
        });
    }

    /**
     * 初始化并播放视频
     */
    private void playVideo() {
        // Errors from the video view are logged and shown as a toast; the page stays open without
        // a preview.
        try {
            initVideoPlayer();
            mVideoView.setVideoPath(mInputVideoPath);
            mVideoView.start();
        } catch (Exception e) {
            Logger.logError(TAG, "playVideo error", e);
            showToast(R.string.video_crop_ex_video_player_error);
        }
    }

    private void onVideoPause() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    /**
     * Restarts the paused preview after a failed or cancelled crop.
     */
    private void onVideoResume() {
        if (mVideoView != null) {
            mVideoView.start();
        }
    }

    private void onVideoRunInForeground() {
        // While a crop is running the preview stays paused when the page comes back.
        if (!mIsTriming) {
            if (mVideoView != null) {
                mVideoView.resume();
            }
        }
    }

    private void onVideoRunInBackground() {
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }
    //基础类数据和视频相关方法-----------------------------------------end……


    //裁剪相关的业务数据和方法start--……-----------------------------------------
    // 是否固定裁剪时长（seekbar两端间距固定）
    public boolean mFixProgress;

    // 进度回调
    @Override
    public void onProgress(final float progress) {
        // Progress is only written to the log here.
        Log.e(TAG,"Cropper progress: "+progress);

    }

    @Override
    public void onExtraInfo(int decodeType, String extraInfo) {

    }

    @Override
    public void onFakeProgress(int progress, int loop, int type) {
        // Fake progress values take the same path as real ones, widened from int to float.
        onProgress(progress);
    }

    //完成回调
    @Override
    public void onEnd() {

        // The result handling is posted to the UI thread because it touches dialogs and views and
        // finishes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Success is judged by the output file existing, not by the callback alone;
                // otherwise the page stays open with playback resumed so the user can try again.
                if (mOutputVideoPath != null && new File(mOutputVideoPath).exists()) {
                    mIsTriming = false;
                    onProgress(100);
                    dismissCancelTrimDialog();
                    dismissProgressDialog();

                    Intent intent = new Intent();
                    intent.putExtra(KEY_OUTPUT_VIDEO_PATH, mOutputVideoPath);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    mIsTriming = false;
                    showToast(getString(R.string.video_crop_ex_crop_fail));
                    dismissCancelTrimDialog();
                    dismissProgressDialog();
                    onVideoResume();
                }
            }
        });
    }

    //错误
    @Override
    public void onError(final int errorCode, final String errorDesc) {

        // Same cleanup as a failed onEnd, with the cropper's code and description appended to the
        // toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsTriming = false;
                showToast(getString(R.string.video_crop_ex_crop_fail) + ":" + errorCode + ", " + errorDesc);
                dismissCancelTrimDialog();
                dismissProgressDialog();
                onVideoResume();
            }
        });
    }

    /**
     * 根据视频的尺寸和执行裁剪的方式设置裁剪区域view
     */
    private void resizeView() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mTextureViewContainer.getLayoutParams();   //视频预览区域布局
        // The preview container and the clip overlay get the same size, so overlay coordinates
        // line up with the preview.
        RelativeLayout.LayoutParams clipParams = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);  //裁剪功能区域，和预览区域自适应布局保持一致

        // Landscape or square videos fill the parent's width and portrait ones its height, keeping
        // the aspect ratio; e.g. a 1920x1080 video in a 1080-wide parent becomes 1080x607.
        boolean horizontalOriention = mRealWidth >= mRealHeight;                    //根据横纵参数确定大小调整的基准

        //根据横纵方向撑满父布局，并在另一方向上居中
        if (horizontalOriention) {
            clipParams.width = layoutParams.width = ((ViewGroup) (mTextureViewContainer.getParent())).getWidth();
            clipParams.height = layoutParams.height = (int) (layoutParams.width * mRealHeight / mRealWidth);
            clipParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        } else {
            clipParams.height = layoutParams.height = ((ViewGroup) (mTextureViewContainer.getParent())).getHeight();
            clipParams.width = layoutParams.width = (int) (layoutParams.height * mRealWidth / mRealHeight);
            clipParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }

        mTextureViewContainer.setLayoutParams(layoutParams);       //视频播放区域的控件大小

        mClipView.setLayoutParams(clipParams);                     //裁剪功能显示区域的控件大小

        //------设置裁剪区域
        if (!mNeedCropSize) {
            mClipView.setVisibility(View.GONE);
        } else {
            if (mCropType == CROP_TYPE_SIZE) {  //普通尺寸裁剪
                // Missing output dimensions fall back to the video's real size.
                if (mOutputWidth <= 0 || mOutputHeight <= 0) {   //输出视频的尺寸信息未知，将真实尺寸作为裁剪的尺寸
                    mOutputWidth = (int) mRealWidth;
                    mOutputHeight = (int) mRealHeight;
                }

                // Odd sizes are rounded down to even, e.g. 721x401 becomes 720x400.
                if (mOutputWidth % 2 == 1) {                   //如果输出的尺寸信息不是偶数，则自动调整为偶数
                    mOutputWidth = mOutputWidth - 1;
                }

                if (mOutputHeight % 2 == 1) {                  //如果输出的尺寸信息不是偶数，则自动调整为偶数
                    mOutputHeight = mOutputHeight - 1;
                }

                // Example: a 1080-wide preview of a 1920-wide video gives 0.5625, so a 720x400
                // output shows as a 405x225 window.
                float ratio = clipParams.width / mRealWidth;    //真实的视频相比于预览区域的缩放比例，这样真实的裁剪区域可以通过缩放准确计算出来
                int desireWidth = (int) (mOutputWidth * ratio);  //最后期望的裁剪窗口的宽度
                int desireHeight = (int) (mOutputHeight * ratio);          //最后期望的裁剪窗口的高度

                mClipView.setClipSize(desireWidth, desireHeight);
                mClipView.setRatioMode(ClipView.MODE_FIX_SIZE);  //普通尺寸模式
            } else if (mCropType == CROP_TYPE_RATIO || mCropType == CROP_TYPE_RATIO_SIZE) {  //按照比例/比例和尺寸裁剪
                // Unlike CROP_TYPE_SIZE, the output width and height are passed here without
                // scaling to the preview.
                mClipView.setClipSize(mOutputWidth, mOutputHeight);
                //固定比例
                mClipView.setRatioMode(ClipView.MODE_FIX_RATIO);
            } else {
                //自由比例
                mClipView.setRatioMode(ClipView.MODE_FREE);
            }
        }
    }

    //选中时长的文案显示
    private void setSelectedTime(int time) {
        // Caps the shown time at the video length, then formats whole seconds: 75000 ms shows 1
        // minute 15 seconds, 60000 ms only 1 minute, and anything under 1000 ms shows 0 seconds.
        time = time > mRealDurationMS ? mRealDurationMS : time;
        int clipTime = time / 1000;//time是毫秒,转换成秒+可能的min部分
        String selectedTime = getString(R.string.video_crop_ex_had_select) +
                (clipTime / 60 > 0 ? (clipTime / 60 + getString(R.string.video_crop_ex_min)) : "")
                + (clipTime % 60 > 0 || (clipTime / 60 == 0 && clipTime % 60 == 0) ? (clipTime % 60 + getString(R.string.video_crop_ex_second)) : "");
        mSelectedTime.setText(selectedTime);
    }

    //执行裁剪
    private void requestTrimTaskStart() {
        //需要先判断是不是正在剪辑
        if (mIsTriming) {
            // Rejects a second tap while an encode is running.
            showToast(R.string.video_crop_ing_tips);
            return;
        }

        if (!mNeedCropSize) {  // 不需要调整视频尺寸
            // Without a size crop nothing is encoded; the selected range in milliseconds is
            // returned as the result.
            Intent intent = new Intent();
            intent.putExtra(KEY_CLIP_START_TIME, mStartPositionMs);
            intent.putExtra(KEY_CLIP_END_TIME,  mEndPositionMs);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }

        //sd卡可用空间检查
        if (VCUtils.getSDCacheAvailableSize(this) < AVAILABLE_SD_CARD_THRESHOLD_VALUE) {
            // Encoding is not started when VCUtils reports less free cache space than
            // AVAILABLE_SD_CARD_THRESHOLD_VALUE.
            showNoEnoughAvailableSizeDialog();
            return;
        }
        // Both loaded metadata and a laid-out preview are needed because the rectangle is scaled
        // by mRealWidth over the container width below.
        if (mRealWidth == 0 || mRealHeight == 0 || mTextureViewContainer.getWidth() == 0 || mTextureViewContainer.getHeight() == 0) { //视频尺寸信息错误
            showToast(R.string.video_crop_param_error);
            return;
        }

        // Missing parent directories are created first; a parent that still cannot be written to
        // stops the crop.
        File outputFile = new File(mOutputVideoPath);
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }
        if (!outputFile.getParentFile().canWrite()) {
            showToast(R.string.video_crop_ex_video_path_invalid); //输出地址不可写
            return;
        }

        //开始执行裁剪
        mIsTriming = true;
        // The cropper is created once and reused for later attempts; onDestroy cancels and
        // releases it.
        if (mMyCropper == null) {  // 创建裁剪工具类
            mMyCropper = new MyVideoCropper();
            mMyCropper.setCropperListener(this);
        }
        Logger.log(TAG,"ffmpeg startTime: "+mStartPositionMs+", endTime:"+mEndPositionMs);
        if (mNeedCropSize) {    //需要进行尺寸裁剪
            Rect clipRect = mClipView.getClipRect();
            // Maps the overlay rectangle from preview pixels to video pixels, e.g. a 1080-wide
            // preview of a 1920-wide video gives about 1.778, so a left edge of 540 becomes about
            // 960.
            float ratio = mRealWidth / mTextureViewContainer.getWidth();
            int x = (int) (clipRect.left * ratio);
            int y = (int) (clipRect.top * ratio);
            int cropWidth = (int) (clipRect.width() * ratio);
            int cropHeight = (int) (clipRect.height() * ratio);
            Rect rect = new Rect(x, y, x + cropWidth, y + cropHeight);

            int outputWidth;
            int outputHeight;
            // Size modes encode to the requested output size; the other modes use the crop size
            // itself, rounded down to even, e.g. 405x227 becomes 404x226.
            if(mCropType == CROP_TYPE_SIZE || mCropType == CROP_TYPE_RATIO_SIZE) {
                outputWidth = mOutputWidth;
                outputHeight = mOutputHeight;
            }else {  // 自由裁剪和按照比例裁剪，输出尺寸取裁剪区域尺寸并调整为偶数
                outputWidth = cropWidth % 2 == 1 ? cropWidth - 1 : cropWidth;
                outputHeight = cropHeight % 2 == 1 ? cropHeight - 1: cropHeight;
            }

            if (mNeedCropDuration) {   //需要裁剪时间范围
                // Times go to the cropper in seconds as floats, e.g. 2500 to 7500 ms becomes start
                // 2.5 and length 5.0.
                mMyCropper.startCrop(mInputVideoPath, mStartPositionMs / 1000f,
                        (mEndPositionMs - mStartPositionMs) / 1000f, rect, outputWidth, outputHeight, mOutputBitRate,
                        mOutputVideoPath);
            } else {      //时间范围不需要调整
                mMyCropper.startCrop(mInputVideoPath, rect, mOutputWidth, mOutputHeight, mOutputBitRate,
                        mOutputVideoPath);
            }
        } else {
            //时长裁剪，参数单位为秒
            mMyCropper.startCrop(mInputVideoPath, mStartPositionMs / 1000, (mEndPositionMs - mStartPositionMs) / 1000,
                    mOutputBitRate,
                    mOutputVideoPath);
        }
        // The dialog appears after the cropper is started and pauses the preview.
        showProgressDialog(); //显示加载进度
    }

    //裁剪相关的业务数据和方法-----------------------------------------end……


    //视频裁剪过程的加载状态对话框相关start--……-----------------------------------------


    //显示进入剪辑的等待加载对话框
    private void showProgressDialog() {
        // Created once and reused; the registered cancel listener has an empty body.
        if (mTrimProgDialog == null) {
            mTrimProgDialog = new VeLoadingDialog();
            mTrimProgDialog.setCancelListener(new VeLoadingDialog.IVeLoadingCancelListener() {
                @Override
                public void onDismiss(@FilePath VeLoadingDialog veLoadingDialog) {

                }
            });
        }
        mTrimProgDialog.show(VideoCropActivity.this, "crop video loading progress");
        onVideoPause();
    }

    //退出裁剪页
    private void showExitConfirmationDialog() {
        // Confirming finishes without calling setResult, so the caller sees the default canceled
        // result.
        new AlertDialog.Builder(this)
            .setMessage(R.string.video_crop_exit_tips)
            .setPositiveButton(R.string.video_crop_confirm, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })
            .setNegativeButton(R.string.video_crop_exit_cancel, null)
            .show();
    }

    //提示当前磁盘空间不足
    private void showNoEnoughAvailableSizeDialog() {
        // Not cancelable by back or an outside touch; its single button only closes it.
        new AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage(getString(R.string.video_crop_not_enough_space_tips))
            .setPositiveButton(R.string.video_crop_permission_ok, null).show();
    }

    //取消裁剪
    private void showCancelTrimDialog() {
        mTrimCancelDialog = new AlertDialog.Builder(this)
            .setMessage(R.string.video_crop_cancel_tips)
            .setNegativeButton(R.string.video_crop_cancel, null)
            .setPositiveButton(R.string.video_crop_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // mIsTriming is cleared before the cropper is cancelled, so a new trim is
                    // accepted right away, and the preview restarts.
                    mIsTriming = false;
                    if (mMyCropper != null) {
                        mMyCropper.cancel();
                    }
                    onVideoResume();
                    dismissProgressDialog();
                }
            }).create();
        mTrimCancelDialog.show();
    }

    //关闭加载进度对话框
    private void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is no longer showing; the instance is
        // kept for reuse.
        if (mTrimProgDialog != null && mTrimProgDialog.isShowing()) {
            mTrimProgDialog.hide();
        }
    }
    //关闭取消裁减的对话框
    private void dismissCancelTrimDialog() {
        if (mTrimCancelDialog != null && mTrimCancelDialog.isShowing()) {
            mTrimCancelDialog.dismiss();
        }
    }
    //视频裁剪过程的加载状态对话框相关-----------------------------------------end……

    //界面操作相关
    //界面相关的点击事件
    @Override
    public void onClick(View v) {
        if (mTrimBtn == v) {
            // When neither crop is needed the page closes without setting a result.
            if (!mNeedCropSize && !mNeedCropDuration) {
                finish();
            } else {
                requestTrimTaskStart();
            }
        } else if (mBackBtn == v) {
            showExitConfirmationDialog();
        }
    }

    @Override
    public void onBackPressed() {

        // Back goes through the same confirmation as the back button instead of closing at once.
        showExitConfirmationDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // mVideoView is nulled after stopping, which is why the playback helpers check it for
        // null.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView = null;
        }

        if (mMyCropper != null) {
            // A crop in progress is cancelled before the cropper's resources are released.
            mMyCropper.cancel();
            mMyCropper.release();
        }

        if (mGetVideoMetadataTask != null && !mGetVideoMetadataTask.isCancelled()) {
            // Only a metadata task that is still pending is cancelled, with interruption allowed.
            mGetVideoMetadataTask.cancel(true);
        }
    }

    @Override
    public void onSeekBarValueChanged(float leftThumb, float rightThumb, int pressedThumb) {

        // Thumb values become milliseconds via the bar's maximum; e.g. with a maximum of 100 and a
        // 10000 ms video, thumbs at 20 and 60 give 2000 and 6000 ms.
        mStartPositionMs = (int) ((leftThumb / mSeekBar.getMaxProgress()) * mRealDurationMS);
        mEndPositionMs = (int) ((rightThumb / mSeekBar.getMaxProgress()) * mRealDurationMS);

        // A span longer than the output duration is cut from the end, e.g. 4000 ms against a 3000
        // ms limit moves the end to 5000 ms.
        if ((mEndPositionMs - mStartPositionMs) > mOutputDurationMS) {
            Log.e(TAG,"ffmpeg onSeekBarValueChanged 调整 startTime: "+mStartPositionMs+", endTime:"+mEndPositionMs+", output:"+mOutputDurationMS);
            mEndPositionMs = (int) (mStartPositionMs + mOutputDurationMS);
        }

        setSelectedTime(Math.round(mEndPositionMs - mStartPositionMs));
    }

    @Override
    public void onSeekBarThumbTouchUp(VideoSliceSeekBar.DraggingStatus lastTouchedStatus) {  // 更新起始时间选择后，video跳转到指定起始点继续播放
        // Playback jumps to the selected start only when the touch ends with the NONE status.
        if (lastTouchedStatus == VideoSliceSeekBar.DraggingStatus.NONE) {
            if (mVideoView != null) {
                mVideoView.seekTo(mStartPositionMs);
            }
        }
    }

}
