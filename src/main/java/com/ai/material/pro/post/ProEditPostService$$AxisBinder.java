/*
 * Provider that answers each request for ProEditPostService with a new ProEditPostServiceImp
 * instance.
 */
package com.ai.material.pro.post;

import tv.athena.core.axis.AxisProvider;

public final class ProEditPostService$$AxisBinder implements AxisProvider<ProEditPostService> {

    @Override
    public ProEditPostService buildAxisPoint(Class<ProEditPostService> axisPoint) {
        return new ProEditPostServiceImp();
    }
}
