package com.dralavo.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * The app's key-value store of cached answers: one private preferences file, strings as they are
 * and bytes as Base64 text. A missing key reads as null.
 */
public class KeyValueDb {
    private static volatile KeyValueDb instance;

    private final SharedPreferences prefs;

    private KeyValueDb(Context context) {
        prefs = context.getSharedPreferences("key_value_db", Context.MODE_PRIVATE);
    }

    public static KeyValueDb getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyValueDb.class) {
                if (instance == null) {
                    instance = new KeyValueDb(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public byte[] getBytes(String key) {
        String text = prefs.getString(key, null);
        return text == null ? null : Base64.decode(text, Base64.NO_WRAP);
    }

    public void putBytes(String key, byte[] value) {
        putString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }
}
