// Stand-in for the OkSpin offer-wall SDK's log com.jalvivik.ok.gp.code.SpinLog (an ad SDK, not
// rebuilt): writes to android.util.Log.
package com.jalvivik.ok.gp.code;

import android.util.Log;

public class SpinLog {
    public static void log(String message) {
        Log.d("OkSpin", message);
    }
}
