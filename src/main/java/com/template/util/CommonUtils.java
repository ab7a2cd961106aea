/*
 * Finds the country code from the value stored in CommonPref under KEY_SERVER_COUNTRY when it is
 * non-empty, otherwise from the SIM's country, otherwise gives "".
 */
package com.template.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.template.util.pref.CommonPref;

import java.util.Locale;

/**
 * The country the app's servers serve this user from: the one the app stored, else the SIM's.
 */
public class CommonUtils {
    public static final String KEY_SERVER_COUNTRY = "server_country";

    public static String getServerCountry() {
        String country = CommonPref.instance().getString(KEY_SERVER_COUNTRY, "");
        if (!TextUtils.isEmpty(country)) {
            return country;
        }
        TelephonyManager tm = (TelephonyManager) RuntimeContext.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String sim = tm == null ? null : tm.getSimCountryIso();
        // Upper-cased under Locale.ENGLISH so the result does not depend on the default locale's
        // case rules: "br" becomes "BR".
        return TextUtils.isEmpty(sim) ? "" : sim.toUpperCase(Locale.ENGLISH);
    }

    /**
     * True only when neither the stored value nor the SIM yields a country.
     */
    public static boolean isServerCountryEmpty() {
        return TextUtils.isEmpty(getServerCountry());
    }
}
