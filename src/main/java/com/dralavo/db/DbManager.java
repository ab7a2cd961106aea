package com.dralavo.db;

import android.content.Context;

/**
 * The app's databases by use; the push link's values (such as the push token) live in the
 * key-value store.
 */
public class DbManager {
    public static KeyValueDb getXGLink(Context context) {
        return KeyValueDb.getInstance(context);
    }
}
