package com.dralavo.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's table of flags, one private preferences file; a missing key reads as the default.
 */
public class TableDb {
    private static volatile TableDb instance;

    private final SharedPreferences prefs;

    private TableDb(Context context) {
        prefs = context.getSharedPreferences("table_db", Context.MODE_PRIVATE);
    }

    public static TableDb get(Context context) {
        if (instance == null) {
            synchronized (TableDb.class) {
                if (instance == null) {
                    instance = new TableDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean queryBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
