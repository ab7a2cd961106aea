/*
 * Festival service implementation registered through ServiceRegister as FestivalService. The
 * reminder switch is a SharedPrefUtils boolean under "festival_reminder". Adding festivals is
 * delegated to FestivalManager, and removing events and checking the account go through
 * CalendarHelper. The festival list is read from FestivalManager.
 */
package com.ai.bfly.festival

import android.content.Context
import app.festival.model.Festival
import com.ai.bfly.calendar.CalendarHelper
import com.dralavo.commonutil.system.RuntimeContext
import com.template.util.pref.SharedPrefUtils
import com.dralavo.log.Logger
import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = FestivalService::class)
class FestivalServiceImpl : FestivalService {

    override fun setIndiaFestivalReminderOpen(isOpen: Boolean) {
        SharedPrefUtils.putBoolean("festival_reminder", isOpen)
    }

    override fun indiaFestivalReminderOpen(): Boolean {
        // Defaults to true, so reminders count as on until setIndiaFestivalReminderOpen(false) has
        // been stored.
        return SharedPrefUtils.getBoolean("festival_reminder", true)
    }

    override fun addIndiaFestival(context: Context?) {
        Logger.info("IndiaFestivalService addIndiaFestival")
        FestivalManager.addIndiaFestivals()
    }

    override fun removeIndiaFestival(context: Context?) {
        Logger.info("SettingService removeIndiaFestival")
        // The context parameter is ignored; the application context is always used.
        CalendarHelper.removeEvents(RuntimeContext.getApplicationContext())
    }

    override fun checkCalendarAccount(context: Context?): Int {
        return CalendarHelper.checkAccount(context)
    }

    override fun getIndiaFestival(): List<Festival>? {
        // toList copies the manager's collection, so callers get a separate read-only list, or
        // null when the manager has none.
        return FestivalManager.getFestivals()?.toList()
    }

}
