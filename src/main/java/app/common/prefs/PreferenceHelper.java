/*
 * Offers string reads and writes on the push module's preference file "push_prefs", opened once
 * and shared through a lazily built singleton. The first getInstance call fixes the context that
 * is used, and later calls return the same object.
 */
package app.common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push module's preferences, one private file.
 */
public final class PreferenceHelper {
    private static volatile PreferenceHelper instance;

    private final SharedPreferences prefs;

    private PreferenceHelper(Context context) {
        prefs = context.getSharedPreferences("push_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking: the volatile field lets threads skip the lock once the instance is
     * built, and the second null check inside the lock stops two racing threads from each building
     * one.
     */
    public static PreferenceHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceHelper.class) {
                if (instance == null) {
                    // The application context is held rather than the caller's context, so the
                    // singleton keeps no activity alive. Any context passed after the first call
                    // is ignored.
                    instance = new PreferenceHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() writes to disk in the background, but a getString right after this call already
        // sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
