package app.util3;

import android.app.Activity;

public class ActivityUtils {

    /**
     * Finishes the activity unless it is gone or already finishing.
     */
    public static void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * True while the activity can still show and change its views.
     */
    public static boolean isValidActivity(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
