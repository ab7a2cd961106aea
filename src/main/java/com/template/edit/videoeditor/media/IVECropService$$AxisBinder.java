/*
 * Binds IVECropService lookups to VECropService, building a new instance on every buildAxisPoint
 * call whatever class argument is passed.
 */
package com.template.edit.videoeditor.media;

import app.modules.edit.core.crop.VECropService;

import tv.athena.core.axis.AxisProvider;

public final class IVECropService$$AxisBinder implements AxisProvider<IVECropService> {
    @Override
    public IVECropService buildAxisPoint(Class<IVECropService> dClass) {
        return new VECropService();
    }
}
