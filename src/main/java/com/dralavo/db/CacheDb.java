package com.dralavo.db;

import android.content.Context;

/**
 * Cached strings under keys named by string resources, kept in the app's key-value store.
 */
public class CacheDb {
    private static volatile CacheDb instance;

    private final Context context;

    private CacheDb(Context context) {
        this.context = context;
    }

    public static CacheDb getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheDb.class) {
                if (instance == null) {
                    instance = new CacheDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(int keyRes) {
        return KeyValueDb.getInstance(context).getString(context.getString(keyRes));
    }

    public void putString(int keyRes, String value) {
        KeyValueDb.getInstance(context).putString(context.getString(keyRes), value);
    }
}
