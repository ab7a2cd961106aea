/*
 * Prepares source videos for a draft by writing a scaled version into the draft's directory.
 * createResizeObservable reads the video's rotation and size and picks an output size from the
 * quality level. It then either transcodes through the effect engine, when the codec isn't H264 or
 * only part of the video is kept, or copies the file unchanged. Both paths emit the output path
 * once and then complete. scaleVideoPath names the outputs, and ResizeListener is the callback
 * shape that the other resize helpers report through.
 */
package app.video.resize;

import android.media.MediaMetadataRetriever;

import com.bi.minivideo.main.camera.localvideo.multiclip.MultiClipVideoInfo;
import com.yy.mobile.util.VersionUtil;

import app.draft.DraftModel;
import app.klog.api.KLog;
import app.sdk.api.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.IOException;
import java.util.List;

import media.sdk.core.EffectApplier;
import media.sdk.core.ExportListener;
import media.sdk.core.VideoInfoParser;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.util.RuntimeInfo;

public final class ResizeVideoTask {

    public long draftId;
    @NotNull
    public DraftModel draftModel;
    @NotNull
    public CompositeDisposable compositeDisposable;
    /**
     * Only read by getResizeQuality; createResizeObservable takes its own quality argument and
     * does not read this field.
     */
    public long resizeQuality;

    /**
     * For example, index 2 gives the draft directory followed by scale_video_2.mp4.
     */
    public final String scaleVideoPath(int index) {
        return draftModel.getDraftDir(draftId) + File.separator + "scale_video_" + index + ".mp4";
    }

    public final long getResizeQuality() {
        return resizeQuality;
    }

    /**
     * Only the exact string "h264" counts as H264; any other codec name, or a null codec, returns
     * true and forces a transcode.
     */
    public final boolean isNotH264(@NotNull String videoFilePath) {
        return !"h264".equals(VideoInfoParser.parse(videoFilePath, false).videoCodec);
    }

    /**
     * Nothing runs until subscription, and each subscription repeats the whole probe and the
     * transcode or copy. Accepted quality values are 1 for 540p, 2 for 720p and 3 for 1080p. A
     * null clipVideoInfo means the whole video is kept.
     */
    public final Observable<String> createResizeObservable(final String path, final String outputPath, final MultiClipVideoInfo clipVideoInfo, final long resizeQuality) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public final void subscribe(@NotNull final ObservableEmitter<String> it) throws IOException {
                // Creates the output's parent directories first, because both the export and the
                // copy write straight to outputPath.
                File paengFile = new File(outputPath).getParentFile();
                if (!paengFile.exists()) {
                    paengFile.mkdirs();
                }
                MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
                int rotation;
                int width;
                int height;
                try {
                    mediaRetriever.setDataSource(path);
                    // Missing or non-numeric metadata makes parseInt throw, which
                    // Observable.create turns into onError.
                    rotation = Integer.parseInt(mediaRetriever.extractMetadata(24));
                    width = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    height = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                } finally {
                    // The retriever is released in finally, even when parsing throws.
                    mediaRetriever.release();
                }
                // A quarter-turn rotation swaps the display axes: 1920x1080 at rotation 90 is
                // treated as 1080 wide and 1920 high.
                if (rotation == 90 || rotation == 270) {
                    int tmpWidth = width;
                    width = height;
                    height = tmpWidth;
                }
                int size;
                // This default survives only in the 1080p portrait branch, where the short side is
                // 1080 anyway.
                int scaleWidth = 1080;

                // The short side is set to the target and the long side keeps the aspect ratio,
                // truncated to an int. At quality 2, 1920x1080 becomes 1280x720. At quality 1,
                // 1080x1920 becomes 540x960. A square video takes the else branch and comes out
                // target by target.
                if (resizeQuality == 2L) {
                    // 720P
                    if (width > height) {
                        scaleWidth = (int) (720 * ((float) width / height));
                        size = 720;
                    } else {
                        size = (int) (720 * ((float) height / width));
                        scaleWidth = 720;
                    }
                } else if (resizeQuality == 1L) {
                    // 540P
                    if (width > height) {
                        scaleWidth = (int) (540 * ((float) width / height));
                        size = 540;
                    } else {
                        size = (int) (540 * ((float) height / width));
                        scaleWidth = 540;
                    }

                } else if (resizeQuality == 3L) {
                    // 1080P
                    if (width > height) {
                        scaleWidth = (int) (1080 * ((float) width / height));
                        size = 1080;
                    } else {
                        size = (int) (1080 * ((float) height / width));
                    }
                } else {
                    // Any other quality value fails the stream with this exception through
                    // onError.
                    throw new IllegalArgumentException("wrong resizeQuality params.only 540p or 720p or 1080p support");
                }

                boolean notH264 = isNotH264(path);
                // A clip is needed only when the kept span differs from the full length: start 0,
                // end 10000 and length 10000 needs no clip.
                boolean needClip = clipVideoInfo != null && (clipVideoInfo.getClipEnd() - clipVideoInfo.getClipStart() != clipVideoInfo.getVideoLength());
                KLog.info("ResizeVideoTask", "isH264 = " + notH264 + ", needClip = " + needClip);

                if (notH264 || needClip) {
                    // 需要转码视频
                    KLog.info("ResizeVideoTask", "need transcode");
                    EffectApplier effectApplier = new EffectApplier(true);
                    effectApplier.setPaths(path, outputPath);
                    effectApplier.setAppVersion(VersionUtil.getLocalName(RuntimeInfo.getContext()));
                    effectApplier.setOutputSize(scaleWidth, size);
                    if (clipVideoInfo != null) {
                        KLog.info("ResizeVideoTask", "clip start = " + clipVideoInfo.getClipStart()
                                + ", end = " + clipVideoInfo.getClipEnd());
                        // Start and end are divided by 1000 before being handed on, so 2500
                        // becomes 2.5.
                        effectApplier.setClipRange(clipVideoInfo.getClipStart() / 1000f, clipVideoInfo.getClipEnd() / 1000f);
                    }
                    KLog.info("ResizeVideoTask", "width = " + scaleWidth + ", height = " + size);
                    effectApplier.setOutputSize(scaleWidth, size);
                    // The stream finishes only through this listener: onEnd emits the path once
                    // and completes, while progress and extra info are ignored.
                    effectApplier.setExportListener(new ExportListener() {
                        @Override
                        public void onEnd() {
                            it.onNext(outputPath);
                            it.onComplete();
                        }

                        @Override
                        public void onError(int i, @NotNull String s) {
                            // An export error fails the stream with the engine's code and message.
                            it.onError(new RuntimeException("export error " + i + ": " + s));
                        }

                        @Override
                        public void onExtraInfo(int i, @NotNull String errMsg) {
                        }

                        @Override
                        public void onProgress(float progress) {
                        }
                    });
                    effectApplier.startExport();
                } else {
                    KLog.info("ResizeVideoTask", "no transcode.");
                    // 直接拷贝视频
                    FileUtils.copyFile(path, outputPath);
                    // The copy path emits and completes before subscribe returns, giving
                    // subscribers the same single-value result as the transcode path.
                    it.onNext(outputPath);
                    it.onComplete();
                }

            }
        });
    }

    public final void release() {
        compositeDisposable.d();
    }


    /**
     * onSuccess receives the output list, onFailure receives a message that may be null, and
     * onProgress receives the completed count and the total.
     */
    public interface ResizeListener {

        void onSuccess(@NotNull List<String> results);

        void onFailure(@Nullable final String msg);

        void onProgress(int progress, int total);

    }


    public static final class Constants {

    }
}
