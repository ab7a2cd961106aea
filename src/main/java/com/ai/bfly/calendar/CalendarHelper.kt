package com.ai.bfly.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import android.provider.CalendarContract.Calendars
import android.provider.CalendarContract.Events
import android.provider.CalendarContract.Reminders
import java.util.TimeZone

/**
 * The app's own account in the device calendar (Android's calendar provider) and its events.
 */
object CalendarHelper {

    private const val ACCOUNT_SELECTION = "${Calendars.ACCOUNT_NAME} = ? AND ${Calendars.ACCOUNT_TYPE} = ?"

    /**
     * The id of the app's calendar account, -1 when there is none.
     */
    @JvmStatic
    fun checkAccount(context: Context?): Int {
        val resolver = context?.contentResolver ?: return -1
        resolver.query(Calendars.CONTENT_URI, arrayOf(Calendars._ID), ACCOUNT_SELECTION, accountArgs(context), null)
            ?.use { return if (it.moveToFirst()) it.getInt(0) else -1 }
        return -1
    }

    /**
     * Adds an event to the app's account (made on the first add) with a reminder the given minutes
     * before it; false when the account, event or reminder could not be written.
     */
    @JvmStatic
    fun addEvent(
        context: Context, title: String?, description: String?, start: Long, end: Long, remindMinutes: Int
    ): Boolean {
        var calendarId = checkAccount(context).toLong()
        if (calendarId < 0) {
            calendarId = createAccount(context)
        }
        if (calendarId < 0) {
            return false
        }
        val event = ContentValues()
        event.put(Events.CALENDAR_ID, calendarId)
        event.put(Events.TITLE, title)
        event.put(Events.DESCRIPTION, description)
        event.put(Events.DTSTART, start)
        event.put(Events.DTEND, end)
        event.put(Events.HAS_ALARM, 1)
        event.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
        val eventUri = context.contentResolver.insert(Events.CONTENT_URI, event) ?: return false
        val reminder = ContentValues()
        reminder.put(Reminders.EVENT_ID, ContentUris.parseId(eventUri))
        reminder.put(Reminders.MINUTES, remindMinutes)
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT)
        return context.contentResolver.insert(Reminders.CONTENT_URI, reminder) != null
    }

    /**
     * Deletes the app's calendar account; the provider deletes its events and their reminders with it.
     */
    @JvmStatic
    fun removeEvents(context: Context?) {
        context ?: return
        context.contentResolver.delete(asSyncAdapter(context, Calendars.CONTENT_URI), ACCOUNT_SELECTION, accountArgs(context))
    }

    private fun createAccount(context: Context): Long {
        val name = context.packageName
        val values = ContentValues()
        values.put(Calendars.NAME, name)
        values.put(Calendars.ACCOUNT_NAME, name)
        values.put(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        values.put(Calendars.OWNER_ACCOUNT, name)
        values.put(Calendars.CALENDAR_DISPLAY_NAME, context.applicationInfo.loadLabel(context.packageManager).toString())
        values.put(Calendars.VISIBLE, 1)
        values.put(Calendars.SYNC_EVENTS, 1)
        values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER)
        values.put(Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        val uri = context.contentResolver.insert(asSyncAdapter(context, Calendars.CONTENT_URI), values) ?: return -1
        return ContentUris.parseId(uri)
    }

    private fun accountArgs(context: Context) = arrayOf(context.packageName, CalendarContract.ACCOUNT_TYPE_LOCAL)

    /**
     * Only the account's own sync adapter may make or delete a calendar account.
     */
    private fun asSyncAdapter(context: Context, uri: Uri): Uri = uri.buildUpon()
        .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
        .appendQueryParameter(Calendars.ACCOUNT_NAME, context.packageName)
        .appendQueryParameter(Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
        .build()
}
