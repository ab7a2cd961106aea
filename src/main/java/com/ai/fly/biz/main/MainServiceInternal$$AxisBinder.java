package com.ai.fly.biz.main;

import com.ixlevia.edit.biz.main.MaterialMainServiceImp;

import tv.athena.core.axis.AxisProvider;

/**
 * Hands Axis the main screen's launch call: MaterialMainServiceImp's doLaunch, which carries the
 * SIM operator to the server.
 */
public final class MainServiceInternal$$AxisBinder implements AxisProvider<MainServiceInternal> {
    @Override
    public MainServiceInternal buildAxisPoint(Class<MainServiceInternal> serviceClass) {
        return new MaterialMainServiceImp();
    }
}
