/*
 * Sends a log call to the android.util.Log method that matches its LogLevel prefix string,
 * formatting the message with Utils.createMessage.
 */
package com.template.util.log.logger.printer;

import android.util.Log;

import com.template.util.log.logger.LogLevel;
import com.template.util.log.logger.Utils;

public class AndroidPrinter {

    public static void log(String level, String tag, Throwable throwable, String format, Object... args) {
        // The comparison is by reference. Only these constants, or equal interned strings such as
        // matching literals, select a branch; any other level falls through every branch and
        // nothing is logged.
        if (level == LogLevel.LEVEL_DEBUG_STR) {
            Log.d(tag, Utils.createMessage(format, args), throwable);
        } else if (level == LogLevel.LEVEL_VERBOSE_STR) {
            Log.v(tag, Utils.createMessage(format, args), throwable);
        } else if (level == LogLevel.LEVEL_INFO_STR) {
            Log.i(tag, Utils.createMessage(format, args), throwable);
        } else if (level == LogLevel.LEVEL_WARN_STR) {
            Log.w(tag, Utils.createMessage(format, args), throwable);
        } else if (level == LogLevel.LEVEL_ERROR_STR) {
            Log.e(tag, Utils.createMessage(format, args), throwable);
        }
    }

}
