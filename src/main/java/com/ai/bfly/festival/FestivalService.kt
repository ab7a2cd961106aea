package com.ai.bfly.festival

import android.content.Context
import app.festival.model.Festival

/**
 * The India festival reminders, found through Axis: the reminder switch and the festival events
 * in the device calendar.
 */
interface FestivalService {

    fun setIndiaFestivalReminderOpen(isOpen: Boolean)

    fun indiaFestivalReminderOpen(): Boolean

    /**
     * Writes the known festivals into the app's calendar account.
     */
    fun addIndiaFestival(context: Context?)

    /**
     * Deletes the app's calendar account with its festival events.
     */
    fun removeIndiaFestival(context: Context?)

    /**
     * The id of the app's calendar account, -1 when there is none.
     */
    fun checkCalendarAccount(context: Context?): Int

    fun getIndiaFestival(): List<Festival>?
}
