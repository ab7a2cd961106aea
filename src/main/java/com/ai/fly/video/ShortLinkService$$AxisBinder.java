/*
 * Axis provider for ShortLinkService: each buildAxisPoint call returns a new ShortLinkServiceImpl.
 */
package com.ai.fly.video;

import com.ai.fly.video.share.ShortLinkServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class ShortLinkService$$AxisBinder implements AxisProvider<ShortLinkService> {
    @Override
    public ShortLinkService buildAxisPoint(Class<ShortLinkService> axisPoint) {
        return new ShortLinkServiceImpl();
    }
}
