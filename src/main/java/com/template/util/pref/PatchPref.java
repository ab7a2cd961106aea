/*
 * Gives a lazily created singleton over the store named by PATCHPREF_NAME. It defines key names
 * for version values and status strings (error, start, success) that callers use with it.
 */
package com.template.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import com.template.util.BasicConfig;

public class PatchPref extends YSharedPref {
    public static final String PATCHPREF_NAME = "PatchPref";
    public static final String ANDFIX_VERSION = "andfixVersion";
    public static final String ROCOOFIX_VERSION = "rocoofixVersion";
    public static final String APP_VERSION = "appVersion";
    public static final String PATCH_ERROR = "error";
    public static final String PATCH_START = "start";
    public static final String PATCH_SUCCESS = "success";
    /**
     * These two flags are plain static fields shared process-wide; they are not saved to the
     * preference file and reset to false on each process start.
     */
    public static boolean isAndFixRunning = false;
    public static boolean isRocooFixRunning = false;

    public PatchPref(SharedPreferences pref) {
        super(pref);
    }

    public static PatchPref sInst;

    /**
     * Synchronized on the class so the first concurrent callers share one instance instead of
     * opening the store twice.
     */
    public synchronized static PatchPref instance() {
        if (sInst == null) {
            SharedPreferences pref = SharedPreferencesUtils.getSharedPreferences(BasicConfig.getInstance().getAppContext(), PATCHPREF_NAME, Context.MODE_PRIVATE);
            sInst = new PatchPref(pref);
        }
        return sInst;
    }
}
