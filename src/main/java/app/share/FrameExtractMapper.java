/*
 * RxJava map step. It opens the video at the given path, takes the frame at time zero, saves it to
 * outputFile at quality 100 as JPEG or PNG according to isJpeg, and returns outputFile. The
 * retriever is released in finally, even when reading or saving throws.
 */
package app.share;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.util3.BitmapUtils;

import io.reactivex.functions.Function;

import java.io.IOException;

public final class FrameExtractMapper<T, R> implements Function<String, String> {
    public final boolean isJpeg;
    public final String outputFile;

    public FrameExtractMapper(boolean isJpeg, String outputFile) {
        this.isJpeg = isJpeg;
        this.outputFile = outputFile;
    }

    @Override
    public final String apply(String it) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(it);
        Bitmap bitmap = retriever.getFrameAtTime(0L);
        if (this.isJpeg) {
            BitmapUtils.saveBitmapWithFormat(bitmap, this.outputFile, 100, Bitmap.CompressFormat.JPEG);
        } else {
            BitmapUtils.saveBitmapWithFormat(bitmap, this.outputFile, 100, Bitmap.CompressFormat.PNG);
        }
        } finally {
            retriever.release();
        }
        return this.outputFile;
    }
}
