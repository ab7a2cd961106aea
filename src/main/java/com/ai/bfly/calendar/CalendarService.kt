package com.ai.bfly.calendar

/**
 * The festival calendar service, found through Axis.
 */
interface CalendarService {
    /**
     * Returns the festival description with the India festival reminder tag added where it
     * applies.
     */
    fun appendIndiaFestivalReminderTag(desc: String?): String?

    /**
     * True when the action link carries the India festival reminder tag.
     */
    fun hasIndiaFestivalReminderTag(action: String): Boolean
}
