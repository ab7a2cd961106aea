/*
 * Builds the StatusVideoServiceImpl that Axis hands out for StatusVideoService; each call makes a
 * new one.
 */
package com.ai.fly.video;

import tv.athena.core.axis.AxisProvider;

public final class StatusVideoService$$AxisBinder implements AxisProvider<StatusVideoService> {
    @Override
    public StatusVideoService buildAxisPoint(Class<StatusVideoService> clazz) {
        return new StatusVideoServiceImpl();
    }
}
