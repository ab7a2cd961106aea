// Stand-in for the maker's push SDK (com.yy.pushsvc.util.AppRuntimeUtil): the app's push key
// (none is registered here, so 0), the account ticket (none), its version name and whether this
// is the main process.
package com.yy.pushsvc.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class AppRuntimeUtil {
    public static int getAppKey(Context context) {
        return 0;
    }

    // Sign-in is not rebuilt, so there is no account ticket.
    public static String getYYAuthTicket(Context context) {
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMainProcess(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return context.getPackageName().equals(Application.getProcessName());
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return false;
    }
}
