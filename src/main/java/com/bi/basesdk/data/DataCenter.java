package com.bi.basesdk.data;

/**
 * The app's entity cache under its data-center name.
 */
public final class DataCenter {
    private DataCenter() {
    }

    public static EntityCache getInstance() {
        return EntityCache.getInstance();
    }
}
