package com.jalvivik.ok.gp.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

public class UsageStatsUtils {

    /**
     * Usage access is granted in the system settings only, so the user is sent there.
     */
    public static void openUsageAccessSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
