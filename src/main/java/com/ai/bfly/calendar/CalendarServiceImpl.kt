package com.ai.bfly.calendar

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentUris
import android.content.Intent
import android.provider.CalendarContract
import androidx.fragment.app.FragmentActivity
import app.common.result.ResultCallback
import app.festival.model.Festival
import app.festival.model.FestivalConfResponse
import app.klog.api.KLog
import com.ai.bfly.festival.FestivalManager
import com.ai.bfly.festival.FestivalService
import com.ai.fly.settings.festival.IFestivalService
import permission.core.PermissionRequestFactory
import tv.athena.annotation.ServiceRegister
import tv.athena.core.axis.Axis
import tv.athena.util.permissions.Permissions

/**
 * The home's calendar button: with the calendar permissions it fetches the festivals, writes
 * them into the device calendar while the reminder is on, and opens the calendar at the next one.
 * A festival event's description ends with the app's link, tagged as the push's links are, so
 * the start can tell that it came from the calendar.
 */
@ServiceRegister(serviceInterface = CalendarService::class)
class CalendarServiceImpl : CalendarService, IFestivalService {

    override fun appendIndiaFestivalReminderTag(desc: String?): String? {
        return if (desc.isNullOrEmpty()) REMINDER_LINK else "$desc\n$REMINDER_LINK"
    }

    override fun hasIndiaFestivalReminderTag(action: String): Boolean = action.contains(REMINDER_TAG)

    override fun startCalendarActivity(activity: Activity?) {
        val host = activity as? FragmentActivity ?: return
        // The permissions of CalendarChecker's group.
        val permissions = arrayOf(Permissions.readCalendarPermission, Permissions.writeCalendarPermission)
        PermissionRequestFactory.INSTANCE.createRequestFactory(host, permissions)
            .onGranted { FestivalManager.loadFestivals(ResultCallback<FestivalConfResponse> { onFestivals(host) }) }
            .onDenied { KLog.i(TAG, "calendar permissions refused: $it") }
            .start()
    }

    private fun onFestivals(activity: Activity) {
        val festivalService = Axis.getService(FestivalService::class.java) ?: return
        if (festivalService.indiaFestivalReminderOpen()) {
            festivalService.addIndiaFestival(activity)
        }
        openCalendar(activity, nextFestivalTime(festivalService.getIndiaFestival()))
    }

    /**
     * The time of the first festival still to come; now when there is none.
     */
    private fun nextFestivalTime(festivals: List<Festival>?): Long {
        val now = System.currentTimeMillis()
        return festivals?.map { it.getDate() }?.filter { it >= now }?.minOrNull() ?: now
    }

    private fun openCalendar(activity: Activity, time: Long) {
        val builder = CalendarContract.CONTENT_URI.buildUpon().appendPath("time")
        ContentUris.appendId(builder, time)
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW).setData(builder.build()))
        } catch (e: ActivityNotFoundException) {
            KLog.i(TAG, "no calendar app: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "CalendarService"
        private const val REMINDER_TAG = "action_tag=calendar"
        private const val REMINDER_LINK = "vfly://fly.ai.com/main/main?$REMINDER_TAG"
    }
}
