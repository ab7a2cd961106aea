package com.yy.bi.videoeditor.mediapicker;

import com.yy.bi.videoeditor.interfaces.VeServices;

import tv.athena.core.axis.AxisProvider;

/**
 * Hands out the video editor's media picker: the host's, or the default one that reads the app's
 * resource selector.
 */
public final class IMediaPicker$$AxisBinder implements AxisProvider<IMediaPicker> {
    @Override
    public IMediaPicker buildAxisPoint(Class<IMediaPicker> axisPoint) {
        return VeServices.getInstance().getMediaPicker();
    }
}
