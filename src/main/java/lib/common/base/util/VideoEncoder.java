package lib.common.base.util;

import android.util.Log;

/**
 * Logs a line under the encoder's tag.
 */
public final class VideoEncoder {

    private static final String TAG = "VideoEncoder";

    private VideoEncoder() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
