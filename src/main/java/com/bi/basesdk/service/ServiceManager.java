package com.bi.basesdk.service;

import tv.athena.core.axis.Axis;

/**
 * Hands out the app's services: those that the axis registry builds.
 */
public final class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    /** Null when no service of the type is registered. */
    public <T> T getService(Class<T> clazz) {
        return Axis.Companion.getService(clazz);
    }
}
