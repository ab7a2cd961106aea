// Stand-in for the maker's push SDK (com.yy.pushsvc.util.PushSPHelper): the SDK's preference file.
// It keeps the last reported notification permission state and when it was reported; the extended
// report switch comes from the SDK's server configuration, which is not rebuilt, so it stays off.
package com.yy.pushsvc.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSPHelper {
    private static final PushSPHelper instance = new PushSPHelper();

    public static PushSPHelper getInstance() {
        return instance;
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("push_sp_helper", Context.MODE_PRIVATE);
    }

    public boolean getConfPushExtReport(Context context) {
        return preferences(context).getBoolean("pushExtReport", false);
    }

    public int getConfPushPermission(Context context) {
        return preferences(context).getInt("pushPermission", -1);
    }

    public void setConfPushPermission(Context context, int state) {
        preferences(context).edit().putInt("pushPermission", state).apply();
    }

    public long getConfPushPermissionRreportTime(Context context) {
        return preferences(context).getLong("pushPermissionReportTime", 0L);
    }

    public void setConfPushPermissionReport(Context context, long time) {
        preferences(context).edit().putLong("pushPermissionReportTime", time).apply();
    }
}
