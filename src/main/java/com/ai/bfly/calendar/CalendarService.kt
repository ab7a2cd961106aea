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

    /**
     * Opens the festival calendar screen.
     */
    fun startCalendarActivity(activity: android.app.Activity?)
}
