/*
 * Supplies the watermark export service through the Axis provider interface, building the
 * implementation on demand.
 */
package com.bi.baseapi.service.watermark;

import com.ai.fly.biz.material.export.VideoWatermarkService;

import tv.athena.core.axis.AxisProvider;

/**
 * Binds IVideoWatermarkService to the VideoWatermarkService that registers for it.
 */
public final class IVideoWatermarkService$$AxisBinder implements AxisProvider<IVideoWatermarkService> {
    @Override
    public IVideoWatermarkService buildAxisPoint(Class<IVideoWatermarkService> serviceClazz) {
        // Builds a new VideoWatermarkService on each call, so nothing here holds one instance
        // across requests.
        return new VideoWatermarkService();
    }
}
