// Stand-in for the ycloud video engine (an export's media process): the engine is not rebuilt, so a started
// process writes the source's frames unchanged to the output and reports its end, or the copy's failure.
package com.ycloud.api.process;

import android.content.Context;

import com.ycloud.api.videorecord.d;
import com.ycloud.gpuimagefilter.filter.l0;
import com.ycloud.mediaprocess.v;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class p {
    private final String srcPath;
    private final String dstPath;
    private final l0 filterSession = new l0();
    private e listener;

    public p(Context context, String srcPath, String dstPath, v audio, boolean withAudio, boolean hardware,
             String faceModelPath) {
        this.srcPath = srcPath;
        this.dstPath = dstPath;
    }

    public void j(int type) {
    }

    /** The video bitrate in kbit/s. */
    public void k(float bitrate) {
    }

    public void l(d sampleListener) {
    }

    /** The filter config to export with. */
    public void b(String filterConfig) {
        filterSession.e(filterConfig);
    }

    public l0 f() {
        return filterSession;
    }

    public void m(e listener) {
        this.listener = listener;
    }

    /** Starts the export on its own thread. */
    public void d() {
        new Thread(() -> {
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(dstPath)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onError(-1, e.toString());
                }
                return;
            }
            if (listener != null) {
                listener.onProgress(1f);
                listener.onEnd();
            }
        }, "MediaProcess").start();
    }
}
