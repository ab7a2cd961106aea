/*
 * Grabs one frame from the video at a file path using MediaMetadataRetriever. It returns null for
 * a null or empty path or when any step throws.
 */
package video.editor.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import app.klog.api.KLog;

public class VideoFrameExtractor{
    public static Bitmap getVideoFrameBitmap(String path) {
        Bitmap bitmap = null;
        if (path != null && path.length() > 0) {
            MediaMetadataRetriever retriever = null;
            try {
                retriever = new MediaMetadataRetriever();

                retriever.setDataSource(path);

                bitmap = retriever.getFrameAtTime();

                retriever.release();
            } catch (Exception e){
                bitmap = null;
                e.printStackTrace();
            }
            finally {
                try {
                    if (retriever != null) {
                        retriever.release();
                    }
                } catch (Exception e) {
                    KLog.debugFormat("VeVideoUtils", "getVideoFrameBitmap failed", e);
                }
            }
        }
        return bitmap;
    }
}
