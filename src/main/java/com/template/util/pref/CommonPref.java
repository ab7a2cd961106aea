/*
 * A lazily created singleton around one SharedPreferences file opened from the application
 * context. Getters return the given default when the key is absent, and every put goes through
 * apply. put is an alias of putString.
 */
package com.template.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.template.util.BasicConfig;

/**
 * The app's common settings, kept in the private "CommonPref" preference file.
 */
public class CommonPref {
    public static final String COMMONREF_NAME = "CommonPref";

    private static CommonPref sInst;

    private final SharedPreferences mPref;

    private CommonPref(SharedPreferences pref) {
        mPref = pref;
    }

    /**
     * Synchronized, so concurrent first calls create one instance; BasicConfig must already hold
     * the app context.
     */
    public synchronized static CommonPref instance() {
        if (sInst == null) {
            SharedPreferences pref = BasicConfig.getInstance().getAppContext()
                    .getSharedPreferences(COMMONREF_NAME, Context.MODE_PRIVATE);
            sInst = new CommonPref(pref);
        }
        return sInst;
    }

    public boolean contains(String key) {
        return mPref.contains(key);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Like the other getters, this throws ClassCastException if the key holds a value of a
        // different type.
        return mPref.getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return mPref.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory copy at once, so the next get sees it; the disk write runs
        // in the background and reports no failure.
        mPref.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return mPref.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
