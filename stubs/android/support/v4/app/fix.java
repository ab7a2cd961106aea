package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for a patch hook that a build tool put into the push screens' onResume. No file says
 * what the hook patches, so it leaves the activity as it is.
 */
public final class fix {
    private fix() {
    }

    public static void a(Activity activity) {
    }
}
