package com.ai.fly.settings.festival;

import com.ai.bfly.calendar.CalendarServiceImpl;

import tv.athena.core.axis.AxisProvider;

/**
 * Axis builds IFestivalService from this: the calendar service adds the reminder tag.
 */
public final class IFestivalService$$AxisBinder implements AxisProvider<IFestivalService> {
    @Override
    public IFestivalService buildAxisPoint(Class<IFestivalService> clazz) {
        return new CalendarServiceImpl();
    }
}
