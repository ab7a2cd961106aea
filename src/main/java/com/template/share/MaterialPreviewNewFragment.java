/*
 * Hosts a material video preview in a fragment, falling back to a static cover image when no video
 * URL is given. onCreate copies the arguments into fields, and onCreateView and onViewCreated size
 * the player view. When a video URL exists, createVideoPlayer builds a VideoPerformer, binds it to
 * the player view and waits for the first global layout before calling setVideoPlayer.
 * setVideoPlayer attaches the texture and, 500 ms later, starts playback through PreviewHelper.
 * The first rendered frame sets mPlayerIsReady, which gates isPlaying and the progress-bar
 * resizing in reCheckRatio. The pause and resume lifecycle callbacks drive pausePreview and
 * resumePreview on the shared videoPerformer, and onDestroy releases it.
 */
package com.template.share;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.pojo.PreviewVideos;
import com.bumptech.glide.Glide;
import com.dralavo.vod.ui.StandardVodView;
import com.template.share.listener.widget.MaterialVideoPlayrStateView;
import com.template.share.widget.MaterialPreviewPlayerView;

import base.business.module.material.preview.PreviewHelper;
import app.core.share.callback.VideoPlayerViewCallBack;
import framework.base.util.DensityUtils;
import com.template.util.MaterialMediaPlayerProtocol;
import lib.core.util.StringUtils;
import base.video.player.option.OptionProvider;
import lib.shared.vod.config.PlayerConfigBuilder;
import base.video.player.performer.VideoPerformer;

import tv.athena.core.axis.Axis;

import infra.core.log.api.Logger;

/**
 * 素材详情页的 preview，创建 playerView 并显示封面
 */
public class MaterialPreviewNewFragment extends Fragment implements View.OnClickListener, MaterialMediaPlayerProtocol, TextureView.SurfaceTextureListener {


    /**
     * 播放地址
     */
    public static final String KEY_VIDEO_URL = "KEY_VIDEO_URL";

    /**
     * 播放地址 av1
     */
    public static final String KEY_VIDEO_URL_AV1 = "KEY_VIDEO_URL_AV1";

    /**
     * 封面
     */
    public static final String KEY_PREVIEW_URL = "KEY_PREVIEW_URL";

    /**
     * 作品视频预览
     */
    public static final String KEY_IS_RESULT = "KEY_IS_RESULT";

    /**
     * 新的进度条样式
     */
    public static final String KEY_NEW_PROGRESS_STYLE = "KEY_NEW_PROGRESS_STYLE";

    /**
     * 是否显示 Progress
     */
    public static final String KEY_SHOW_PROGRESS = "KEY_SHOW_PROGRESS";

    /**
     * 视频未覆盖区域颜色
     */
    public static final String KEY_CLEAR_COLOR = "KEY_CLEAR_COLOR";

    /**
     * Only the eight-argument newInstance sets this; the value is a ConstraintLayout dimension
     * ratio string, applied in onCreateView when it differs from "1:1".
     */
    public static final String KEY_DIMENSION_RATIO = "KEY_DIMENSION_RATIO";


    private static final String TAG = "MaterialPreviewNewFragment";

    //如果是作品页面 就需要高度为match_parent 默认宽高为1：1
    private boolean isResultPreview = false;

    //播放器是否准备好
    private boolean mPlayerIsReady = false;

    //是否显示进度条
    private boolean mShowProgressBar = true;

    /**
     * Set only by updateVideoRatio, so it stays 0 until then. reCheckRatio treats it as width
     * divided by height: a value below 1 (including 0) takes the portrait branch.
     */
    private float mRatio = 0.0f;

    /**
     * Boxed Boolean filled from getBoolean; it is auto-unboxed in the conditions of onCreateView
     * and reCheckRatio.
     */
    private Boolean mIsNewProgressStyle = false;

    /**
     * Read from KEY_CLEAR_COLOR in onCreate; stays black when the argument is absent.
     */
    private int mClearColor = Color.BLACK;

    /**
     * Compared against "1:1" in onCreateView; any other string switches the player to
     * ratio-constrained sizing.
     */
    private String mDimensionRatio = "1:1";

    //封面图
    public ImageView mCoverImageView;

    //播放按钮
    public MaterialVideoPlayrStateView mStartButton;

    //下方循环的进度条
    public ProgressBar mProgressBar;

