// Stand-in for the ycloud video engine (an export's media process): the engine is not rebuilt, so a started
// process writes nothing and reports at once that no engine is there.
package com.ycloud.api.process;

import android.content.Context;

import com.ycloud.api.videorecord.d;
import com.ycloud.gpuimagefilter.filter.l0;
import com.ycloud.mediaprocess.v;
import com.ycloud.mediarecord.MediaBase;

public class p {
    private final String srcPath;
    private final l0 filterSession = new l0();
    private e listener;

    public p(Context context, String srcPath, String dstPath, v audio, boolean withAudio, boolean hardware,
             String faceModelPath) {
        this.srcPath = srcPath;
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

    /** Starts the export. */
    public void d() {
        if (listener != null) {
            listener.onError(MediaBase.ERROR_NO_ENGINE, "video engine not available: export " + srcPath);
        }
    }
}
