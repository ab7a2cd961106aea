/*
 * Every buildAxisPoint call returns a new VideoWatermarkImpl, whatever class argument is passed.
 */
package com.template.edit.videoeditor.export;

import app.export.VideoWatermarkImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis provider binding IVideoWatermarkService to VideoWatermarkImpl.
 */
public final class IVideoWatermarkService$$AxisBinder implements AxisProvider<IVideoWatermarkService> {
    @Override
    public IVideoWatermarkService buildAxisPoint(Class<IVideoWatermarkService> dClass) {
        return new VideoWatermarkImpl();
    }
}
