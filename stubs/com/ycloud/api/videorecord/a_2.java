// Stand-in for the ycloud video engine (the recorder's progress and stop listener): the engine is not rebuilt.
package com.ycloud.api.videorecord;

public interface a_2 {
    void onProgress(float progress);

    void onStop(boolean homeClick);
}
