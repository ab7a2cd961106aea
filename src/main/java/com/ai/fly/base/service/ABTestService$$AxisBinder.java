/*
 * Axis provider that builds the ABTestService implementation by constructing a new
 * ABTestServiceImpl each time it is called.
 */
package com.ai.fly.base.service;

import tv.athena.core.axis.AxisProvider;

public final class ABTestService$$AxisBinder implements AxisProvider<ABTestService> {
    @Override
    public ABTestService buildAxisPoint(Class<ABTestService> serviceClass) {
        return new ABTestServiceImpl();
    }
}
