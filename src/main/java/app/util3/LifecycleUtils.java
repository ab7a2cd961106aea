/*
 * Static checks for whether an Activity, or a Fragment's host Activity, can still be used: not
 * null, not finishing, and on API 17 or later not destroyed.
 */
package app.util3;

import android.app.Activity;
import android.os.Build;

import androidx.fragment.app.Fragment;

public final class LifecycleUtils {

    /**
     * The constructor is public but always throws, so no instance can actually be created.
     */
    public LifecycleUtils() {
        throw new RuntimeException("Should not create instance of LifeCycleHelper");
    }

    public static boolean isActivityAlive(Activity activity) {
        // Activity.isDestroyed exists only from JELLY_BEAN_MR1 (API 17). Older releases
        // short-circuit before that call and rely on isFinishing alone.
        return activity != null && !activity.isFinishing()
                && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed());
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        if (fragment == null) {
            return false;
        }
        // A fragment that is not attached has no activity, and it is reported as not alive.
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return false;
        }
        return isActivityAlive(activity);
    }

}
