/*
 * Resolves the device's country code from a debug override, an in-memory and persisted server
 * value, and the SIM, and answers pre-environment, Brazil and double-click checks.
 * getServerCountry and getCountry consult the same sources in different orders: the server value
 * wins in the first and the SIM wins in the second. The debug sources count only while
 * StorageManager reports debug mode. setServerCountry and setDebugServerCountry write both the
 * static field and PrefStore, so later reads can skip the preference lookup.
 */
package app.util3;

import android.text.TextUtils;

import com.bi.baseapi.uriprovider.Env;
import com.template.util.R;
import com.template.util.RuntimeContext;

import app.common.storage.prefs.PrefStore;
import app.klog.api.KLog;
import app.sdk.api.http.AppInfo2;
import app.core.pref.CommonPrefs;

import java.util.HashMap;
import java.util.Random;

public class CountryUtils {
    private static final String TAG = "CommonUtils";

    private static HashMap<String, CharSequence> textCaches = new HashMap<>();

    public static long lastClickTime;

    /**
     * The millisecond clock's digits followed by a random number from 1000 to 90000999, since
     * nextInt(90000000) yields 0 to 89999999.
     */
    public static String generateRandomId() {
        return "" + System.currentTimeMillis()
                + (new Random().nextInt(90000000) + 1000);
    }

    public static String debugServerCountry = "";

    public static String getDebugServerCountry() {
        if (StorageManager.getInstance().isDebugMode()) {
            if (!TextUtils.isEmpty(debugServerCountry)) {
                return debugServerCountry;
            }
            // With no in-memory override, the stored debug country is used, defaulting to "BR".
            return PrefStore.getString(R.string.pre_key_server_country_debug, "BR");
        }
        return "";
    }

    public static String serverCountry = "";

    public static String getServerCountry() {
        String debugCountry = getDebugServerCountry();
        if (!TextUtils.isEmpty(debugCountry)) {
            return debugCountry;
        }
        if (!TextUtils.isEmpty(serverCountry)) {
            return serverCountry;
        }
        // The preference value is cached in serverCountry, so later calls return it without
        // reading PrefStore.
        if (!TextUtils.isEmpty(serverCountry = PrefStore.getString(R.string.pre_key_server_country, ""))) {
            return serverCountry;
        }
        String simCountry = TelephonyUtils2.getSimCountryIso(RuntimeContext.getContext());
        if (!TextUtils.isEmpty(simCountry)) {
            return simCountry;
        }
        return "";
    }


    public static String getCountry() {
        String debugServerCountry = getDebugServerCountry();
        if (!TextUtils.isEmpty(debugServerCountry)) {
            KLog.wtf(TAG, "debugServerCountry=" + debugServerCountry);
            return debugServerCountry;
        }
        String simCountry = TelephonyUtils2.getSimCountryIso(RuntimeContext.getContext());
        if (!TextUtils.isEmpty(simCountry)) {
            KLog.info(TAG, "simCountry=" + simCountry);
            return simCountry;
        }
        if (!TextUtils.isEmpty(serverCountry)) {
            KLog.wtf(TAG, "sServerCountry=" + serverCountry);
            return serverCountry;
        }
        if (!TextUtils.isEmpty(serverCountry = PrefStore.getString(R.string.pre_key_server_country, ""))) {
            KLog.wtf(TAG, "sServerCountry=" + serverCountry);
            return serverCountry;
        }
        return "";
    }

    public static String getCountryCode() {
        String serverCountry = getServerCountry();
        if (!TextUtils.isEmpty(serverCountry)) {
            return serverCountry;
        }
        // Reached only when every source in getServerCountry is empty.
        return AppInfo2.getDefaultCountryCode();
    }

    public static String getEnvironmentName() {
        if (isPreEnvironment()) {
            return "pre";
        } else {
            return "";
        }
    }

    public static boolean isBrazil() {
        String country = getCountryCode();
        KLog.info(TAG, " country = " + country);
        return "BR".equalsIgnoreCase(country);
    }


    public static boolean isPreEnvironment() {
        if (!StorageManager.getInstance().isDebugMode()) {
            return false;
        }
        // True only when the stored URI setting's ordinal equals Env.ProductPre; a missing setting
        // defaults to Env.Product.
        return CommonPrefs.getInstance().getInt("PREF_URI_SETTING", Env.Product.ordinal())
                == Env.ProductPre.ordinal();
    }

    public static boolean isDuplicateClick() {
        long now = System.currentTimeMillis();
        long timeD = now - lastClickTime;
        KLog.debugFormat(TAG, "timeD: %d", timeD);
        // lastClickTime moves only on an accepted click, so the window runs from the last accepted
        // one: accepted at 0 ms, a tap at 600 ms is a duplicate and one at 1100 ms is accepted. A
        // difference of zero or less is not a duplicate.
        if (0 < timeD && timeD < 1000) {
            return true;
        }
        lastClickTime = now;
        return false;
    }


    public static boolean isCountryUnknown() {
        return TextUtils.isEmpty(getCountry());
    }


    public static void setDebugServerCountry(String code) {
        debugServerCountry = code;

        PrefStore.putString(R.string.pre_key_server_country_debug, code);
    }

    public static void setServerCountry(String country) {
        // Null or empty input is ignored, keeping the previous value.
        if (TextUtils.isEmpty(country)) {
            return;
        }

        serverCountry = country;

        PrefStore.putString(R.string.pre_key_server_country, country);
    }
}
