/*
 * A single shared instance that forwards int reads to CommonPref's instance, passing defaultValue
 * through unchanged.
 */
package lib.base.core.pref;

import com.template.util.pref.CommonPref;

/**
 * The app's common preferences.
 */
public final class PreferenceStore {
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    public static PreferenceStore getInstance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return CommonPref.instance().getInt(key, defaultValue);
    }
}
