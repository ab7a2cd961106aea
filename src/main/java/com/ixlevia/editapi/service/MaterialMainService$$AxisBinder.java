package com.ixlevia.editapi.service;

import com.ixlevia.edit.biz.main.MaterialMainServiceImp;

import tv.athena.core.axis.AxisProvider;

/**
 * Hands Axis the main service that MaterialMainServiceImp's ServiceRegister names.
 */
public final class MaterialMainService$$AxisBinder implements AxisProvider<MaterialMainService> {
    @Override
    public MaterialMainService buildAxisPoint(Class<MaterialMainService> serviceClass) {
        return new MaterialMainServiceImp();
    }
}
