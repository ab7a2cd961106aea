/*
 * Axis's provider for CommOptExtService: each buildAxisPoint call makes a new
 * CommOptExtServiceImpl, whatever class is passed.
 */
package com.ai.fly.commopt;

import tv.athena.core.axis.AxisProvider;

public final class CommOptExtService$$AxisBinder implements AxisProvider<CommOptExtService> {
    @Override
    public CommOptExtService buildAxisPoint(Class<CommOptExtService> serviceClass) {
        return new CommOptExtServiceImpl();
    }
}
