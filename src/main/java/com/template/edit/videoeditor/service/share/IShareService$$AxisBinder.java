/*
 * Axis calls buildAxisPoint to obtain IShareService; each call returns a new ShareServiceImpl.
 */
package com.template.edit.videoeditor.service.share;

import tv.athena.core.axis.AxisProvider;

/**
 * Binds IShareService to ShareServiceImpl.
 */
public final class IShareService$$AxisBinder implements AxisProvider<IShareService> {
    @Override
    public IShareService buildAxisPoint(Class<IShareService> serviceClazz) {
        return new ShareServiceImpl();
    }
}
