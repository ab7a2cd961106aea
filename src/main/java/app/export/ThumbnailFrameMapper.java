/*
 * Maps a video path to a saved thumbnail. It reads the frame at time zero with
 * MediaMetadataRetriever, writes it at quality 100 as JPEG or PNG according to the jpeg flag, and
 * returns the output path. The retriever is released in finally, even when reading or saving
 * throws.
 */
package app.export;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.util3.BitmapUtils;
import io.reactivex.functions.Function;

public final class ThumbnailFrameMapper<R, T> implements Function<String, String> {
    public final java.lang.String outputFile;
    public final boolean jpeg;

    public ThumbnailFrameMapper(boolean jpeg, String outputFile) {
        this.jpeg = jpeg;
        this.outputFile = outputFile;
    }

    @Override
    public final String apply(String it) throws java.io.IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(it);
            Bitmap frameAtTime = retriever.getFrameAtTime(0L);
            if(this.jpeg){
                BitmapUtils.saveBitmapWithFormat(frameAtTime, outputFile, 100, Bitmap.CompressFormat.JPEG);
            }else {
                BitmapUtils.saveBitmapWithFormat(frameAtTime, outputFile, 100, Bitmap.CompressFormat.PNG);
            }
        } finally {
            retriever.release();
        }
        return outputFile;
    }
}
