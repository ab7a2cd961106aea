// Stand-in for the ycloud video engine (the listener of the preview's samples): the engine is not rebuilt.
package com.ycloud.api.videorecord;

import com.ycloud.ymrmodel.MediaSampleExtraInfo;

public interface MediaSampleListener {
    void onMediaSample(MediaSampleExtraInfo extraInfo);

    void onMediaSampleDelta(MediaSampleExtraInfo extraInfo, long currentPosition);
}
