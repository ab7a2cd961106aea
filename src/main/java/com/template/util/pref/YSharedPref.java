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
}
