// Stand-in for the skymedia video engine's EGL window surface; the engine's renderer is not
// rebuilt, so nothing is drawn or swapped.
package com.yy.skymedia.glcore.core;

public class WindowSurface {
    public void makeCurrent() {
    }

    public void swapBuffers() {
    }
}
