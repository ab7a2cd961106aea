package lib.core.edit.video.transcode;

import android.net.Uri;

import com.template.util.RuntimeContext;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Brings a gallery video into a file of its own that the media reader can open: the stream is
 * written out as it stands (the video engine that would re-encode it is not part of this build).
 */
public final class VideoTranscoder {
    private VideoTranscoder() {
    }

    /**
     * False when the source can't be read or the file can't be written.
     */
    public static boolean transcode(Uri source, String outputPath) {
        try (InputStream in = RuntimeContext.getContext().getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(outputPath)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
