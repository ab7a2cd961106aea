/*
 * Binds MaterialEditService for Axis lookup: buildAxisPoint returns a new MaterialServiceImpl on
 * every call, so callers never share an instance.
 */
package com.ai.fly.material.edit;

import com.ai.fly.biz.material.MaterialServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class MaterialEditService$$AxisBinder implements AxisProvider<MaterialEditService> {
    @Override
    public MaterialEditService buildAxisPoint(Class<MaterialEditService> claxx) {
        return new MaterialServiceImpl();
    }
}
