// Stand-in for the maker's SDK class com.yy.mobile.util.TelephonyUtils (not served by any registry):
// reads the SIM operator from TelephonyManager.
package com.yy.mobile.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtils {

    /**
     * The SIM's MCC+MNC, or "" when there is no SIM or no telephony.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = manager == null ? null : manager.getSimOperator();
        return operator == null ? "" : operator;
    }
}