    /**
     * Bound to the main looper so the dismiss runnable touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());


    //标记是被点击了暂停还是被动(失焦)暂停
    private boolean clickedToPause = false;

    //10dp转化的px
    private int dip10 = DensityUtils.dp2px(10);


    /**
     * Cleared to "" in onViewCreated when the AV1 URL does not contain this URL; only a non-empty
     * value here lets a player be created.
     */
    private String mVideoUrl;
    private String mVideoUrlAV1;


    private String mCoverUrl;

    /**
     * A single shared instance, so removeCallbacks in cancelDismissControlViewTimer can find and
     * drop a pending post.
     */
    private DismissControlViewRunnable mDissmissControlViewRunable = new DismissControlViewRunnable();


    private View mRoot;
    private MaterialPreviewPlayerView videoPlayer;

    /**
     * Null until createVideoPlayer runs and again after releaseMediaPlayer; every playback method
     * checks it before use.
     */
    private VideoPerformer videoPerformer = null;


    /**
     * Leaves show-progress, clear color and dimension ratio unset, so onCreate keeps their
     * defaults of true, black and "1:1".
     */
    public static MaterialPreviewNewFragment newInstance(String videoUrl, String videoUrlAV1, String previewUrl,
                                                         boolean isResult, boolean newProgressStyle) {
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_URL, videoUrl);
        args.putString(KEY_VIDEO_URL_AV1, videoUrlAV1);
        args.putString(KEY_PREVIEW_URL, previewUrl);
        args.putBoolean(KEY_IS_RESULT, isResult);
        args.putBoolean(KEY_NEW_PROGRESS_STYLE, newProgressStyle);
        MaterialPreviewNewFragment fragment = new MaterialPreviewNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Adds the show-progress flag and clear color; the dimension ratio stays at "1:1".
     */
    public static MaterialPreviewNewFragment newInstance(String videoUrl, String videoUrlAV1, String previewUrl,
                                                         boolean isResult, boolean newProgressStyle, boolean showProgress, int clearColor) {
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_URL, videoUrl);
        args.putString(KEY_VIDEO_URL_AV1, videoUrlAV1);
        args.putString(KEY_PREVIEW_URL, previewUrl);
        args.putBoolean(KEY_IS_RESULT, isResult);
        args.putBoolean(KEY_NEW_PROGRESS_STYLE, newProgressStyle);
        args.putBoolean(KEY_SHOW_PROGRESS, showProgress);
        args.putInt(KEY_CLEAR_COLOR, clearColor);
        MaterialPreviewNewFragment fragment = new MaterialPreviewNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Full variant; a ratio other than "1:1" makes onCreateView size the player by that ratio.
     */
    public static MaterialPreviewNewFragment newInstance(String videoUrl, String videoUrlAV1, String previewUrl,
                                                         boolean isResult, boolean newProgressStyle, boolean showProgress, int clearColor, String dimensionRatio) {
        Bundle args = new Bundle();
        args.putString(KEY_VIDEO_URL, videoUrl);
        args.putString(KEY_VIDEO_URL_AV1, videoUrlAV1);
        args.putString(KEY_PREVIEW_URL, previewUrl);
        args.putBoolean(KEY_IS_RESULT, isResult);
        args.putBoolean(KEY_NEW_PROGRESS_STYLE, newProgressStyle);
        args.putBoolean(KEY_SHOW_PROGRESS, showProgress);
        args.putInt(KEY_CLEAR_COLOR, clearColor);
        args.putString(KEY_DIMENSION_RATIO, dimensionRatio);
        MaterialPreviewNewFragment fragment = new MaterialPreviewNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delegates with the old progress style (false).
     */
    public static MaterialPreviewNewFragment newInstance(String videoUrl, String videoUrlAV1, String previewUrl,
                                                         boolean isResult) {
        return newInstance(videoUrl, videoUrlAV1, previewUrl, isResult, false);
    }


    /**
     * Stores no URLs, so onViewCreated finds both video URLs empty and a null cover URL; it then
     * loads no cover and creates no player.
     */
    public static MaterialPreviewNewFragment newInstance(boolean newProgressStyle) {
        Bundle args = new Bundle();
        args.putBoolean(KEY_NEW_PROGRESS_STYLE, newProgressStyle);
        MaterialPreviewNewFragment fragment = new MaterialPreviewNewFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments every field keeps its initializer value.
        if (bundle == null) {
            return;
        }
        // Each key is read only when present, so an absent key keeps the field default instead of
        // overwriting it with null or false.
        if (bundle.containsKey(KEY_VIDEO_URL)) {
            mVideoUrl = bundle.getString(KEY_VIDEO_URL);
        }
        if (bundle.containsKey(KEY_VIDEO_URL_AV1)) {
            mVideoUrlAV1 = bundle.getString(KEY_VIDEO_URL_AV1);
        }
        if (bundle.containsKey(KEY_PREVIEW_URL)) {
            mCoverUrl = bundle.getString(KEY_PREVIEW_URL);
        }
        if (bundle.containsKey(KEY_IS_RESULT)) {
            isResultPreview = bundle.getBoolean(KEY_IS_RESULT);
        }
        if (bundle.containsKey(KEY_NEW_PROGRESS_STYLE)) {
            mIsNewProgressStyle = bundle.getBoolean(KEY_NEW_PROGRESS_STYLE);
        }
        if (bundle.containsKey(KEY_SHOW_PROGRESS)) {
            mShowProgressBar = bundle.getBoolean(KEY_SHOW_PROGRESS);
        }

        if (bundle.containsKey(KEY_CLEAR_COLOR)) {
            mClearColor = bundle.getInt(KEY_CLEAR_COLOR);
        }

        if (bundle.containsKey(KEY_DIMENSION_RATIO)) {
            mDimensionRatio = bundle.getString(KEY_DIMENSION_RATIO);
        }

    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params do not come from the container.
        mRoot = inflater.inflate(R.layout.material_previwer_new_fragment, null);
        mCoverImageView = (ImageView) mRoot.findViewById(R.id.cover);
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.bottom_progressbar);
        videoPlayer = (MaterialPreviewPlayerView) mRoot.findViewById(R.id.videoPlayer);
        if (mShowProgressBar) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        mStartButton = (MaterialVideoPlayrStateView) mRoot.findViewById(R.id.state_view);
        mStartButton.setOnClickListener(this);
        // getContext is checked because ContextCompat needs a context for the drawable lookup.
        if (mIsNewProgressStyle && getContext() != null) {
            mProgressBar.setProgressDrawable(ContextCompat.getDrawable(getContext(), R.drawable.new_post_progress));
        }

        // Setting width and height to 0 (match constraint) lets ConstraintLayout derive the player
        // size from the ratio, e.g. "9:16".
        if (!mDimensionRatio.equals("1:1")) {
            ConstraintLayout.LayoutParams temp = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            temp.dimensionRatio = mDimensionRatio;
            temp.width = 0;
            temp.height = 0;
            videoPlayer.setLayoutParams(temp);
        }
        return mRoot;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The result preview overrides any ratio set in onCreateView: the ratio is cleared and -1
        // (MATCH_PARENT) makes the player fill its parent.
        if (isResultPreview) {
            ConstraintLayout.LayoutParams temp = (ConstraintLayout.LayoutParams) videoPlayer.getLayoutParams();
            temp.dimensionRatio = null;
            temp.width = -1;
            temp.height = -1;
            videoPlayer.setLayoutParams(temp);
        }

        // The AV1 URL is kept only when it contains the plain URL as a substring; otherwise it is
        // dropped and only the plain URL plays.
        if (!TextUtils.isEmpty(mVideoUrl) && !TextUtils.isEmpty(mVideoUrlAV1) && !mVideoUrlAV1.contains(mVideoUrl)) {
            //url 有变更 放弃 av1
            mVideoUrlAV1 = "";
        }
        // With no video at all, only the cover is loaded, through the image service looked up via
        // Axis, and only when both the service and the cover URL are non-null.
        if (TextUtils.isEmpty(mVideoUrl) && TextUtils.isEmpty(mVideoUrlAV1)) {
            IImageService imageService = Axis.Companion.getService(IImageService.class);
            if (imageService != null && mCoverUrl != null) {
                imageService.universalLoadUrl(mCoverUrl, mCoverImageView, 0,
                        false, false, 3);
            }
        } else {
            // Also reached when only the AV1 URL is set, but setUpMedialPlayer and
            // createVideoPlayer both require a non-empty mVideoUrl, so in that case nothing is
            // created.
            setUpMedialPlayer(mVideoUrl);
        }
    }

