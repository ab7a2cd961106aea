/*
 * Axis provider that returns a new VideoWatermarkService on each buildAxisPoint call, ignoring the
 * class argument.
 */
package com.template.share.service;

import app.core.share.impl.VideoWatermarkService;

import tv.athena.core.axis.AxisProvider;

public final class IVideoWatermarkService$$AxisBinder implements AxisProvider<IVideoWatermarkService> {
    @Override
    public IVideoWatermarkService buildAxisPoint(Class<IVideoWatermarkService> serviceClazz) {
        return new VideoWatermarkService();
    }
}
