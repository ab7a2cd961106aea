package app.core.pref;

import android.content.SharedPreferences;

/**
 * Base of the app's preference files: reads and writes one opened SharedPreferences file. Writes
 * are applied in the background.
 */
public class PrefsBase {
    public final SharedPreferences pref;

    public PrefsBase(SharedPreferences pref) {
        this.pref = pref;
    }

    public void putString(String key, String value) {
        pref.edit().putString(key, value).apply();
    }

    /**
     * The stored text, or "" when the key holds none.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return pref.getString(key, defaultValue);
    }

    public void putInt(String key, int value) {
        pref.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return pref.getInt(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return pref.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return pref.contains(key);
    }
}