    //播放器配置提供者
    public class FixedOptionProvider implements OptionProvider {
        @Override
        public int getOption() {
            return 1;
        }
    }


    //1 创建获取视频资源后,需要创建player
    private void createVideoPlayer() {
        if (!TextUtils.isEmpty(mVideoUrl)) {
            FixedOptionProvider fixedOptionProvider = new FixedOptionProvider();
            releaseMediaPlayer();
            videoPerformer = new VideoPerformer(getActivity(), new PlayerConfigBuilder().build(), fixedOptionProvider);
            videoPerformer.init();

            videoPerformer.bindPlayerView(videoPlayer);

            //绑定 VideoPlayer 与 Player
            videoPlayer.setViewAction(videoPerformer);
            videoPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (null != videoPlayer) {
                        // The listener removes itself on the first callback, so setVideoPlayer
                        // runs once per created player.
                        videoPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (TextUtils.isEmpty(mVideoUrl)) {
                            mVideoUrl = getArguments().getString(KEY_VIDEO_URL);
                        }
                        setVideoPlayer(videoPlayer, mVideoUrl, mCoverUrl, null);
                    }
                }
            });
        }
    }

    //设置封面url, 播放url
    private void setVideoPlayer(StandardVodView player, final String videoUrl, final String coverUrl, PreviewVideos previewVideos) {
        // The layout callback can arrive after the fragment is detached or the performer is
        // released; both cases stop here.
        if (!isAdded()) {
            return;
        }
        if (null == videoPerformer) {
            return;
        }
        //有封面时显示封面
        if (!TextUtils.isEmpty(coverUrl)) {
            player.addCoverView(createThumbView(coverUrl));
        }

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The texture view is added into the player's texture container, filling it and centered.
        videoPerformer.attachTextureView(player.getTextureParent(), layoutParams);

        if (videoPlayer != null) {
            // Player progress callbacks feed handlePlayTimeChange to drive the bottom bar.
            videoPlayer.setProgressListener(new MaterialPreviewPlayerView.ProgressListener() {
                @Override
                public void onProgressUpdate(int totalTime, int currentProgress) {
                    handlePlayTimeChange(currentProgress, totalTime);
                }
            });
        }
        // After 500 ms, a resumed fragment installs the error and first-frame callbacks and starts
        // playback with the AV1 alternative. Otherwise it only prepares videoUrl, and the later
        // onResume starts playback through resumePreview.
        player.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isResumed()) {
                    if (videoPlayer != null) {
                        videoPlayer.setVideoPlayerViewCallBack(new VideoPlayerViewCallBack() {

                            @Override
                            public boolean onErrorAutoRetry(@NonNull String url, int what, int extra) {
                                // Playback errors go to PreviewHelper with the failing url and the
                                // original videoUrl; its boolean result is returned to the player
                                // as this callback's answer.
                                return PreviewHelper.Companion.onPlayError(videoPerformer,
                                        url, videoUrl, "", null);
                            }

                            @Override
                            public void onFirstFrameShow() {
                                // The first frame is what sets mPlayerIsReady.
                                handleFirstFrameShow();
                            }
                        });
                        PreviewVideos videos = new PreviewVideos();
                        videos.setAv1(mVideoUrlAV1);
                        PreviewHelper.Companion.startPlay(videoPerformer,
                                mVideoUrl, "", videos);
                    }
                } else {
                    if (null != videoPerformer) {
                        videoPerformer.prepare(videoUrl);
                    }
                }
            }
        }, 500);
    }


    /**
     * 创建播放器封面
     */
    private ImageView createThumbView(String coverUrl) {
        ImageView imageView = new ImageView(getActivity());
        // Sized to the player's current pixel size, which is only meaningful after layout; that is
        // why setVideoPlayer is deferred to the global layout callback.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(videoPlayer.getWidth(), videoPlayer.getHeight()));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (TextUtils.isEmpty(coverUrl)) {
            imageView.setBackgroundColor(Color.BLACK);
        } else {
            // Glide.with(this) ties the image request to this fragment's lifecycle.
            Glide.with(this).load(coverUrl).fitCenter().into(imageView);
        }
        return imageView;
    }


    /**
     * 根据播放进度更新进度条
     */
    private void handlePlayTimeChange(int currentProgress, int totalTime) {
        // Updates only a visible bar; the value is a percentage, e.g. 3000 of 12000 gives 25. A
        // totalTime of 0 makes the float division yield NaN or infinity, which the int cast turns
        // into 0 or Integer.MAX_VALUE.
        if (mProgressBar.getVisibility() == View.VISIBLE) {
            mProgressBar.setProgress((int) ((float) currentProgress / totalTime * 100));
        }
    }

    private void hideAllWidget() {
        mStartButton.setVisibility(View.INVISIBLE);
    }

    /**
     * 开始隐藏交互的timer 为了在播放时2.5s后自动隐藏播放图标。
     */
    private void startDismissControlViewTimer() {
        // Cancelling first makes repeated calls restart the 2.5 s wait instead of stacking posts.
        cancelDismissControlViewTimer();
        mHandler.postDelayed(mDissmissControlViewRunable, 2500);
    }

    private void cancelDismissControlViewTimer() {
        if (mDissmissControlViewRunable != null) {
            mHandler.removeCallbacks(mDissmissControlViewRunable);
        }
    }

    private void updateStartImage() {
        // Until the first frame, isPlaying reports false, so the button shows the paused state.
        if (isPlaying()) {
            mStartButton.play();
        } else {
            mStartButton.pause();
        }
    }

    public class DismissControlViewRunnable implements Runnable {
        @Override
        public void run() {
            // Hides the control only if playback is still running when the timer fires and the
            // fragment is still attached to an Activity.
            if (mPlayerIsReady && isPlaying() && getContext() != null && (getContext() instanceof Activity)) {
                hideAllWidget();
            }
        }
    }


    @Override
    public void onClick(View view) {
        view.getId();
    }

    private void handleOnError(int errorCode) {
        Logger.error(TAG, "errorcode = " + errorCode);

    }

    /**
     * Hides the static cover once video is on screen, sets the ready flag, and reruns
     * reCheckRatio, which returns early until the flag is set.
     */
    private void handleFirstFrameShow() {
        mCoverImageView.setVisibility(View.INVISIBLE);
        mPlayerIsReady = true;
        reCheckRatio();
    }


    private void setUpMedialPlayer(String videoUrl) {
        Logger.infoFormat(TAG, "setUpMedialPlayer videoUrl=%s", videoUrl);
        // isAdded guards against creating a player for a detached fragment; an empty URL skips
        // creation entirely.
        if (isAdded() && !StringUtils.isEmpty(videoUrl)) {
            createVideoPlayer();
        }
    }


    // 暂停
    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the fragment leaves the foreground, regardless of how the pause
        // was triggered.
        pausePreview();
    }

    @Override
    public void onResume() {
        super.onResume();
        // clickedToPause suppresses a single automatic resume and is then reset, so the following
        // onResume resumes again.
        if (!clickedToPause) {
            resumePreview();
        }
        clickedToPause = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released in onDestroy, not onDestroyView, so it outlives view teardown
        // until the fragment itself is destroyed.
        releaseMediaPlayer();
    }


    private void changeUiToPlaying() {
        Logger.info(TAG, "changeUiToPlayingShow");
        mStartButton.setVisibility(View.INVISIBLE);
        mStartButton.play();
        mCoverImageView.setVisibility(View.INVISIBLE);
        // Sets the icon from the real playing state after the explicit play call.
        updateStartImage();
    }

    private void changeUiToPause() {
        Logger.info(TAG, "changeUiToPause");
        mStartButton.setVisibility(View.VISIBLE);
        mCoverImageView.setVisibility(View.INVISIBLE);
        updateStartImage();
    }

    @Override
    public boolean isPlaying() {
        // Reports false before the first frame even if the performer exists.
        if (videoPerformer == null || !mPlayerIsReady) {
            return false;
        }
        return videoPerformer.isPlaying();
    }

    //暂停播放
    @Override
    public void pausePreview() {
        Logger.info(TAG, "pausePreview");
        if (videoPerformer == null) {
            return;
        }
        // pause is called only while playing.
        if (videoPerformer.isPlaying()) {
            videoPerformer.pause();
        }
    }

    private void reCheckRatio() {
        if (videoPlayer == null) {
            return;
        }
        // Together with the next check, it requires the player to be ready; the ratio is then
        // applied once the player has a non-zero height.
        if (mRatio <= 0.0f && !mPlayerIsReady) {
            return;
        }
        if (!mPlayerIsReady) {
            return;
        }
        int videoFullHeight = videoPlayer.getHeight();
        if (videoFullHeight == 0 || mProgressBar == null) {
            //view还未加载完成;
            return;
        }
        // Portrait or unset ratio: the bar matches the video's displayed width, height times
        // ratio. For example, a height of 1600 px and a ratio of 0.5625 give 900 px; the new style
        // subtracts two dip10 insets and uses a 3 dp bar raised by dip10.
        if (mRatio < 1.0f) {
            if (mIsNewProgressStyle) {
                mProgressBar.getLayoutParams().width = (int) (videoFullHeight * mRatio) - dip10 * 2;
                ConstraintLayout.LayoutParams lpt = (ConstraintLayout.LayoutParams) mProgressBar.getLayoutParams();
                lpt.height = DensityUtils.dp2px(3);
                lpt.setMargins(0, 0, 0, dip10);
            } else {
                mProgressBar.getLayoutParams().width = (int) (videoFullHeight * mRatio);
            }

        } else {
            // Landscape or square: the video fills the width, so its displayed height is width
            // divided by ratio. Half the leftover height lifts the bar to the video's bottom edge.
            // For example, 1600 px height, 900 px width and ratio 1.5 give 600 px of video and a
            // 500 px margin, plus dip10 in the new style.
            int videoFullWidth = videoPlayer.getWidth();
            if (videoFullWidth != 0) {
                //由于进度和显示是在底部居中的，并且videoPlayer显示区域占满全屏
                //所以只要将margin设置为高度差一半的值就可以了

                if (mIsNewProgressStyle) {
                    mProgressBar.getLayoutParams().width = videoFullWidth - dip10 * 2;
                    mProgressBar.getLayoutParams().height = DensityUtils.dp2px(3);
                    ViewGroup.MarginLayoutParams lpt = (ViewGroup.MarginLayoutParams) mProgressBar.getLayoutParams();
                    lpt.setMargins(0, 0, 0, (int) ((videoFullHeight - videoFullWidth / mRatio) / 2f) + dip10);
                } else {
                    ((ViewGroup.MarginLayoutParams) mProgressBar.getLayoutParams()).setMargins(0, 0, 0, (int) ((videoFullHeight - videoFullWidth / mRatio) / 2f));
                }
            }
        }
        // The layout params were mutated in place, so a new layout pass is requested to apply
        // them.
        mProgressBar.requestLayout();
    }

    //强制恢复播放
    @Override
    public void forceResumePreview() {
        // Unlike onResume, this ignores clickedToPause.
        resumePreview();
    }

    //开始播放
    public void resumePreview() {
        Logger.info(TAG, "resumePreview");
        if (videoPerformer == null) {
            return;
        }
        // Starts playback only when not already playing, passing the AV1 URL as the alternative
        // source.
        if (!videoPerformer.isPlaying()) {
            PreviewVideos videos = new PreviewVideos();
            videos.setAv1(mVideoUrlAV1);
            PreviewHelper.Companion.startPlay(videoPerformer, mVideoUrl, "", videos);
        }
    }

    //标记是否为点击暂停
    public void setClickToPause(Boolean flag) {
        // Consumed and reset by the next onResume.
        clickedToPause = flag;
    }

    //更新视频比例
    public void updateVideoRatio(float ratio) {
        // A new ratio is applied immediately if the player is ready and laid out; otherwise the
        // first frame applies it.
        this.mRatio = ratio;
        reCheckRatio();
    }

    //隐藏进度条
    public void hideProgressbar(final boolean hide) {

        if (getActivity() == null || getActivity().getWindow() == null) {
            return;
        }
        // View.post runs the change on the UI thread, so this method can be called from any
        // thread.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (mProgressBar != null) {
                    if (hide) {
                        mProgressBar.setVisibility(View.GONE);
                    } else {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    @Override
    public boolean getVisibleRect(Rect thisFragmentVisibleRect) {
        if (videoPlayer == null) {
            return false;
        }
        // Fills the rect with the player's on-screen bounds and returns whether any part of it is
        // visible.
        return videoPlayer.getGlobalVisibleRect(thisFragmentVisibleRect);
    }

    public boolean isScrollVisibleRect(Rect thisFragmentVisibleRect) {
        // Also requires the fragment itself to be visible, not just the player's rect.
        return getVisibleRect(thisFragmentVisibleRect) && isVisible();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d("devtrace_", "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("devtrace_", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d("devtrace_", "onSurfaceTextureDestroyed");
        // Per TextureView's contract, returning false means the listener releases the
        // SurfaceTexture itself rather than the view.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("devtrace_", "onSurfaceTextureUpdated");
    }

    /**
     * 销毁当前播放器
     */
    public void releaseMediaPlayer() {
        Logger.info(TAG, "releaseCurrentVideos");
        if (videoPerformer != null) {
            videoPerformer.release();
        }
        // Clearing the flag and the reference turns isPlaying, pausePreview and resumePreview into
        // no-ops until createVideoPlayer builds a new performer.
        mPlayerIsReady = false;
        videoPerformer = null;
    }
}
