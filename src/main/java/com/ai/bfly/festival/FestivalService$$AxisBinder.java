/*
 * Lets Axis supply FestivalService: buildAxisPoint ignores the class it is given and builds a new
 * FestivalServiceImpl on every call.
 */
package com.ai.bfly.festival;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds FestivalService from this.
 */
public final class FestivalService$$AxisBinder implements AxisProvider<FestivalService> {
    @Override
    public FestivalService buildAxisPoint(Class<FestivalService> clazz) {
        return new FestivalServiceImpl();
    }
}
