package app.common.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.template.util.RuntimeContext;

/**
 * The app's default preferences, keyed by string resources: each key is the text of the resource
 * id passed in.
 */
public final class PrefStore {

    private PrefStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(int keyResId, String defaultValue) {
        Context context = RuntimeContext.getContext();
        return prefs(context).getString(context.getString(keyResId), defaultValue);
    }

    public static void putString(int keyResId, String value) {
        Context context = RuntimeContext.getContext();
        prefs(context).edit().putString(context.getString(keyResId), value).apply();
    }
}
