/*
 * Lazily created wrapper over the private SharedPreferences file named CommonPref, opened with the
 * context from StorageManager. getInstance uses double-checked locking on a volatile field, so
 * concurrent first calls create only one instance. Each putString stores the value first. Then, if
 * a listener is set, it reports values longer than 300 characters along with the key and the file
 * name.
 */
package app.core.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import app.util3.StorageManager;

public class CommonPrefs extends PrefsBase {
    public CommonPrefs(SharedPreferences pref) {
        super(pref);
    }

    public static volatile CommonPrefs instance;

    public static CommonPrefs getInstance() {
        if (instance == null) {
            synchronized (CommonPrefs.class) {
                if (instance == null) {
                    instance = new CommonPrefs(SharedPreferencesUtils.getSharedPreferences(
                            StorageManager.getInstance().getContext(),
                            "CommonPref",
                            Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }

    public OverLengthListener overLengthListener;

    @Override
    public void putString(String key, String value) {
        super.putString(key, value);
        // For example, a 301-character value is reported after it is stored. A value of exactly
        // 300 characters is not, and a null value never is.
        if (overLengthListener != null && value != null && value.length() > 300) {
            overLengthListener.onPutOverLengthString(key, value,
                    "CommonPref");
        }
    }
}
