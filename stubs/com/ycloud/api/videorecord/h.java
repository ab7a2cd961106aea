// Stand-in for the ycloud video engine (the preview start listener): the engine is not rebuilt.
package com.ycloud.api.videorecord;

public interface h {
    void onStart();
}
