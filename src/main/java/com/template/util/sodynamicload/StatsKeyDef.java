/*
 * Holds constants for reporting dynamic .so loading results; keys and flag values are strings, so
 * they fit a Map<String,String> parameter set.
 */
package com.template.util.sodynamicload;

/**
 * 上报的so 动态加载的上报key_def
 */

public class StatsKeyDef {
    public static final String KEY_UID = "uid";
    public static final int STRING_MAX_LENGTH = 250;
    public static final String STAT_TYPE = "loadso";

    public static final String VALUE_TRUE = "1";
    public static final String VALUE_FALSE = "0";

    public static class LoadSoKeyDef {
        public static final String SONAME = "name"; //几种So库
        public static final String RESULT = "res";   //是否成功
        public static final String LOADTYPE = "lot"; //加载类型
        public static final String EXCEPTION = "exc"; //异常信息
        public static final String LOADPATH = "path"; //使用的加载路径
        public static final String SOPATH = "sopath"; //SO路径
    }

    public static class SoName {
        public static final String LOAD_TEST_SO = "stackblur";
    }

    /**
     * These two codes are ints, unlike the string values above, so a Map<String,String> entry
     * would need them turned into strings.
     */
    public static final int SYSTEM_LOADLIBRARY = 1;
    public static final int SYSTEM_LOADPATH = 2;
}
