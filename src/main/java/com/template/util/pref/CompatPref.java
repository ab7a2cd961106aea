/*
 * Wraps the preference store named by COMPAT_PREF_NAME as a lazily created singleton. It adds
 * type-dispatching get and put methods that pick the matching SharedPreferences accessor from the
 * runtime type of the value passed in.
 */
package com.template.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import com.template.util.BasicConfig;

/**
 * 用于兼容名为 maimeng_sharefs 的 shared pref
 */
public class CompatPref extends YSharedPref {

    public static final String COMPAT_PREF_NAME = "maimeng_sharefs";

    /**
     * Volatile so that the double-checked locking in instance() publishes a fully constructed
     * object to threads that skip the synchronized block.
     */
    public static volatile CompatPref sInst;

    public CompatPref(SharedPreferences pref) {
        super(pref);
    }

    public static CompatPref instance() {
        if (sInst == null) {
            synchronized (CompatPref.class) {
                if (sInst == null) {
                    SharedPreferences pref = SharedPreferencesUtils.getSharedPreferences(BasicConfig.getInstance().getAppContext(), COMPAT_PREF_NAME, Context.MODE_PRIVATE);
                    sInst = new CompatPref(pref);
                }
            }
        }

        return sInst;
    }

    /**
     * The stored type is chosen from the default's runtime type. For example, a default of 0
     * autoboxes to Integer and reads through getInt. A null default, or a type outside the five
     * listed, returns null. The context argument is not read.
     */
    public Object get(Context context, String key, Object defaultObject) {
        if (defaultObject instanceof String) {
            return mPref.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return mPref.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return mPref.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return mPref.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return mPref.getLong(key, (Long) defaultObject);
        }

        return null;
    }

    /**
     * Any type other than the five primitives and String is stored as its toString() text, so it
     * reads back as a String. A null object reaches that branch and throws NullPointerException.
     */
    public void put(String key, Object object) {
        SharedPreferences.Editor editor = mPref.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // apply() updates memory at once and writes to disk in the background, so this method does
        // not report whether the write failed.
        editor.apply();
    }
}
