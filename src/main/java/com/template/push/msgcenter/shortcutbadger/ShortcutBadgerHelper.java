package com.template.push.msgcenter.shortcutbadger;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.template.util.log.MLog;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Shows an unread count on the app's launcher icon, through the launcher's own badge API.
 */
public class ShortcutBadgerHelper {
    private static final String TAG = "ShortcutBadgerHelper";

    /**
     * A count of 0 removes the badge. Returns false when the launcher shows no badges.
     */
    public static boolean applyBadgeNumber(Context context, int count, boolean isOpAction) {
        boolean applied = ShortcutBadger.applyCount(context, count);
        MLog.info(TAG, "applyBadgeNumber count=%d op=%b applied=%b", count, isOpAction, applied);
        return applied;
    }

    public static String getDebugInfo(Context context) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo launcher = context.getPackageManager().resolveActivity(home, 0);
        String launcherName = launcher == null || launcher.activityInfo == null ? "none" : launcher.activityInfo.packageName;
        return "launcher=" + launcherName + ", supported=" + ShortcutBadger.isBadgeCounterSupported(context);
    }
}
