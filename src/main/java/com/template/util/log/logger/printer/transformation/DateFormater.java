/*
 * Turns a millisecond timestamp into a time-of-day string by passing it to one shared
 * YYLogDateFormat instance.
 */
package com.template.util.log.logger.printer.transformation;

public class DateFormater {
    public final YYLogDateFormat mDateFormat = new YYLogDateFormat();
    public DateFormater() {

    }
    /**
     * 依据毫秒值获取时间日期字符串
     *
     * @param timeMS 毫秒
     * @return 日期字符串
     */
    public String getDateAndTime(long timeMS) {
        return mDateFormat.format(timeMS);
    }
}
