package com.template.util;

import com.ai.fly.base.BaseApplication;

import tv.athena.core.axis.AxisProvider;

/**
 * Binds IActivityLifecycleService to the running application, which tracks its activities.
 */
public final class IActivityLifecycleService$$AxisBinder implements AxisProvider<IActivityLifecycleService> {
    @Override
    public IActivityLifecycleService buildAxisPoint(Class<IActivityLifecycleService> serviceClazz) {
        return (IActivityLifecycleService) BaseApplication.INSTANCE;
    }
}
