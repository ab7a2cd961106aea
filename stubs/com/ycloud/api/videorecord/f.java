// Stand-in for the ycloud video engine (the recorder's error listener): the engine is not rebuilt.
package com.ycloud.api.videorecord;

public interface f {
    void onVideoRecordError(int code, String message);
}
