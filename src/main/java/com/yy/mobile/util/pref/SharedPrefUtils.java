/*
 * Stores and reads ints, floats, longs, strings and booleans in one private SharedPreferences file
 * named after the app package, using static methods. Each accessor first calls checkInit, which
 * builds the shared handle and caches the context on first use, so callers need no setup step.
 * Every write goes through commit, so each put or removal is written synchronously before the
 * method returns. Overloads take either a raw key or a string resource id. A resource id is turned
 * into its key text through the cached context.
 */
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.StringRes;

import com.dralavo.commonutil.system.RuntimeContext;

public class SharedPrefUtils {
    /**
     * Holds the context used by the resource-id overloads to resolve key strings. init sets it
     * together with instance, so it is set whenever instance is.
     */
    private static Context mContext;
    private static SharedPreferences instance;

    /**
     * Runs init only while instance is still null, so the application context is fetched from
     * RuntimeContext only on first use.
     */
    private static void checkInit() {
        if (instance == null) {
            init(RuntimeContext.getApplicationContext());
        }
    }

    private static void init(Context context) {
        mContext = context;
        // The package name is used as the file name, so the preference file shares the app's
        // package name.
        String file = context.getPackageName();
        instance = SharedPreferencesUtils.getSharedPreferences(context, file, Context.MODE_PRIVATE);
    }

    @Deprecated
    public static void put(String key, int value) {
        checkInit();
        instance.edit().putInt(key, value).commit();
    }

    @Deprecated
    public static void put(String key, float value) {
        checkInit();
        instance.edit().putFloat(key, value).commit();
    }

    @Deprecated
    public static void put(String key, long value) {
        checkInit();
        instance.edit().putLong(key, value).commit();
    }

    @Deprecated
    public static void put(String key, String value) {
        checkInit();
        instance.edit().putString(key, value).commit();
    }

    @Deprecated
    public static void put(String key, boolean value) {
        checkInit();
        instance.edit().putBoolean(key, value).commit();
    }

    /**
     * The stored key is the current text of the keyId resource, so changing that string's value
     * changes the key, and values saved under the old text are no longer read.
     */
    public static void put(@StringRes int keyId, float value) {
        checkInit();
        instance.edit().putFloat(mContext.getString(keyId), value).commit();
    }

    public static void put(@StringRes int keyId, long value) {
        checkInit();
        instance.edit().putLong(mContext.getString(keyId), value).commit();
    }

    public static void put(@StringRes int keyId, int value) {
        checkInit();
        instance.edit().putInt(mContext.getString(keyId), value).commit();
    }

    public static void put(@StringRes int keyId, String value) {
        checkInit();
        instance.edit().putString(mContext.getString(keyId), value).commit();
    }

    public static void put(@StringRes int keyId, boolean value) {
        checkInit();
        instance.edit().putBoolean(mContext.getString(keyId), value).commit();
    }

    @Deprecated
    public static String getString(String key, String defValue) {
        checkInit();
        return instance.getString(key, defValue);
    }

    /**
     * Passes null as the default, so a missing key returns null.
     */
    public static String getString(@StringRes int keyId) {
        return getString(keyId, null);
    }

    public static String getString(@StringRes int keyId, String defValue) {
        checkInit();
        return instance.getString(mContext.getString(keyId), defValue);
    }

    @Deprecated
    public static int getInt(String key, int defValue) {
        checkInit();
        return instance.getInt(key, defValue);
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent entry look the same.
     */
    public static int getInt(@StringRes int keyId) {
        return getInt(keyId, 0);
    }

    public static int getInt(@StringRes int keyId, int defValue) {
        checkInit();
        return instance.getInt(mContext.getString(keyId), defValue);
    }

    @Deprecated
    public static long getLong(String key, long defValue) {
        checkInit();
        return instance.getLong(key, defValue);
    }

    public static long getLong(@StringRes int keyId) {
        return getLong(keyId, 0);
    }

    public static long getLong(@StringRes int keyId, long defValue) {
        checkInit();
        return instance.getLong(mContext.getString(keyId), defValue);
    }

    /**
     * Returns a boxed Float; the int literal 0 widens to 0f when this delegates to the float
     * overload.
     */
    public static Float getFloat(@StringRes int keyId) {
        return getFloat(keyId, 0);
    }

    public static float getFloat(@StringRes int keyId, float defValue) {
        checkInit();
        return instance.getFloat(mContext.getString(keyId), defValue);
    }

    public static boolean getBoolean(@StringRes int keyId) {
        return getBoolean(keyId, false);
    }

    /**
     * A flag is a boolean that is unset (false) until it is put.
     */
    public static boolean getFlag(@StringRes int keyId) {
        return getBoolean(keyId, false);
    }

    /**
     * Delegates to the matching put overload, giving resource-id callers a type-named writer.
     */
    public static void putBoolean(@StringRes int keyId, boolean value) {
        put(keyId, value);
    }

    public static void putString(@StringRes int keyId, String value) {
        put(keyId, value);
    }

    @Deprecated
    public static float getFloat(String key, float defValue) {
        checkInit();
        return instance.getFloat(key, defValue);
    }

    @Deprecated
    public static boolean getBoolean(String key, boolean defValue) {
        checkInit();
        return instance.getBoolean(key, defValue);
    }

    public static boolean getBoolean(@StringRes int keyId, boolean defValue) {
        checkInit();
        return instance.getBoolean(mContext.getString(keyId), defValue);
    }

    /**
     * Accepts only a raw key; a key written through a resource id must be passed here as its
     * resolved string.
     */
    public static void remove(String key) {
        checkInit();
        instance.edit().remove(key).commit();
    }

    /**
     * Removes every entry in the package-named file, whether it was written by raw key or by
     * resource id.
     */
    public static void clear() {
        checkInit();
        instance.edit().clear().commit();
    }

}
