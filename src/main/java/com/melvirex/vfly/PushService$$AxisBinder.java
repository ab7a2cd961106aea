package com.melvirex.vfly;

import com.midaza.push.PushServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds PushService from this: the push module's PushServiceImpl.
 */
public final class PushService$$AxisBinder implements AxisProvider<PushService> {
    @Override
    public PushService buildAxisPoint(Class<PushService> clazz) {
        return new PushServiceImpl();
    }
}
