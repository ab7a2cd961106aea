/*
 * Holds one process-wide static boolean switch, off by default, that any code can read or set.
 */
package com.template.util.http;

/**
 * OKHTTP 的配置
 */
public class OKHttpConfig {

    public static boolean mUnsafeClientSwitch = false;

    public static boolean getUnsafeClientSwitch() {
        return mUnsafeClientSwitch;

    }

    public static void setUnsafeClientSwitch(boolean enabled) {
        mUnsafeClientSwitch = enabled;
    }


}
