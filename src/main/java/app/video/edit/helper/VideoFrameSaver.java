/*
 * RxJava mapping function that takes the frame at time zero of a video file, saves it to
 * outputPath as a JPEG or PNG at quality 100, and returns outputPath.
 */
package app.video.edit.helper;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.util3.BitmapUtils;

import io.reactivex.functions.Function;

import java.io.IOException;

public final class VideoFrameSaver<T, R> implements Function<String, String> {
    public String outputPath;
    public boolean saveAsJpeg;

    @Override
    public final String apply(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // setDataSource throws for an unreadable path, and that error reaches the Rx stream
            // without any save taking place.
            Bitmap bitmap = retriever.getFrameAtTime(0L);
            if (this.saveAsJpeg) {
                BitmapUtils.saveBitmapWithFormat(bitmap, this.outputPath, 100, Bitmap.CompressFormat.JPEG);
            } else {
                BitmapUtils.saveBitmapWithFormat(bitmap, this.outputPath, 100, Bitmap.CompressFormat.PNG);
            }
        } finally {
            // Always released, whether or not saving throws.
            retriever.release();
        }
        return this.outputPath;
    }
}
