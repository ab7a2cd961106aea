/*
 * Serves a single static preference store named after the app's package. Every accessor first
 * calls checkInit(), so the store opens lazily from RuntimeContext when init(Context) was never
 * called. Overloads that take an int key resolve it with mContext.getString, while String-key
 * overloads use the key as given. Most writes use commit(); putWithApply is the one call here that
 * uses apply().
 */
package com.template.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import androidx.annotation.StringRes;

import com.template.util.RuntimeContext;

/**
 * 1、统一管理key
 * 2、提供粒度更细的清除方法
 */
public class SharedPrefUtils {

    /**
     * Shared by every method. It stays null until init runs, and checkInit() guards each access.
     */
    public static SharedPreferences instance;
    public static Context mContext;

    /**
     * Calling init again replaces both the context and the store, so the latest context wins.
     */
    public static void init(Context context) {
        mContext = context;
        instance = SharedPreferencesUtils.getSharedPreferences(mContext, mContext.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Only the store is checked. If init was given a context, mContext is set at the same time, so
     * the resource lookups below have a context to use.
     */
    public static void checkInit() {
        if (instance == null) {
            init(RuntimeContext.getContext());
        }
    }

    /**
     * commit() writes synchronously on the calling thread and removes every key in this store, not
     * just those managed here.
     */
    public static void clear() {
        checkInit();
        instance.edit().clear().commit();
    }

    public static void remove(String key) {
        checkInit();
        instance.edit().remove(key).commit();
    }

    /**
     * The int is a string resource id. Its text becomes the key, so a String-key call with that
     * same text touches the same entry.
     */
    public static void put(@StringRes int key, boolean value) {
        checkInit();
        instance.edit().putBoolean(mContext.getString(key), value).commit();
    }

    /**
     * Same as put(int, boolean) but uses apply(), which does not block on the disk write.
     */
    public static void putWithApply(@StringRes int key, boolean value) {
        checkInit();
        instance.edit().putBoolean(mContext.getString(key), value).apply();
    }

    public static boolean getBoolean(@StringRes int key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(@StringRes int key, boolean defaultValue) {
        checkInit();
        return instance.getBoolean(mContext.getString(key), defaultValue);
    }

    public static void put(@StringRes int key, int value) {
        checkInit();
        instance.edit().putInt(mContext.getString(key), value).commit();
    }

    public static int getInt(@StringRes int key) {
        return getInt(key, 0);
    }

    public static int getInt(@StringRes int key, int defaultValue) {
        checkInit();
        return instance.getInt(mContext.getString(key), defaultValue);
    }

    public static void put(@StringRes int key, long value) {
        checkInit();
        instance.edit().putLong(mContext.getString(key), value).commit();
    }

    public static long getLong(@StringRes int key) {
        return getLong(key, 0L);
    }

    public static long getLong(@StringRes int key, long defaultValue) {
        checkInit();
        return instance.getLong(mContext.getString(key), defaultValue);
    }

    public static void put(@StringRes int key, float value) {
        checkInit();
        instance.edit().putFloat(mContext.getString(key), value).commit();
    }

    /**
     * Returns a boxed Float, while the two-argument overload returns a primitive float.
     */
    public static Float getFloat(@StringRes int key) {
        return getFloat(key, 0.0f);
    }

    public static float getFloat(@StringRes int key, float defaultValue) {
        checkInit();
        return instance.getFloat(mContext.getString(key), defaultValue);
    }

    public static void put(@StringRes int key, String value) {
        checkInit();
        instance.edit().putString(mContext.getString(key), value).commit();
    }

    public static String getString(@StringRes int key) {
        // Passes a null default, so a missing key yields null rather than an empty string.
        return getString(key, null);
    }

    public static String getString(@StringRes int key, String defaultValue) {
        checkInit();
        return instance.getString(mContext.getString(key), defaultValue);
    }

    // 以下为遗留方法，后续应将key收拢到此文件内
    @Deprecated
    public static void putBoolean(@StringRes int key, boolean value) {
        // Overload resolution sends this to put(int, boolean), so the key is resolved as a string
        // resource.
        put(key, value);
    }

    public static void putInt(@StringRes int key, int value) {
        put(key, value);
    }

    public static void putString(@StringRes int key, String value) {
        put(key, value);
    }

    /**
     * Resolves to put(String, boolean), which uses the raw key without a resource lookup.
     */
    public static void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public static void putInt(String key, int value) {
        put(key, value);
    }

    /**
     * The string-key variants below bypass resource lookup, and each commits synchronously.
     */
    public static void put(String key, boolean value) {
        checkInit();
        instance.edit().putBoolean(key, value).commit();
    }

    @Deprecated
    public static boolean getBoolean(String key, boolean defaultValue) {
        checkInit();
        return instance.getBoolean(key, defaultValue);
    }

    @Deprecated
    public static void put(String key, int value) {
        checkInit();
        instance.edit().putInt(key, value).commit();
    }

    @Deprecated
    public static int getInt(String key, int defaultValue) {
        checkInit();
        return instance.getInt(key, defaultValue);
    }

    @Deprecated
    public static void put(String key, long value) {
        checkInit();
        instance.edit().putLong(key, value).commit();
    }

    @Deprecated
    public static long getLong(String key, long defaultValue) {
        checkInit();
        return instance.getLong(key, defaultValue);
    }

    @Deprecated
    public static void put(String key, float value) {
        checkInit();
        instance.edit().putFloat(key, value).commit();
    }

    @Deprecated
    public static float getFloat(String key, float defaultValue) {
        checkInit();
        return instance.getFloat(key, defaultValue);
    }

    @Deprecated
    public static void putString(String key, String value) {
        // Resolves to put(String, String). A null value is passed to putString unchanged.
        put(key, value);
    }

    public static void put(String key, String value) {
        checkInit();
        instance.edit().putString(key, value).commit();
    }

    @Deprecated
    public static String getString(String key, String defaultValue) {
        checkInit();
        return instance.getString(key, defaultValue);
    }

    /**
     * Resolves to put(String, long), which commits synchronously.
     */
    public static void putLong(String key, long value) {
        put(key, value);
    }

    /**
     * Another alias for put(String, String), with the same synchronous commit.
     */
    public static void saveString(String key, String value) {
        put(key, value);
    }
}
