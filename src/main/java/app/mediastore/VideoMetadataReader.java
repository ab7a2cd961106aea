/*
 * Opens a local video with MediaMetadataRetriever, reads its displayed width, height, rounded
 * duration and file size, and wraps them in a SavedCoverInfo. It returns null if any step throws,
 * and always releases the retriever.
 */
package app.mediastore;

import android.media.MediaMetadataRetriever;

import com.yy.mobile.util.StringUtils;

import java.io.File;

import app.common.log.Logger;

public final class VideoMetadataReader {
    public static final VideoMetadataReader instance = new VideoMetadataReader();

    public final SavedCoverInfo readVideoInfo(String path) {

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try{

            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int rotation = StringUtils.safeParseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            int uploadWidth = StringUtils.safeParseInt(width);
            int uploadHeight = StringUtils.safeParseInt(height);
            // 旋转 90 或 270 度时交换宽高
            if (rotation != 0 && Math.abs(rotation) / 90 % 2 == 1){
                int tmp = uploadHeight;
                uploadHeight = uploadWidth;
                uploadWidth = tmp;
            }
            // Milliseconds are rounded to the nearest second, so 2499 gives 2 and 2500 gives 3.
            int uploadDuration = (StringUtils.safeParseInt(duration) +500) / 1000;
            // File.length gives 0 when the path does not name an existing file.
            long uploadSize = new File(path).length();

            Logger.withTag("VideoMediaHelper").info("prepareLocalVideo","width : "+uploadWidth +", height : "+ uploadHeight + ", duration : "+uploadDuration +", size : "+uploadSize);
            return new SavedCoverInfo(path, uploadWidth, uploadHeight, uploadDuration, uploadSize);
        } catch (Exception e){
            Logger.withTag("VideoMediaHelper").error("prepareLocalVideo",e);
        }finally {
            // The finally block runs on both the success and failure paths, so the retriever is
            // released before returning.
            try { retriever.release(); } catch (java.io.IOException ignored) { }
        }
        return null;
    }
}
