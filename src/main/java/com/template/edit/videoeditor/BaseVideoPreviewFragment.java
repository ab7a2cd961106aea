/*
 * Hosts a video preview: a BaseVideoView with a cover image over it and a play-button overlay,
 * driven through the handler from getHandler(). onViewCreated binds the views first, then
 * onActivityCreated reads the arguments to set path, music filter, cover, layout mode and A/V
 * sync, and wires the clicks; most other methods assume those views exist. The atomic isPlaying
 * flag is the shared play state: setPlaying keeps it, the button, the overlay and the registered
 * VideoPlaybackCallbacks in step, and restarts a 30 ms progress poll. start and resume play only
 * after a user click has set isUserTouch; forceStart and forceResume skip that gate.
 */
package com.template.edit.videoeditor;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.bi.baseapi.service.image.IImageService;
import com.template.edit.R;
import com.template.edit.videoeditor.widget.VePlayButton;
import com.ycloud.api.common.BaseVideoView;
import com.ycloud.svplayer.MediaPlayer;

import app.base.edit.video.callback.VideoPlaybackCallback;
import app.base.edit.video.model.VideoSize;
import app.base.log.util.Logger;
import app.media.api.capture.ScreenshotCallback;
import app.media.api.avatar.FaceMeshAvatarCallback;
import app.media.filter.session.PlayerFilterSessionWrapper;
import app.media.effect.MusicVideoFilter;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.athena.core.axis.Axis;

/**
 * preview fragment
 */
public class BaseVideoPreviewFragment extends VEBaseFragment implements View.OnClickListener {

    private static final String TAG = "BaseVideoPreviewFragment";

    /**
     * Bundle keys read once in onActivityCreated to configure the preview.
     */
    public static final String DATA_INIT_VIDEO_PATH = "data_init_video_path";
    public static final String DATA_INIT_MUSIC_PATH = "data_init_music_path";
    public static final String DATA_INIT_EFFECT_SOUND_PATH = "data_init_effect_sound_path";
    public static final String DATA_INIT_VIDEO_RATE = "data_init_video_rate";
    public static final String DATA_INIT_MUSIC_RATE = "data_init_music_rate";
    public static final String DATA_INIT_MUSIC_START_TIME = "data_init_music_start_time";
    public static final String DATA_INIT_LAYOUT_MODE = "data_init_music_layout_mode";
    public static final String DATA_INIT_VIDEO_BACKGROUND = "data_init_video_background";
    public static final String DATA_INIT_COVER_PATH = "data_init_cover_path";
    public static final String DATA_INIT_VIDEO_BEHAVIOR = "DATA_INIT_VIDEO_BEHAVIOR";
    public static final int DEFAULT_BACKGROUND = 0xffffff;
    public static final float DEGREE_360 = -360f;
    public static final float DEGREE_90 = -90f;

