/*
 * Decides whether to prompt the user to turn on notifications, at most once a day, and shows a
 * confirm dialog whose confirm button opens the notification settings. showGuideIfNeeded reads two
 * stored values: the time of the first call and a comma-separated list of the times a prompt was
 * shown. It stays silent during the first day, when permission is already granted, when a prompt
 * was already shown today, or after a run of three or more consecutive prompt days whose last
 * prompt is within a week. Before showing the dialog it appends the current time to the list, so
 * later calls see today's entry.
 */
package com.template.common.notification

import androidx.fragment.app.FragmentActivity
import com.template.common.R
import com.template.util.widget.ConfirmDialog
import framework.core.common.notification.NotificationHelper
import app.util3.DateUtils as TimeUtils
import com.yy.mobile.util.pref.SharedPrefUtils as SpHelper
import java.util.Calendar
import framework.base.util.log.Logger

object NotificationGuideManager {

    /**
     * Returns true only when the dialog is shown. The very first call only stores the start time
     * and returns false.
     */
    @JvmStatic
    fun showGuideIfNeeded(activity : FragmentActivity):Boolean{
        // One day is 86,400,000 ms.
        val oneDay = 24L * 60 * 60 * 1000
        val firstShowTime = SpHelper.getLong("sp_first_record_time", 0L)
        //首次进入系统通知记录第一次显示时间
        if(firstShowTime == 0L){
            SpHelper.put("sp_first_record_time", System.currentTimeMillis())
            return false
        }
        //距首次记录不足一天，则不显示
        if(System.currentTimeMillis() - firstShowTime <= oneDay){
            return false
        }
        //有权限，不显示
        if(NotificationHelper.hasNotificationPermission()){
            Logger.debug("NotificationGuideManager","has notification permission.don't show dialog")
            return false
        }
        // Holds prompt times as millisecond strings joined by commas, oldest first, for example
        // "t1,t2,t3".
        val recordDays = SpHelper.getString("sp_record_day","")
        //空，第一次记录
        if(recordDays.isNullOrEmpty()){
            Logger.debug("NotificationGuideManager","first record.")
            SpHelper.put("sp_record_day",System.currentTimeMillis().toString())
        }else{
            // Each entry goes through toLong, so a non-numeric entry throws NumberFormatException
            // out of this method.
            val days = recordDays.split(",").map { it.toLong() }
            if(days.isNotEmpty()){
                //今日已显示
                if(TimeUtils.isToday(days.last())){
                    Logger.debug("NotificationGuideManager","today is show dialog already.")
                    return false
                }else{
                    days.toList().let {
                        // For example, prompts on three calendar days in a row give 3, and the
                        // guide then waits until more than seven days have passed since the last
                        // prompt.
                        val consecutivesDays = countConsecutiveDays(it)
                        //连续显示达3天，判断最后一次显示距离现在是否超过一周
                        if(consecutivesDays >= 3){
                            Logger.debug("NotificationGuideManager","consecutives time more than 3 day.")
                            if(!isOverOneWeekApart(it.last(),System.currentTimeMillis())){
                                Logger.debug("NotificationGuideManager","last show in seven day.")
                                return false
                            }
                        }
                    }
                }
            }
            // Appends to the raw stored string, so the list grows by one entry for each prompt
            // shown.
            SpHelper.put("sp_record_day","${recordDays},${System.currentTimeMillis()}")
        }
        Logger.debug("NotificationGuideManager","show notification guide dialog.")
        showConfirmDialog(activity)
        return true
    }

    /**
     * Only the confirm button has a listener, and cancel just closes the dialog.
     */
    @JvmStatic
    private fun showConfirmDialog(activity : FragmentActivity){
        ConfirmDialog.Builder()
                .content(activity.getString(R.string.guide_notification_contente))
                .confirmText(activity.getString(R.string.video_crop_yes))
                .cancelText(activity.getString(R.string.video_crop_cancel))
                .confirmListener(object : ConfirmDialog.Builder.ConfirmListener(){
                    override fun onConfirm() {
                        NotificationHelper.openNotificationSettings(activity)
                    }
                }).build().show(activity)

    }

    /**
     * The comparison is strictly greater, so exactly seven days apart still counts as within the
     * week.
     */
    private fun isOverOneWeekApart(timestamp1: Long, timestamp2: Long): Boolean {
        val oneWeekInMillis = 1000 * 60 * 60 * 24 * 7 // 一周的毫秒数
        val differenceInMillis = timestamp2 - timestamp1
        return differenceInMillis > oneWeekInMillis
    }

    /**
     * Maps each timestamp to local midnight of its calendar day. It then returns the longest run
     * in which each entry falls exactly one day after the previous one, in list order.
     */
    @JvmStatic
    private fun countConsecutiveDays(timestamps: List<Long>): Int {
        val dates = timestamps.map {
            val calendar = Calendar.getInstance()
            calendar.time = TimeUtils.toDate(it)
            Calendar.getInstance().apply {
                // Clearing the time first also zeroes the milliseconds, so two timestamps on the
                // same day give equal values.
                timeInMillis = 0
                set(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH),
                        0,
                        0,
                        0
                )
            }
        }

        var maxCount = 0
        var currentCount = 1

        if (dates.isEmpty()) {
            return 0
        }

        if (dates.size == 1) {
            return 1
        }

        for (i in 1 until dates.size) {
            // True means the run breaks. Two entries on the same day also break it, because their
            // difference is 0, not 86,400,000. For example, [day1, day2, day2] gives counts 1, 2,
            // 1, so the maximum is 2.
            val dateDiff = TimeUtils.getTimeMillis(dates[i - 1].time) != TimeUtils.getTimeMillis(dates[i].time) - 86400000

            currentCount = if (dateDiff) {
                1
            } else {
                currentCount + 1
            }

            if (currentCount >= maxCount) {
                maxCount = currentCount
            }

        }

        return maxCount
    }

}
