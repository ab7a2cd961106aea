/*
 * Small device helpers: whether an activity is gone, dp-to-pixel rounding, a manufacturer check
 * and the default browser's package.
 */
package com.jalvivik.ok.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.content.pm.PackageManager;

public class DeviceUtil {

    public static boolean isActivityDestroyed(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, so 26 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The package of the browser that opens web links by default, or null when none is set.
     */
    public static String getDefaultBrowserPackage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = SpinEnvironment.Singleton.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // A resolved package of "android" is the system chooser, meaning no single default browser
        // is set, so null is returned.
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo.packageName;
    }
}
