/*
 * Picks log files from the registered ILogService whose creation time lies inside a "yyyy-MM-dd
 * HH:mm" start/end window. filterLogFiles flushes the service, sorts its files with
 * LogFileComparator and keeps each one that isLogFileInRange accepts. That check parses both
 * bounds and compares them with a time that parseLogCreateTime reads from the file name, or else
 * takes from the modification time. The result is null only when the service exists and both
 * bounds are empty. It is an empty list when the service is missing or has no files.
 */
package com.ai.fly.settings

import android.text.TextUtils

import java.io.File
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Locale
import java.util.regex.Pattern

import tv.athena.core.axis.Axis
import tv.athena.klog.api.ILogService
import tv.athena.klog.api.KLog
import tv.athena.klog.hide.util.LogFileComparator
import tv.athena.util.common.DateTimeUtils

fun filterLogFiles(startTime: String, endTime: String): List<File>? {
    // A null service skips all the work and the empty list is returned, not null.
    val clipLogService = Axis.getService(ILogService::class.java)
    val list: MutableList<File> = mutableListOf()
    if (clipLogService != null) {
        // Only both bounds empty yields null; one empty bound is still passed on to
        // DateTimeUtils.toMillis as given.
        if (TextUtils.isEmpty(startTime) && TextUtils.isEmpty(endTime)) {
            return null
        }
        // Flushed before logFiles is read, so the list is taken after the flush.
        clipLogService.flush()
        val logFiles = clipLogService.logFiles
        if (logFiles != null) {
            val length = logFiles.size
            if (length != 0) {
                // Sorts the returned array in place; the result list keeps this comparator order
                // because matches are appended in sequence.
                Arrays.sort(logFiles, LogFileComparator())
                for (i in 0 until length) {
                    val logFile = logFiles[i]
                    if (isLogFileInRange(startTime, endTime, logFile)) {
                        list.add(logFile)
                    }
                }
            }
        }
    }
    return list
}

private fun isLogFileInRange(startTime: String?, endTime: String?, file: File?): Boolean {
    if (file == null) {
        return false
    }
    // Both bounds are parsed again for every file, with a fresh formatter each call.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    val startMillis = DateTimeUtils.toMillis(startTime, simpleDateFormat)
    val endMillis = DateTimeUtils.toMillis(endTime, simpleDateFormat)
    val createTime = parseLogCreateTime(file)
    // Inclusive on both ends; if the end parses earlier than the start the range is empty and no
    // file matches.
    return createTime in startMillis..endMillis
}

// Reads the creation time from a "yyyy_MM_dd_HH[_mm]" stamp in a .txt log name,
// falling back to the file's modification time
private fun parseLogCreateTime(file: File): Long {
    val hourPattern = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}")
    // Tried before hourPattern because the hour pattern also matches the first 13 characters of a
    // minute stamp and would drop the minutes.
    val minutePattern = Pattern.compile("[0-9]{4}_[0-9]{2}_[0-9]{2}_[0-9]{2}_[0-9]{2}")
    val lastModified = file.lastModified()
    try {
        if (file.name.endsWith(".txt")) {
            // The base name is cut at the first ".txt", so a name ending in "_14_05.txt" yields a
            // base whose 16-character stamp parses to hour 14, minute 5.
            val baseName = file.name.substring(0, file.name.indexOf(".txt"))
            val minuteMatcher = minutePattern.matcher(baseName)
            if (minuteMatcher.find()) {
                val minuteText = baseName.substring(minuteMatcher.start(), minuteMatcher.end())
                val minuteFormat = SimpleDateFormat("yyyy_MM_dd_HH_mm", Locale.US)
                return try {
                    val date = minuteFormat.parse(minuteText)
                    // A null Date gives 0 rather than the modification time.
                    date?.time ?: 0
                } catch (e: ParseException) {
                    KLog.errorWithThrowable("KLogFileUtils", "parseLogCreateTime minute", e)
                    lastModified
                }
            }
            val hourMatcher = hourPattern.matcher(baseName)
            // A .txt name with no date stamp at all falls back to the modification time.
            if (!hourMatcher.find()) {
                return lastModified
            }
            val hourText = baseName.substring(hourMatcher.start(), hourMatcher.end())
            val hourFormat = SimpleDateFormat("yyyy_MM_dd_HH", Locale.US)
            try {
                val date = hourFormat.parse(hourText)
                return date?.time ?: 0
            } catch (e: ParseException) {
                KLog.errorWithThrowable("KLogFileUtils", "parseLogCreateTime hour", e)
                return lastModified
            }
        } else {
            return lastModified
        }
    } catch (e: Exception) {
        // Any other failure, such as in substring or matching, is logged and the modification time
        // is returned below.
        KLog.errorWithThrowable("KLogFileUtils", "parseLogCreateTime", e)
    }
    return lastModified
}
