// Stand-in for the OkSpin offer-wall SDK's helper com.jalvivik.ok.gp.code.OkSpinUtils (an ad SDK,
// not rebuilt): writes the SDK's log lines to android.util.Log and turns a Bundle into the
// ContentValues that the SDK's database provider stores.
package com.jalvivik.ok.gp.code;

import android.content.ContentValues;
import android.os.Bundle;
import android.util.Log;

public class OkSpinUtils {
    private static final String TAG = "OkSpin";

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static void logInfo(String message) {
        Log.i(TAG, message);
    }

    public static void logWarn(String message) {
        Log.w(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static ContentValues bundleToContentValues(Bundle bundle) {
        ContentValues values = new ContentValues();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof Boolean) {
                values.put(key, (Boolean) value);
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                values.put(key, value.toString());
            }
        }
        return values;
    }
}
