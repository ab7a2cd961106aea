// Stand-in for the ycloud video engine (an export that renders a video through its effect group):
// the engine is not rebuilt, so an export writes the source's frames unchanged to the output and
// reports its end, or the copy's failure, to its listener.
package com.ycloud.api.process;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import media.effect.group.EffectGroup;

public class VideoExport {
    private final String srcPath;
    private final String dstPath;
    private final EffectGroup filterGroup = new EffectGroup();
    private MediaListener listener;
    private volatile boolean cancelled;

    public VideoExport(Context context, String srcPath, String dstPath, Object audioConfig) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public EffectGroup getFilterGroup() {
        return filterGroup;
    }

    public void setFilterIntensity(float intensity) {
    }

    public void setVideoQuality(int quality) {
    }

    /** The video bitrate in Mbit/s. */
    public void setBitRate(float bitrate) {
    }

    public void setMediaListener(MediaListener listener) {
        this.listener = listener;
    }

    /** Starts the export on its own thread. */
    public void export() {
        new Thread(() -> {
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                MediaListener failed = listener;
                if (!cancelled && failed != null) {
                    failed.onError(-1, e.toString());
                }
                return;
            }
            MediaListener done = listener;
            if (!cancelled && done != null) {
                done.onProgress(1f);
                done.onEnd();
            }
        }, "VideoExport").start();
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        listener = null;
    }
}
