/*
 * Keeps web page settings in a private preferences file named WebviewPref, reached through a
 * lazily created process-wide instance with an in-memory map over it. putCached writes to both the
 * map and the preferences. getCached reads the map first and falls back to the preferences, then
 * remembers what it read. Any putString value longer than 300 characters is reported to the
 * optional listener after it has been stored.
 */
package app.webview.bridge;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import app.util3.StorageManager;
import app.core.pref.OverLengthListener;
import app.core.pref.PrefsBase;

import java.util.HashMap;
import java.util.Map;

/**
 * The webview pref store.
 */
public class WebviewPrefStore extends PrefsBase {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile WebviewPrefStore instance;
    public Map<String, String> memoryCache = new HashMap<>();
    public OverLengthListener overLengthListener;

    public WebviewPrefStore(SharedPreferences prefs) {
        super(prefs);
    }

    public static WebviewPrefStore getInstance() {
        if (instance == null) {
            synchronized (WebviewPrefStore.class) {
                if (instance == null) {
                    instance = new WebviewPrefStore(SharedPreferencesUtils.getSharedPreferences(StorageManager.getInstance().getContext(), "WebviewPref", Context.MODE_PRIVATE));
                }
            }
        }

        return instance;
    }

    @Override
    public void putString(String key, String value) {
        super.putString(key, value);

        if (overLengthListener != null && value != null && value.length() > 300) {
            overLengthListener.onPutOverLengthString(key, value, "WebviewPref");
        }
    }

    public String getCached(String key) {
        String value = memoryCache.get(key);
        // A null or empty cached value counts as a miss, so an empty stored value is read from the
        // preferences again on every call.
        if (TextUtils.isEmpty(value)) {
            value = getString(key);
            memoryCache.put(key, value);
        }
        return value;
    }

    public void putCached(String key, String value) {
        memoryCache.put(key, value);
        putString(key, value);
    }
}
