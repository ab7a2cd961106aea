/*
 * Caches telephony identifiers in static fields: IMSI, IMEI, SIM country ISO and SIM operator.
 * getImeiValue asks the installed ImeiProvider, or falls back to getImeiCached. getImeiCached
 * reads common_sharedpref_imei from CommonPrefs. On a miss it reads telephony directly, stopping
 * after three misses. On a hit it starts one background refresh through YYTaskExecutor. SIM
 * country and operator are read from TelephonyManager and reused while non-empty.
 */
package app.util3;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.logging.LogFacade;
import app.core.pref.CommonPrefs;

import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

public class TelephonyUtils2 {

    public interface ImeiProvider {
        String getImei(Context context);
    }

    /**
     * When this is set, getImeiValue bypasses the preference cache and getImeiCached entirely.
     */
    public static ImeiProvider imeiProvider;

    public static class TelephonyState {
    }

    /**
     * Counts preference misses in getImeiCached. Once it reaches 3, only the in-memory imei is
     * returned. It is not atomic.
     */
    public static int imeiRetryCount = 0;

    public static volatile String imsi;
    public static volatile String imei;
    public static String simCountryIso = "";
    public static String simOperator = "";

    public static String readImsi(Context context) {
        return readImsiFromTelephony(context);
    }

    public static String getImsi() {
        return imsi;
    }

    public static String setImsi(final String imsi) {
        return TelephonyUtils2.imsi = imsi;
    }

    public static String getImei2() {
        return imei;
    }

    public static String setImei(final String imei) {
        return TelephonyUtils2.imei = imei;
    }

    public static String readImeiFromTelephony(Context context) {
        return null;
    }

    public static String readImsiFromTelephony(Context context) {
        return null;
    }

    /**
     * Set to true before the refresh task starts. Nothing here sets it back, so the background
     * refresh is started at most once while it stays true.
     */
    public static volatile boolean imeiTaskRunning = false;

    public static String getImeiValue(Context context) {
        String imei = null;
        if (imeiProvider != null) {
            imei = imeiProvider.getImei(context);
        } else {
            LogFacade.logDebug("TelephonyUtils", "TelephonyApi not set before get imei");
            imei = getImeiCached(context);
        }
        // A null from either source becomes "".
        return imei != null ? imei : "";
    }

    public static String getImeiCached(final Context context) {
        // Example: after three calls that all missed the preference, a fourth call returns imei,
        // or "", without reading CommonPrefs again.
        if (TelephonyUtils2.imeiRetryCount >= 3) {
            return imei != null ? imei : "";
        }

        // Each call below the cap overwrites the static imei with the stored value, including
        // null.
        imei = CommonPrefs.getInstance().getString("common_sharedpref_imei", null);

        if (imei == null) {
            TelephonyUtils2.imeiRetryCount++;

            final String imeiValue = readImeiFromTelephony(context);
            imei = imeiValue;
            if (imei != null) {
                CommonPrefs.getInstance().putString("common_sharedpref_imei", imei);
            }

            return imei != null ? imei : "";

        } else if (!imeiTaskRunning) { // 再更新一下
            imeiTaskRunning = true;
            YYTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    final String imeiValue = readImeiFromTelephony(context);
                    if (imeiValue != null) {
                        setImei(imeiValue);

                        CommonPrefs.getInstance().putString("common_sharedpref_imei", getImei2());
                    }
                }
            }, 0L);
        }

        // On a preference hit, the stored value is returned right away while any refresh runs in
        // the background.
        return imei;
    }

    public static String getSimCountryIso(Context context) {
        // TextUtils.isEmpty is used, so an empty answer, for example with no SIM, leads to a new
        // query on the next call.
        if (!TextUtils.isEmpty(simCountryIso)) {
            return simCountryIso;
        }

        try {
            TelephonyManager manager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A missing TelephonyManager returns "" without caching anything.
            if (manager == null) return "";
            simCountryIso = manager.getSimCountryIso();
        } catch (Exception e) {
            Log.e(TelephonyUtils2.class.toString(), "getSimCountryIso e = " + e);
        }

        if (simCountryIso == null) {
            return "";
        }

        return simCountryIso;
    }

    public static String getSimOperator(Context context) {
        if (!TextUtils.isEmpty(simOperator)) {
            return simOperator;
        }

        try {
            TelephonyManager manager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager == null) return "";
            simOperator = manager.getSimOperator();
        } catch (Exception e) {
            Log.e(TelephonyUtils2.class.toString(), "getSimOperator e = " + e);
        }

        if (simOperator == null) {
            return "";
        }

        return simOperator;
    }
}
