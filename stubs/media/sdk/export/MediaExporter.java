// Stand-in for the video engine's exporter (media.sdk.export.MediaExporter): the engine is not
// rebuilt, so an export writes the source's frames unchanged to the output path (its effect group
// only keeps the effects it is given) and reports progress and its end to the listener.
package media.sdk.export;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import media.effect.group.EffectGroup;

public class MediaExporter {
    private final String srcPath;
    private final String outputPath;
    private final EffectGroup effectGroup = new EffectGroup();
    private MediaListener listener;
    private volatile boolean cancelled;

    public MediaExporter(Context context, String srcPath, String outputPath, String filterConfig) {
        this.srcPath = srcPath;
        this.outputPath = outputPath;
    }

    public EffectGroup getEffectGroup() {
        return effectGroup;
    }

    // Nothing is encoded, so the encoding settings are not kept.
    public void setCrf(int crf) {
    }

    public void setBitrate(float bitrate) {
    }

    public void setResizeScale(float scale) {
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    public void startExport() {
        MediaListener l = listener;
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(new File(outputPath))) {
            byte[] buffer = new byte[8192];
            int read;
            while (!cancelled && (read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            if (l != null) {
                l.onError(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (cancelled) {
            return;
        }
        if (l != null) {
            l.onProgress(1f);
            l.onEnd();
        }
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }
}
