package com.ai.bfly.festival

import app.common.result.ResultCallback
import app.common.util.thread.TaskExecutor
import app.festival.model.Festival
import app.festival.model.FestivalConfResponse
import app.festival.model.FestivalFetchRunnable
import app.festival.model.FestivalListCallback
import app.klog.api.KLog
import com.ai.bfly.calendar.CalendarHelper
import com.dralavo.commonutil.system.RuntimeContext

/**
 * Holds the festival list that the server last gave, and writes it into the device calendar.
 */
object FestivalManager {
    private const val TAG = "FestivalManager"

    @Volatile
    private var festivals: List<Festival>? = null

    @JvmStatic
    fun getFestivals(): List<Festival>? = festivals

    fun updateFestivals(festivals: List<Festival>) {
        this.festivals = festivals
    }

    /**
     * Fetches the list on a background thread into this manager (a failed fetch keeps the last
     * list); the delegate then gets the answer on the main thread.
     */
    @JvmStatic
    fun loadFestivals(delegate: ResultCallback<FestivalConfResponse>?) {
        val listCallback = FestivalListCallback<FestivalConfResponse>()
        listCallback.delegate = delegate
        val fetch = FestivalFetchRunnable()
        fetch.callback = listCallback
        TaskExecutor.runOnBackground(fetch)
    }

    /**
     * Writes the known festivals into the app's calendar account on a background thread.
     */
    @JvmStatic
    fun addIndiaFestivals() {
        val list = festivals ?: return
        TaskExecutor.runOnBackground { writeEvents(list) }
    }

    @Synchronized
    private fun writeEvents(list: List<Festival>) {
        val context = RuntimeContext.getApplicationContext()
        // The account goes first with its events, so a second add doesn't stack copies.
        if (CalendarHelper.checkAccount(context) > -1) {
            CalendarHelper.removeEvents(context)
        }
        list.forEach {
            // Each event ends ten minutes after the festival's time, with a reminder an hour before.
            val success = CalendarHelper.addEvent(
                context, it.getName(), it.getDisplayDescription(), it.getDate(), it.getDate() + 10 * 60 * 1000, 60
            )
            KLog.i(TAG, "addCalendarEvent, name = ${it.getName()}, success = $success")
        }
    }
}
