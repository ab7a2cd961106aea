/*
 * Lets Axis supply CalendarService: buildAxisPoint ignores the class it is given and returns a new
 * CalendarServiceImpl on every call.
 */
package com.ai.bfly.calendar;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds CalendarService from this.
 */
public final class CalendarService$$AxisBinder implements AxisProvider<CalendarService> {
    @Override
    public CalendarService buildAxisPoint(Class<CalendarService> clazz) {
        return new CalendarServiceImpl();
    }
}
