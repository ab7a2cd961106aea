// Stand-in for the skymedia video engine's EGL context (com.yy.skymedia.glcore.core.EglCore); the
// engine's renderer is not rebuilt, so there is no context to make current.
package com.yy.skymedia.glcore.core;

public class EglCore {
    public void makeNoSurface() {
    }
}
