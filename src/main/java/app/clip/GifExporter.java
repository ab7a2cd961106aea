/*
 * Extracts small JPEG frames from the context's video at four per second, then compares each frame
 * with the one before it and emits the times where the picture changes. subscribe clears the frame
 * directory, reads the video info, configures the extractor and starts extraction. The listener
 * then finishes the work: onEnd scans the frames, while onError skips the scan. Either way the
 * extractor is released and the context's change-point list is emitted once, followed by
 * completion, so a failed extraction still ends the stream.
 */
package app.clip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.logging.LogFacade;
import app.media.ExportListener;
import app.media.FrameExtractor;
import app.media.VideoInfo;
import app.media.VideoInfoParser;
import app.util.FileUtil;

import j.b.ObservableEmitter;
import j.b.ObservableOnSubscribe;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.ArraysKt___ArraysKt;

public final class GifExporter<T> implements ObservableOnSubscribe<ArrayList<Float>> {
    public FrameDiffContext context;

    @Override
    public final void subscribe(final ObservableEmitter<ArrayList<Float>> emitter) {
        // Empties the frame directory before extracting, so frames left from an earlier run are
        // not mixed into the scan in onEnd.
        FileUtil.deleteDir(FrameDiffContext.getJpgDir(this.context), false);
        VideoInfo info = VideoInfoParser.parse(this.context.getVideoPath(), false);
        final FrameExtractor extractor = new FrameExtractor();
        // Frames are taken at one eighth of each dimension with integer division, so 1920x1080
        // gives 240x135, which keeps decoding and comparison cheap.
        int width = info.width / 8;
        int height = info.height / 8;
        final double duration = info.duration;
        extractor.setPaths(this.context.getVideoPath(), FrameDiffContext.getJpgDir(this.context));
        extractor.setFilePrefix("img_");
        // Four frames per second of video, truncated, so a 10.5 s clip yields 42 frames.
        extractor.setFrameCount((int) (4 * duration));
        extractor.setSize(width, height);
        extractor.setQuality(90);
        extractor.setListener(new ExportListener() {
            @Override
            public void onExtraInfo(int type, String errMsg) {
            }

            @Override
            public void onError(int errorCode, String error) {
                // On failure no frames are scanned, and whatever change points the context already
                // holds are emitted so the subscriber still gets a value and completion.
                extractor.release();
                LogFacade.logDebug(FrameDiffContext.getTag(GifExporter.this.context), "ffmpeg fail:" + error);
                emitter.onNext(FrameDiffContext.getChangePoints(GifExporter.this.context));
                emitter.onComplete();
            }

            @Override
            public void onEnd() {
                BitmapFactory.Options options = new BitmapFactory.Options();
                File[] files = new File(FrameDiffContext.getJpgDir(GifExporter.this.context)).listFiles();
                Comparable[] sortedFiles = ArraysKt___ArraysKt.e0(files);
                Bitmap previous = null;
                int index = 0;

                // record the time of every frame that differs from the frame before it
                for (Comparable item : sortedFiles) {
                    int next = index + 1;
                    File file = (File) item;
                    Bitmap current = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    // The first frame has no predecessor and is never recorded; a change is
                    // stamped at index times the frame interval, so with an interval of 0.25 a
                    // change at the fourth frame (index 3) records 0.75.
                    if (previous != null && !GifExporter.this.context.isSimilar(previous, current)) {
                        FrameDiffContext.getChangePoints(GifExporter.this.context).add(Float.valueOf(index * FrameDiffContext.getFrameInterval(GifExporter.this.context)));
                    }

                    previous = current;
                    index = next;
                }

                extractor.release();
                emitter.onNext(FrameDiffContext.getChangePoints(GifExporter.this.context));
                emitter.onComplete();
            }

            @Override
            public void onProgress(float progress) {
            }
        });
        // The range runs from 0 to the duration in milliseconds, so 10.5 s becomes 10500.
        extractor.extract(0, (int) (duration * 1000));
    }
}
