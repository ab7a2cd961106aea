package base.common.util;

import android.app.Activity;
import android.content.Context;

/**
 * Whether a context can still show things.
 */
public class ContextUtil {

    /**
     * False for an activity that is finishing or destroyed; any other context is valid.
     */
    public static boolean isValid(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
