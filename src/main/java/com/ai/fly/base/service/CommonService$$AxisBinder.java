/*
 * Axis provider for CommonService; each buildAxisPoint call constructs and returns a new
 * CommonServiceImpl.
 */
package com.ai.fly.base.service;

import app.india.check.CommonServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class CommonService$$AxisBinder implements AxisProvider<CommonService> {
    @Override
    public CommonService buildAxisPoint(Class<CommonService> serviceClass) {
        return new CommonServiceImpl();
    }
}
