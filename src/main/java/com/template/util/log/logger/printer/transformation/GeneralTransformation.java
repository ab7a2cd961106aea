/*
 * Formats one log record as a single line: the time of day from a DateFormater, then tag, level,
 * location and the message built by Utils.createMessage, followed by a stack trace when a
 * throwable is given. One StringBuilder is reused for every call and emptied after its text is
 * taken, so each result holds only the current record.
 */
package com.template.util.log.logger.printer.transformation;

import android.util.Log;

import com.template.util.log.logger.Utils;

/**
 * <pre>
 * output:<br/>
 * `<HH:mm:ss.SSS>` `<tag>` `<level><location>`: `<message>`
 * </pre>
 */
public class GeneralTransformation implements ILogTransformation {
    public static final String PID = String.valueOf(android.os.Process.myPid()) + "-";
    public DateFormater mDataFormat;
    public StringBuilder mStringBuilder = new StringBuilder();

    /**
     *
     * @param dataFormat null will use a default {@link DateFormater}
     */
    public GeneralTransformation(DateFormater dataFormat) {
        if (dataFormat == null) {
            mDataFormat = new DateFormater();
        } else {
            mDataFormat = dataFormat;
        }
    }
    /**
     * default  will use {@link DateFormater} to print date
     * equal {@code this(null)}
     */
    public GeneralTransformation() {
        this(null);
    }
    @Override
    public String log(String levelStr, long time, String tag, String location, Throwable throwable, String format, Object... args) {
        // The constructor never leaves this null, but the field is public; if it is cleared later,
        // every record becomes an empty string.
        if (null == mDataFormat) {
            return "";
        }
        mStringBuilder.append(mDataFormat.getDateAndTime(time))
                .append(" ").append(tag)
                .append(" ").append(levelStr)
                .append(location)
                .append(": ")
                .append(Utils.createMessage(format, args))
                .append('\n');
        if (null != throwable) {
            mStringBuilder.append(" Exception occurs at ")
                    .append(Log.getStackTraceString(throwable))
                    .append('\n');
        }
        String res = mStringBuilder.toString();
        // Emptying the shared builder here keeps the next record from starting with this one's
        // text.
        mStringBuilder.delete(0, mStringBuilder.length());
        return res;

    }
}
