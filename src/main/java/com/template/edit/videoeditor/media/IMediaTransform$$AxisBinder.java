/*
 * Axis calls buildAxisPoint to obtain IMediaTransform; each call returns a new MediaTransform.
 */
package com.template.edit.videoeditor.media;

import tv.athena.core.axis.AxisProvider;

/**
 * Binds IMediaTransform to MediaTransform.
 */
public final class IMediaTransform$$AxisBinder implements AxisProvider<IMediaTransform> {
    @Override
    public IMediaTransform buildAxisPoint(Class<IMediaTransform> dClass) {
        return new MediaTransform();
    }
}
