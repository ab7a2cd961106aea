package com.yy.bi.videoeditor.utils;

/**
 * The recorder's click guard and its record parameter.
 */
public class ClickUtils {
    /** The record parameter that the recorder is set up with: its standard quality. */
    public static final int RECORD_PARAM = 0;

    /** True when this click comes within intervalMs of the last one that was let through. */
    public static boolean isFastClick(long intervalMs) {
        return base.core.util.click.ClickUtils.isFastClick(intervalMs);
    }

    /** A name that no earlier call gave, for a new output file. */
    public static String uniqueId() {
        return java.util.UUID.randomUUID().toString();
    }

    public static int getRecordParam() {
        return RECORD_PARAM;
    }
}
