/*
 * Lets Axis supply GetLinkService with LinkServiceImpl from the link utilities package, building a
 * new one on each call.
 */
package com.ai.fly.base.service;

import com.ai.fly.utils.link.LinkServiceImpl;

import tv.athena.core.axis.AxisProvider;

public final class GetLinkService$$AxisBinder implements AxisProvider<GetLinkService> {
    @Override
    public GetLinkService buildAxisPoint(Class<GetLinkService> serviceClass) {
        return new LinkServiceImpl();
    }
}
