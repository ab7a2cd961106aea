/*
 * Gives Axis the AppAdService implementation, and each call builds a new AppAdServiceImpl.
 */
package com.ai.fly.pay;

import com.ai.fly.pay.inapp.AppAdServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds AppAdService from this.
 */
public final class AppAdService$$AxisBinder implements AxisProvider<AppAdService> {
    @Override
    public AppAdService buildAxisPoint(Class<AppAdService> clazz) {
        return new AppAdServiceImpl();
    }
}
