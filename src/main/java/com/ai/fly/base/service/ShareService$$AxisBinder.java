/*
 * Lets Axis supply ShareService by building a new ShareServiceImpl on every buildAxisPoint call.
 */
package com.ai.fly.base.service;

import tv.athena.core.axis.AxisProvider;

public final class ShareService$$AxisBinder implements AxisProvider<ShareService> {
    @Override
    public ShareService buildAxisPoint(Class<ShareService> serviceClass) {
        return new ShareServiceImpl();
    }
}
