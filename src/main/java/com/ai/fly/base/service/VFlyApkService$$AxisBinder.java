/*
 * Lets Axis supply VFlyApkService; buildAxisPoint returns a new VFlyApkServiceImpl and never looks
 * at its class argument.
 */
package com.ai.fly.base.service;

import tv.athena.core.axis.AxisProvider;

public final class VFlyApkService$$AxisBinder implements AxisProvider<VFlyApkService> {
    @Override
    public VFlyApkService buildAxisPoint(Class<VFlyApkService> serviceClass) {
        return new VFlyApkServiceImpl();
    }
}
