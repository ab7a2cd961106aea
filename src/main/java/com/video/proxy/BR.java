package com.video.proxy;

/**
 * The binding variable ids of this module's layouts, as the build would generate them.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewmodel = 1;
}
