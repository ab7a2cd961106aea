/*
 * Supplies the axis framework with a VideoService by building a new VideoServiceImpl on every
 * buildAxisPoint call.
 */
package com.ai.fly.video;

import tv.athena.core.axis.AxisProvider;

public final class VideoService$$AxisBinder implements AxisProvider<com.ai.fly.video.VideoService> {
    @Override
    public com.ai.fly.video.VideoService buildAxisPoint(Class<com.ai.fly.video.VideoService> clazz) {
        return new com.ai.fly.video.VideoServiceImpl();
    }
}
