/*
 * Builds a Flowable that saves one video frame as an image file off the main thread and emits the
 * output path on the main thread. The output folder is created when the Flowable is built; the
 * extraction itself runs on subscription.
 */
package app.share;

import android.os.Environment;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public final class VideoFrameExtractor {
    public final Flowable<String> extractFrame(String type, String inputPath) {
        // The type only picks the extension. For example, a type ending in "jpeg" gives a .jpg
        // name, and any other type gives .png.
        boolean isJpeg = type.endsWith("jpg") || type.endsWith("jpeg");
        // The millisecond timestamp gives distinct names to calls made in different milliseconds.
        String basePath = Environment.getExternalStorageDirectory().toString() + "/" + "biugo" + "/" + ".output/record/temp_image_" + System.currentTimeMillis();
        String outputFile = isJpeg ? basePath + ".jpg" : basePath + ".png";
        return this.extractFrameTo(type, inputPath, outputFile);
    }

    public final Flowable<String> extractFrameTo(String type, String inputPath, String outputFile) {
        // The format is chosen again from the output name, so a caller-given path ending in
        // neither jpg nor jpeg is saved as PNG.
        boolean isJpeg = outputFile.endsWith("jpg") || outputFile.endsWith("jpeg");
        File outputDir = (new File(outputFile)).getParentFile();
        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }

        return Flowable.just(inputPath).map(new FrameExtractMapper<String, String>(isJpeg, outputFile)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
