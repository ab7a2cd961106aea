/*
 * Gives Axis the SettingService implementation by building a new SettingServiceImpl per call.
 */
package com.ai.fly.settings;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds SettingService from this.
 */
public final class SettingService$$AxisBinder implements AxisProvider<SettingService> {
    @Override
    public SettingService buildAxisPoint(Class<SettingService> clazz) {
        return new SettingServiceImpl();
    }
}
