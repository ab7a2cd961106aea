/*
 * Decides whether two millisecond timestamps, given as decimal strings, fall on the same calendar
 * day. The string method formats and reparses each timestamp into a Calendar in the default time
 * zone. It then hands both calendars to isSameDay, which compares era, year and day of year.
 */
package com.ai.fly.utils

import android.text.TextUtils
import java.text.SimpleDateFormat
import java.util.Calendar

object DateUtils {
    /**
     * 判断2个时间戳是否是同个一天
     * @param lastTimeStr
     * @param newTimeStr
     */
    fun isSameDayFromMillis(lastTimeStr: String?, newTimeStr: String?): Boolean {
        // Null or empty input is reported as "not the same day", not as an error.
        if (TextUtils.isEmpty(lastTimeStr) || TextUtils.isEmpty(newTimeStr)) {
            return false
        }
        return try {
            val lastCalendar: Calendar = Calendar.getInstance()
            val newCalendar: Calendar = Calendar.getInstance()
            val lastSdf = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
            val newSdf = SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")
            //将时间戳转为字符串
            val lastTimeMillis = lastTimeStr!!.toLong()
            // toLong throws NumberFormatException on non-numeric text, and the catch below turns
            // that into false.
            val newTimeMillis = newTimeStr!!.toLong()
            // The pattern only goes down to seconds, so the round trip drops the milliseconds. The
            // day is judged in the default time zone, so 23:59:59 and 00:00:00 of the next day
            // give false.
            val mLastTime: String = lastSdf.format(lastTimeMillis)
            val mNewTime: String = newSdf.format(newTimeMillis)
            //再将字符串转成时间
            val mLastDate = lastSdf.parse(mLastTime)
            val mNewDate = newSdf.parse(mNewTime)
            lastCalendar.setTime(mLastDate)
            newCalendar.setTime(mNewDate)
            return isSameDay(lastCalendar, newCalendar)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun isSameDay(savedDateCal: Calendar?, nowDateCal: Calendar?): Boolean {
        // Era and year are compared as well as day of year, so day 45 of 2020 and day 45 of 2021
        // are not treated as the same day.
        return if (savedDateCal == null || nowDateCal == null) {
            false
        } else savedDateCal.get(Calendar.ERA) == nowDateCal.get(Calendar.ERA) &&
            savedDateCal.get(Calendar.YEAR) == nowDateCal.get(Calendar.YEAR) &&
            savedDateCal.get(Calendar.DAY_OF_YEAR) == nowDateCal.get(Calendar.DAY_OF_YEAR)
    }
}
