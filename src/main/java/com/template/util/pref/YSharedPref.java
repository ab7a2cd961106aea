package com.template.util.pref;

import android.content.SharedPreferences;

/**
 * Base of the preference files that the app keeps apart from its main one: holds the opened
 * file.
 */
public class YSharedPref {
    protected final SharedPreferences mPref;

    public YSharedPref(SharedPreferences pref) {
        mPref = pref;
    }

    /**
     * The stored text, or null when the key holds none.
     */
    public String get(String key) {
        return mPref.getString(key, null);
    }

    public void put(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        mPref.edit().remove(key).apply();
    }
}