    private BaseVideoView mVideoView;
    private ImageView mCover;
    private FrameLayout mVideoContainer;
    private View mOperatorContainer;
    private VePlayButton mPlayButton;
    private TextView mPlayTips;
    /**
     * Loop flag used both by the completion handler (restart at the end) and by the progress poll
     * (cut at loopingDuration).
     */
    private boolean isLoop;
    /**
     * Cut-off in ms for looping; only values above 0 take effect, so the default -1 loops over the
     * whole clip.
     */
    private long loopingDuration = -1;
    /**
     * Set when a click paused playback; forceResume reads it to leave a user pause in place, then
     * clears it.
     */
    private boolean clickedToPause = false;
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private String mVideoPath = "";
    private List<VideoPlaybackCallback> mMediaCallbacks = new LinkedList<>();
    private boolean mRotateEnable = true;
    /**
     * False until the first handled click; start() and resume() do nothing while it is false, and
     * it decides whether the play tips show.
     */
    private boolean isUserTouch = false;
    private static final long DELAY_MILLIS = 30;
    /**
     * Polls every DELAY_MILLIS while playing, passing position and duration to each callback; once
     * the flag is false it stops reposting itself, and listenProgress must post it again.
     */
    public Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                int curPos = mVideoView.getCurrentVideoPostion();
                int duration = mVideoView.getDuration();
                for (VideoPlaybackCallback callback : mMediaCallbacks) {
                    callback.onProgress(curPos, duration);
                }
                // Trims the loop: with loopingDuration 5000, a poll at position 5010 pauses, seeks
                // to 0 and restarts, so playback never runs far past 5 s.
                if (isLoop && loopingDuration > 0 && curPos >= loopingDuration) {
                    mVideoView.pause();
                    mVideoView.seekTo(0);
                    mVideoView.start();
                }
                getHandler().postDelayed(this, DELAY_MILLIS);
            } else {
                Logger.e(TAG, "onProgress but not playing");
            }
        }
    };
    private float rotate = 0;
    /**
     * Whether playback was running when onPause stopped it (or as set by setLastPlaying), so
     * onResume can restart it.
     */
    private boolean isLastPlaying;
    private MusicVideoFilter mVideoFilter;
    private MaterialEditModel mMaterialEditModel;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getLifecycleActivity() != null) {
            mMaterialEditModel = ViewModelProviders.of(getLifecycleActivity()).get(MaterialEditModel.class);
        }

        int backgroud = DEFAULT_BACKGROUND;
        Bundle arguments = getArguments();
        if (arguments != null) {
            backgroud = arguments.getInt(DATA_INIT_VIDEO_BACKGROUND, DEFAULT_BACKGROUND);
            // Applies the launch arguments; a missing float or int key reads as 0, a missing
            // layout mode falls back to 1, and a missing path or cover is ignored.
            setVideoPath(arguments.getString(DATA_INIT_VIDEO_PATH));
            MusicVideoFilter videoFilter = new MusicVideoFilter(getContext());
            videoFilter.setMusicConfig(arguments.getString(DATA_INIT_MUSIC_PATH), arguments.getFloat(DATA_INIT_VIDEO_RATE), arguments.getFloat(DATA_INIT_MUSIC_RATE), arguments.getInt(DATA_INIT_MUSIC_START_TIME));
            setVideoFilter(videoFilter);
            setCover(arguments.getString(DATA_INIT_COVER_PATH));
            setVideoLayoutMode(arguments.getInt(DATA_INIT_LAYOUT_MODE, 1));
            int avSyncBehavior = arguments.getInt(DATA_INIT_VIDEO_BEHAVIOR);
            setAVSyncBehavior(avSyncBehavior);
            // On a fresh instance no click has yet set isUserTouch, so this start() returns
            // without playing; playback needs a click or forceStart().
            start();
        }
        // Runs even without arguments, so the view and cover then get DEFAULT_BACKGROUND.
        mVideoView.setBackGroundColor(backgroud);
        mCover.setBackgroundColor(backgroud);
        mVideoView.setOnClickListener(this);
        // Forwards the face-mesh render start to each registered callback as faceMeshAvatarLoaded.
        mVideoView.setFaceMeshAvatarCallBack(new FaceMeshAvatarCallback() {
            @Override
            public void onRenderStart() {
                for (VideoPlaybackCallback callback : mMediaCallbacks) {
                    callback.faceMeshAvatarLoaded();
                }
            }
        });
        mCover.setOnClickListener(this);
        mOperatorContainer.setOnClickListener(this);
    }

    /**
     * Passes the int straight to the view; a missing DATA_INIT_VIDEO_BEHAVIOR key arrives here as
     * 0.
     */
    public void setAVSyncBehavior(int avSyncBehavior) {
        Logger.e(TAG, "setAVSyncBehavior");
        mVideoView.setAVSyncBehavior(avSyncBehavior);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The video, the cover and the overlay all toggle play state; isUserTouch is set first so
        // resume() passes its gate and the tips stay hidden from then on.
        if (id == R.id.preview_video || id == R.id.preview_cover || id == R.id.operator_container) {
            isUserTouch = true;
            if (isPlaying()) {
                Logger.e(TAG, "Click to Pause");
                clickedToPause = true;
                pause();
            } else {
                Logger.e(TAG, "Click to Resume");
                clickedToPause = false;
                resume();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ve_base_video_preview_fragment, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.e(TAG, "onDestroy");
        // Stops polling, releases playback and detaches the listeners set in setVideoPath before
        // dropping the cover bitmap; the final removeCallbacksAndMessages also drops pending error
        // and render posts.
        if (mProgressRunnable != null) {
            getHandler().removeCallbacks(mProgressRunnable);
        }
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setOnRenderStartListener(null);
            mVideoView.setMediaPlayerListener(null);
        }
        if (mCover != null) {
            mCover.setImageBitmap(null);
        }

        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.e(TAG, "onPause %s", isPlaying);
        // onPause marks only a running preview for restart; a preview the user paused stays paused
        // after onResume.
        if (isPlaying()) {
            isLastPlaying = true;
            pause();
        }
        // Clearing the handler also stops the progress poll; forceResume in onResume posts it
        // again through setPlaying(true).
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e(TAG, "onResume %s", isLastPlaying);
        if (isLastPlaying) {
            forceResume();
            isLastPlaying = false;
        }
        // Hides a cover still showing while playback runs, e.g. when onPause cleared the
        // render-start post before its 80 ms delay ran.
        if (isPlaying.get() && mCover.getVisibility() == View.VISIBLE) {
            mCover.setVisibility(View.INVISIBLE);
            mCover.setImageDrawable(null);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mVideoView = view.findViewById(R.id.preview_video);
        // Applies a rotation setting made before the view existed; setRotateEnabled applies later
        // changes directly.
        if (mRotateEnable) {
            mVideoView.enableRotate(mRotateEnable);
            mVideoView.setRotateDirection(true);
        }
        mVideoView.setBackGroundColor(DEFAULT_BACKGROUND);
        mCover = view.findViewById(R.id.preview_cover);
        // The fragment root itself is the container that setVideoSize resizes and getVideoSize
        // measures.
        mVideoContainer = (FrameLayout) view;
        mOperatorContainer = view.findViewById(R.id.operator_container);
        mPlayButton = view.findViewById(R.id.start);
        mPlayTips = view.findViewById(R.id.start_tips);
    }


    /**
     * Runs the pause path, which records isLastPlaying, then the full teardown, without waiting
     * for the lifecycle.
     */
    public void release() {
        onPause();
        onDestroy();
    }

    public void setLoopDuration(long duration) {
        Logger.e(TAG, "setLoopDuration duration:" + duration);
        this.loopingDuration = duration;
    }

    public void setVolume(float video, float audio) {
        // The first value sets the clip's own volume and the second the background music volume.
        mVideoView.setVideoVolume(video);
        mVideoView.setBackgroundMusicVolume(audio);
    }

    private void handlePlayerMessage(Message msg) {
        // The message codes are named only by the log lines below; only the error, prepared and
        // completed cases change state or notify callbacks.
        switch (msg.what) {
            case 1:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_BUFFERING_START");
                break;
            case 2:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_BUFFERING_END");
                break;
            case -1:
                // error
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_ERROR");
                // The flag is cleared at once so polls and isPlaying() see the stop, while the
                // button, overlay and onStopPlay callbacks are updated in a later handler post.
                if (isPlaying.get()) {
                    isPlaying.set(false);
                }
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        setPlaying(false);
                    }
                });
                break;
            case 3:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_PREPARED");
                for (VideoPlaybackCallback callback : mMediaCallbacks) {
                    callback.onPrepared();
                }

                break;
            case 4:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_COMPLETED");
                // Reposts the progress poll; it continues only if playback is still flagged as
                // playing.
                listenProgress();
                if (isPlaying.get()) {
                    // Looping restarts the player without an explicit seek; otherwise the UI and
                    // callbacks switch to stopped.
                    if (isLoop) {
                        mVideoView.start();
                    } else {
                        setPlaying(false);
                    }
                }
                break;
            case 5:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_BUFFERING_UPDATE");
                break;
            case 6:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_SEEK_COMPLETED");
                break;
            case 7:
                Logger.e(TAG, "MediaPlayerListener.MSG_PLAY_PLAYING");
                break;
            default:
                break;
        }
    }

    private void listenProgress() {
        // Removing before posting keeps at most one pending poll, so repeated calls do not run the
        // runnable twice per interval.
        getHandler().removeCallbacks(mProgressRunnable);
        getHandler().postDelayed(mProgressRunnable, DELAY_MILLIS);
    }

    /**
     * The one place that updates the flag together with the button, overlay and callbacks;
     * starting also restarts the progress poll, while stopping leaves it to end on its next run.
     */
    private void setPlaying(boolean playing) {
        isPlaying.set(playing);
        updateStart(playing);
        if (playing) {
            for (VideoPlaybackCallback callback : mMediaCallbacks) {
                callback.onStartPlay();
            }
            listenProgress();
        } else {
            for (VideoPlaybackCallback callback : mMediaCallbacks) {
                callback.onStopPlay();
            }
        }
    }

    private void updateStart(boolean playing) {
        if (playing) {
            mPlayButton.play();
            mOperatorContainer.setVisibility(View.INVISIBLE);
        } else {
            mPlayButton.pause();
            mOperatorContainer.setVisibility(View.VISIBLE);
            // The tips are shown on stop only until the user has clicked once.
            if (isUserTouch) {
                mPlayTips.setVisibility(View.INVISIBLE);
            } else {
                mPlayTips.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleRenderStart(MediaPlayer mp) {
        Logger.e(TAG, "onRenderStart");
        // The cover is hidden 80 ms after render start rather than at once, and the edit model's
        // preview-render LiveData is then set to true; the callbacks below hear of the start
        // immediately.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCover.setVisibility(View.INVISIBLE);
                mCover.setImageDrawable(null);
                mMaterialEditModel.getPreviewRenderLiveData().setValue(true);
            }
        }, 80);

        for (VideoPlaybackCallback callback : mMediaCallbacks) {
            callback.onRenderStart();
        }
    }

    public void addVideoListener(VideoPlaybackCallback callback) {
        if (callback == null) {
            return;
        }
        // True when the list was empty, so polling is kicked off only for the first listener; a
        // duplicate callback is stored again and then gets each event twice.
        boolean hasCallback = mMediaCallbacks.isEmpty();
        mMediaCallbacks.add(callback);
        if (hasCallback) {
            listenProgress();
        }

    }

    public void removeVideoListener(VideoPlaybackCallback callback) {
        // Removes one occurrence; polling is cancelled once no listener remains, and
        // setPlaying(true) posts it again later.
        mMediaCallbacks.remove(callback);
        if (mMediaCallbacks.isEmpty()) {
            getHandler().removeCallbacks(mProgressRunnable);
        }
    }

    public void removeVideoListener() {
        mMediaCallbacks.clear();
        getHandler().removeCallbacks(mProgressRunnable);
    }

    public void pause() {
        Logger.e(TAG, "pause");
        mVideoView.pause();
        setPlaying(false);
    }

    public void forceResume() {
        Logger.e(TAG, "forceResume");
        try {
            // A pause made by clicking wins over a forced resume, and the flag is cleared either
            // way so the next forceResume plays.
            if (!clickedToPause) {
                mVideoView.start();
                setPlaying(true);
            }
            clickedToPause = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        // Unlike forceResume, this ignores clickedToPause but needs a prior click, and it hides
        // the cover before continuing from the current position.
        if (!isUserTouch) {
            return;
        }
        mCover.setVisibility(View.INVISIBLE);
        Logger.e(TAG, "resume");
        try {
            mVideoView.start();
            setPlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return isPlaying.get();
    }

    public void stop() {
        Logger.e(TAG, "stop");
        // pause() clears the flag, so the cover is shown over the paused frame.
        pause();
        if (!isPlaying.get()) {
            mCover.setVisibility(View.VISIBLE);
        }
    }

    public void stopDirectly() {
        // Pauses the player only: isPlaying, the button, the callbacks and the progress poll are
        // left as they were.
        mVideoView.pause();
    }

    public void setCover(String url) {
        // Null or blank URLs leave the current cover unchanged.
        if (url == null || url.trim().isEmpty()) {
            return;
        }
        IImageService service = Axis.Companion.getService(IImageService.class);
        service.loadUrl(url, mCover, -1);
    }

    /**
     * The bitmap is read for its size, so it must be non-null whenever the cover view exists; a
     * call before onViewCreated is ignored.
     */
    public void setCover(Bitmap bitmap) {
        if (mCover != null) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                mCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            mCover.setImageBitmap(bitmap);
        }
    }

    /**
     * Hands the drawable to the image service with a transparent placeholder; nothing happens
     * before the cover view is bound.
     */
    public void setCover(Drawable drawable) {
        if (mCover != null) {
            if (drawable.getIntrinsicWidth() > drawable.getIntrinsicHeight()) {
                mCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                mCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            IImageService service = Axis.Companion.getService(IImageService.class);
            service.universalLoadUrl(drawable, mCover, android.R.color.transparent,
                    false, false, -1);
        }
    }

    public void showCover() {
        mCover.setVisibility(View.VISIBLE);
    }

    public void takeSnapshot(ScreenshotCallback callback) {
        mVideoView.takeScreenShot(callback);
    }

    /**
     * 增加外部音效
     *
     * @return 音效句柄
     */
    public int addAudioFileToPlay(String audios, long type, long duration, boolean loop, long startAt) {
        return mVideoView.addAudioFileToPlay(audios, type, duration, loop, startAt);
    }

    /**
     * 暂停某个音效
     *
     * @param audio 播放音效句柄
     */
    public void stopPlayAudio(int audio, int type) {
        mVideoView.stopPlayAudio(audio, type);
    }

    /**
     * 移除某个音效
     *
     * @param audio 音效句柄
     */
    public void removeAudio(int audio) {
        mVideoView.removeAudio(audio);
    }

    /**
     * 移除某个音效
     *
     * @param audio   音效句柄
     */
    public void removeAudio(int audio, boolean isMusic) {
        mVideoView.removeAudio(audio, isMusic);
    }

    /**
     * 增加变声音效
     */
    public int addMagicAudioToPlay(int audio, String[] childIndex) {
        return mVideoView.addMagicAudioToPlay(audio, childIndex);
    }

    /**
     * 增加特效音效
     */
    public int addEffectAudioToPlay(int audio, String[] childIndex) {
        return mVideoView.addEffectAudioToPlay(audio, childIndex);
    }

    /**
     * 去掉声音
     */
    public int addErasureAudioToPlay(int audio) {
        return mVideoView.addErasureAudioToPlay(audio);
    }

    /**
     * 设置音效音量
     *
     * @param audio    音效句柄
     * @param volume 音效音量
     */
    public void setAudioVolume(int audio, float volume) {
        mVideoView.setAudioVolume(audio, volume);
    }

    /**
     * 开始循环渲染
     */
    public void startRepeatRender() {
        Logger.e(TAG, "startRepeatRender");
        mVideoView.startRepeatRender();
    }

    /**
     * 停止循环渲染
     */
    public void stopRepeatRender() {
        Logger.e(TAG, "stopRepeatRender");
        mVideoView.stopRepeatRender();
    }

    /**
     * 使能/禁用音效频率计算
     */
    public void enableAudioFrequencyCalculate(boolean enable) {
        if (mVideoView != null) {
            mVideoView.enableAudioFrequencyCalculate(enable);
        }
    }

    /**
     * 音效频率数据获取接口，视频视图不存在时返回 Integer.MIN_VALUE
     */
    public int audioFrequencyData(float[] data, int sizeLimit) {
        return mVideoView != null ? mVideoView.audioFrequencyData(data, sizeLimit) : Integer.MIN_VALUE;
    }

    /**
     * 获取当前视频的音效文件路径
     *
     * @return 返回当前视频的音效文件路径
     */
    public String getAudioFilePath() {
        return mVideoView.getAudioFilePath();
    }

    public void disableMagicAudioCache() {
        mVideoView.disableMagicAudioCache();
    }

    public boolean haveMicAudio() {
        return mVideoView.haveMicAudio();
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onErrorListener) {
        if (mVideoView != null) {
            mVideoView.setOnErrorListener(onErrorListener);
        }
    }

    /**
     * The choice is stored so onViewCreated applies it when the view is created later.
     */
    public void setRotateEnabled(boolean enabled) {
        Logger.e(TAG, "setRotateEnabled:" + enabled);
        mRotateEnable = enabled;
        if (mVideoView != null) {
            mVideoView.enableRotate(enabled);
        }
    }

    public void rotate() {
        // The field steps 0, -90, -180, -270 and back to 0, since Java's % keeps the dividend's
        // sign and -360 % -360 is -0.0; getRotate() reads the view's angle, not this field.
        rotate = (rotate + DEGREE_90) % DEGREE_360;
        mVideoView.startRotate();
    }

    public void setLastRotateAngle(int angle) {
        mVideoView.setLastRotateAngle(angle);
    }

    public void seekTo(long time) {
        Logger.e(TAG, "seekTo time:" + time);
        // The long is narrowed to int, so times above Integer.MAX_VALUE ms wrap.
        mVideoView.seekTo((int) time);
    }

    public float getRotate() {
        return mVideoView.getCurrentRotateAngle();
    }

    public void setVideoFilter(MusicVideoFilter videoFilter) {
        // Kept so getVideoFilter can return the filter last passed to the view.
        mVideoView.setVFilters(videoFilter);
        mVideoFilter = videoFilter;
    }

    public MusicVideoFilter getVideoFilter() {
        return mVideoFilter;
    }

    public PlayerFilterSessionWrapper getVideoFilterWrapper() {
        return mVideoView.getPlayerFilterSessionWrapper();
    }

    public void setVideoLayoutMode(int mode) {
        mVideoView.setLayoutMode(mode);
    }

    public void setLoopPlay(boolean loop) {
        Logger.e(TAG, "setLoopPlay loop:" + loop);
        isLoop = loop;
    }

    public int getCurrentVideoPosition() {
        return mVideoView.getCurrentVideoPostion();
    }

    public RectF getCurrentVideoRect() {
        return mVideoView.getCurrentVideoRect();
    }

    public Point getVideoPosition() {
        return new Point(mVideoView.getLeft(), mVideoView.getTop());
    }

    public int getDuration() {
        Logger.e(TAG, "getDuration");
        return mVideoView.getDuration();
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void setVideoPath(String videoPath) {
        // Null or empty paths are logged and ignored, leaving the previous path and listeners in
        // place.
        if (TextUtils.isEmpty(videoPath)) {
            Logger.warn(TAG, "setVideoPath videoPath is empty", "");
            return;
        }
        String previousVideoPath = mVideoPath;
        File previousFile = new File(previousVideoPath);
        File videoPathFile = new File(videoPath);
        // Looks for a model folder beside the video: for /a/b/clip.mp4 it checks
        // /a/b/model/of_face and passes it to the view only if it exists.
        String videoDir = new File(videoPath).getParent();
        File file = new File(videoDir + File.separator + "model" + File.separator + "of_face");
        if (file.exists()) {
            mVideoView.setOFModelPath(file.getPath());
        }
        mVideoView.setVideoPath(videoPath);
        mVideoPath = videoPath;
        // Player messages and render start are routed to this fragment each time a path is set.
        mVideoView.setMediaPlayerListener(msg -> handlePlayerMessage(msg));
        mVideoView.setOnRenderStartListener(mp -> handleRenderStart(mp));
        if (!isPlaying.get()) {
            mCover.setVisibility(View.VISIBLE);
        }
    }

    public BaseVideoView getVideoView() {
        return mVideoView;
    }

    public void setBackgroundColor(int color) {
        mVideoView.setBackGroundColor(color);
        mCover.setBackgroundColor(color);
    }


    public void setVideoSize(@Nullable Pair<VideoSize, VideoSize> size) {
        // A null pair is ignored; resizing happens only once the container view exists, applying
        // the container size first and then laying the video out at its own size.
        if (size == null) return;
        VideoSize videoSize = size.first;
        VideoSize containerSize = size.second;
        Logger.e(TAG, "setVideoSize videoSize: " + videoSize.toString() + ", containerSize:" + containerSize.toString());
        if (mVideoContainer != null) {
            ViewGroup.LayoutParams layoutParams = mVideoContainer.getLayoutParams();
            layoutParams.height = containerSize.getHeight();
            layoutParams.width = containerSize.getWidth();
            mVideoContainer.setLayoutParams(layoutParams);

            mVideoView.updateVideoLayout(1, videoSize.getWidth(), videoSize.getHeight());
        }
    }


    public void setLastPlaying(boolean lastPlaying) {
        isLastPlaying = lastPlaying;
    }

    public Pair<VideoSize, VideoSize> getVideoSize() {
        // Pairs the video's own size with the container's current size, in the same (video,
        // container) order that setVideoSize expects.
        int w = mVideoView.getVideoWidth();
        int h = mVideoView.getVideoHeight();
        VideoSize videoSize = new VideoSize(w, h);
        int containerWidth = mVideoContainer.getMeasuredWidth();
        int containerHeight = mVideoContainer.getHeight();
        VideoSize containerSize = new VideoSize(containerWidth, containerHeight);
        Logger.e(TAG, "getVideoSize videoSize: " + videoSize.toString() + ", containerSize:" + containerSize.toString());
        return Pair.create(videoSize, containerSize);
    }

    public void start() {
        // Restarts from position 0, unlike resume(), and like resume() does nothing before a user
        // click.
        if (!isUserTouch) {
            return;
        }
        mCover.setVisibility(View.INVISIBLE);
        Logger.e(TAG, "start");
        mVideoView.seekTo(0);
        mVideoView.start();
        setPlaying(true);
    }

    public void forceStart() {
        // Same restart from 0 as start() but without the isUserTouch gate, so callers can begin
        // playback before any click.
        Logger.e(TAG, "forceStart");
        mCover.setVisibility(View.INVISIBLE);
        mVideoView.seekTo(0);
        mVideoView.start();
        setPlaying(true);
    }

}
