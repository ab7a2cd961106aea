package app.base.util.context;

import android.app.Activity;
import android.content.Context;

import app.util3.ActivityUtils;

/**
 * Context helpers of the web service.
 */
public final class ContextUtil {

    /**
     * The activity that the context is or wraps, or null when it belongs to none.
     */
    public static Activity getActivity(Context context) {
        return ActivityUtils.findActivity(context);
    }
}
