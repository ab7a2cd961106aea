/*
 * Binds MaterialHomeService for Axis lookup: buildAxisPoint returns a new MaterialHomeRepository
 * on every call.
 */
package com.ai.fly.material.home;

import tv.athena.core.axis.AxisProvider;

public final class MaterialHomeService$$AxisBinder implements AxisProvider<MaterialHomeService> {
    @Override
    public MaterialHomeService buildAxisPoint(Class<MaterialHomeService> claxx) {
        return new MaterialHomeRepository();
    }
}
