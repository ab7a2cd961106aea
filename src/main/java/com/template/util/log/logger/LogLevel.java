/*
 * Numeric log levels ordered from verbose (1) to error (5), together with the prefix string
 * marking each level.
 */
package com.template.util.log.logger;

/**
 * <p>log 等级
 */
public class LogLevel {
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;


    /**
     * AndroidPrinter matches these prefixes with ==, so callers must pass these constants
     * themselves.
     */
    public static final String LEVEL_VERBOSE_STR = "V/:";
    public static final String LEVEL_DEBUG_STR = "D/:";
    public static final String LEVEL_INFO_STR = "I/:";
    public static final String LEVEL_WARN_STR = "W/:";
    public static final String LEVEL_ERROR_STR = "E/:";
}
