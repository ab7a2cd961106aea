/*
 * Formats one log record into a single text line: the formatted timestamp, tag, level, trace info
 * and the message built from the format and arguments, then the throwable's stack trace when one
 * is given.
 */
package com.yy.mobile.util.log.logger.printer.transformation;

import android.util.Log;

import com.yy.mobile.util.log.logger.Utils;

public class GeneralTransformation implements ILogTransformation {
    private StringBuilder mStringBuilder = new StringBuilder();
    private DateFormater mDataFormat;
    private static final String PID = String.valueOf(android.os.Process.myPid()) + "-";

    public GeneralTransformation() {
        this(null);
    }

    /**
     * A null formatter is replaced by a default DateFormater, so mDataFormat is set after either
     * constructor.
     */
    public GeneralTransformation(DateFormater dataFormater) {
        if (null == dataFormater) {
            this.mDataFormat = new DateFormater();
        } else {
            this.mDataFormat = dataFormater;
        }
    }

    @Override
    public String log(String level, long time, String tag, String traceInfo, Throwable t, String msgFormat,
            Object... args) {
        if (null == mDataFormat) {
            return "";
        }

        // The level and traceInfo are joined with no separator, and a colon and space come before
        // the message, which ends with a newline.
        mStringBuilder
                .append(mDataFormat.getDateAndTime(time))
                .append(" ")
                .append(tag)
                .append(" ")
                .append(level)
                .append(traceInfo)
                .append(": ")
                .append(Utils.createMessage(msgFormat, args))
                .append('\n');

        if (t != null) {
            mStringBuilder.append(" Exception occurs at ").append(Log.getStackTraceString(t)).append('\n');
        }
        // One builder is reused for every call, so it is emptied after its text is copied out and
        // the next record starts clean.
        String s = mStringBuilder.toString();
        mStringBuilder.delete(0, mStringBuilder.length());
        return s;
    }
}
