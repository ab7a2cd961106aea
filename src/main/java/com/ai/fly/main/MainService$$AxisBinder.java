/*
 * Supplies MainService to the AxisProvider lookup: each buildAxisPoint call returns a new
 * MainServiceImpl, ignoring the requested class.
 */
package com.ai.fly.main;

import com.ai.fly.biz.main.MainServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class MainService$$AxisBinder implements AxisProvider<MainService> {
    public MainService$$AxisBinder() {
    }

    @Override
    public MainService buildAxisPoint(Class<MainService> serviceClass) {
        return new MainServiceImpl();
    }
}
