// Stand-in for the ycloud video engine (the listener of an export's samples): the engine is not rebuilt.
package com.ycloud.api.videorecord;

import com.ycloud.ymrmodel.MediaSampleExtraInfo;

public interface d {
    void a(MediaSampleExtraInfo sampleExtraInfo);

    void b(MediaSampleExtraInfo sampleExtraInfo, long sampleTimeUs);
}
