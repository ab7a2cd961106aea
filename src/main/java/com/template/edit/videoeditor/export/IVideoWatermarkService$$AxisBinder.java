package com.template.edit.videoeditor.export;

import app.modules.edit.core.watermark.VideoWatermarkService;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis provider binding IVideoWatermarkService to VideoWatermarkService.
 */
public final class IVideoWatermarkService$$AxisBinder implements AxisProvider<IVideoWatermarkService> {
    @Override
    public IVideoWatermarkService buildAxisPoint(Class<IVideoWatermarkService> dClass) {
        // Each call builds a new instance; dClass is not used.
        return new VideoWatermarkService();
    }
}
