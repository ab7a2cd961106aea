/*
 * Builds a thumbnail output path and returns a Flowable that runs ThumbnailFrameMapper on the
 * input video path. Extraction runs on the io scheduler, and the saved path arrives on the main
 * thread.
 */
package app.export;

import android.os.Environment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import kotlin.text.StringsKt;

/**
 * 提取视频文件第一帧作为缩略图，作为文件保存
 */
public final class VideoThumbnailExporter {

    public VideoThumbnailExporter() {

    }

    public final Flowable<String> extractFrame(String type, String inputPath) {
        String filectx = Environment.getExternalStorageDirectory().toString() + "/biugo/.output/record/temp_image_" + System.currentTimeMillis();
        // The suffix test is case-sensitive, so a type of "JPG" gets a .png file.
        boolean isJPEG = StringsKt.endsWith(type, "jpg", false) || StringsKt.endsWith(type, "jpeg", false);
        return extractFrameTo(type, inputPath, isJPEG? filectx + ".jpg" : filectx + ".png");
    }

    public final Flowable<String> extractFrameTo(String type, String inputPath, String outputFile) {
        // The format is read again from the output name, so extractFrameTo callers choose it by
        // extension: a.jpeg gives JPEG, and any other ending gives PNG.
        boolean isJPEG = StringsKt.endsWith(outputFile, "jpg", false) || StringsKt.endsWith(outputFile, "jpeg", false);
        File file = new File(outputFile);
        File parentDir = file.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return Flowable.just(inputPath).map(new app.export.ThumbnailFrameMapper<>(isJPEG, outputFile)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


}
