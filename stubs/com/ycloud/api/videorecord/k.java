// Stand-in for the ycloud video engine (the recorder's start listener): the engine is not rebuilt.
package com.ycloud.api.videorecord;

public interface k {
    void onStart(boolean success);

    void n0(int width, int height);
}
