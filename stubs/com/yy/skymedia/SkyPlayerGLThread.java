// Stand-in for the skymedia video engine's GL thread (com.yy.skymedia.SkyPlayerGLThread): a looper
// thread that holds the engine's EGL context and window surface, both stand-ins, since the engine
// is not rebuilt and draws nothing.
package com.yy.skymedia;

import android.os.HandlerThread;

import com.yy.skymedia.glcore.core.EglCore;
import com.yy.skymedia.glcore.core.WindowSurface;

public class SkyPlayerGLThread extends HandlerThread {
    private EglCore mGlContext;
    private WindowSurface mWindowSurface;

    public SkyPlayerGLThread(String name) {
        super(name);
    }

    public void init() {
        mGlContext = new EglCore();
        mWindowSurface = new WindowSurface();
    }

    public EglCore getGlContext() {
        return mGlContext;
    }

    public WindowSurface getWindowSurface() {
        return mWindowSurface;
    }
}
