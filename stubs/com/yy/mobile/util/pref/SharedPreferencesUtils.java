// Stand-in for the part of the maker's com.yy.mobile SDK (not served) that opens preference files.
package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesUtils {
    private SharedPreferencesUtils() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }
}
