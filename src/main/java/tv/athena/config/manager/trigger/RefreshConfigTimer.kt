/*
 * Keeps a repeating alarm that broadcasts the refresh action so config is refetched periodically.
 * ensureStarted runs init once per instance; after a delay, init schedules the alarm and registers
 * a listener on refresh_interval_time. When that key changes, the alarm is scheduled again with
 * the new interval. Because the PendingIntent always uses the same requestCode and intent, each
 * reschedule replaces the previous alarm rather than adding one.
 */
package tv.athena.config.manager.trigger

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import tv.athena.config.manager.AppConfig
import tv.athena.config.manager.event.ConfigKeyListener
import tv.athena.klog.api.KLog
import tv.athena.util.RuntimeInfo
import tv.athena.util.TimeUtils
import tv.athena.util.taskexecutor.CoroutinesTask

class RefreshConfigTimer {

    private var started = false
    /**
     * Fixed request code, so every PendingIntent built here refers to the same alarm.
     */
    private val requestCode = 11112222

    @SuppressLint("CheckResult")
    fun init() {
        CoroutinesTask {
            scheduleRefresh()
            registerKeyListener()
        }.runDelay(1000)
    }

    fun ensureStarted() {
        if (!started) {
            started = true
            init()
        }
    }

    fun registerKeyListener() {
        KLog.infoFormat("AppConfig", "register Key %s Changed Event! ", "refresh_interval_time")
        AppConfig.addListener("refresh_interval_time", object : ConfigKeyListener {
            override fun keyChanged(key: String) {
                KLog.infoFormat("AppConfig", "Key %s Changed! ", "refresh_interval_time")
                scheduleRefresh()
            }
        })
    }

    fun setRepeatingAlarm(context: Context) {
        KLog.verbose("AppConfig", "set repeating refresh config Alarm  ")
        val refreshIntent = Intent(RefreshConfigReceiver.REFRESH_ACTION)
        val pendingIntent = PendingIntent.getBroadcast(context, requestCode, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val alarmManager: AlarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The stored value is read as seconds and scaled to milliseconds, e.g. a stored 3600 gives
        // an interval of 3,600,000 ms.
        val interval_value = AppConfig.getLong("refresh_interval_time", with(TimeUtils.Hours) { 6L.toSeconds() }) * 1000

        alarmManager.cancel(pendingIntent);
        // RTC with a start time of now fires right away and then every interval, without waking
        // the device.
        alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(), interval_value, pendingIntent);

    }

    fun scheduleRefresh() {
        setRepeatingAlarm(RuntimeInfo.getAppContext())
    }

}
