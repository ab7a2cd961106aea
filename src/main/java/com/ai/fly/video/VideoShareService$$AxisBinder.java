/*
 * Builds the VideoShareServiceImpl that Axis hands out for VideoShareService; each call makes a
 * new one.
 */
package com.ai.fly.video;

import tv.athena.core.axis.AxisProvider;

public final class VideoShareService$$AxisBinder implements AxisProvider<VideoShareService> {
    @Override
    public VideoShareService buildAxisPoint(Class<VideoShareService> clazz) {
        return new VideoShareServiceImpl();
    }
}
