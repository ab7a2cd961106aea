/*
 * Shared wrapper over its own private SharedPreferences file, opened with the context from
 * StorageManager. getInstance uses double-checked locking on the volatile instance field, so the
 * file is opened once even when several threads make the first call together.
 */
package app.core.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.util.pref.SharedPreferencesUtils;

import app.util3.StorageManager;

public class MaimengPrefs extends PrefsBase {
    public MaimengPrefs(SharedPreferences pref) {
        super(pref);
    }

    public static volatile MaimengPrefs instance;

    public static MaimengPrefs getInstance() {
        if (instance == null) {
            synchronized (MaimengPrefs.class) {
                if (instance == null) {
                    instance = new MaimengPrefs(SharedPreferencesUtils.getSharedPreferences(
                            StorageManager.getInstance().getContext(),
                            "maimeng_sharefs",
                            Context.MODE_PRIVATE));
                }
            }
        }
        return instance;
    }
}
