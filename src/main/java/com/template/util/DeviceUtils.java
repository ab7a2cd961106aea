package com.template.util;

import java.util.Locale;

public class DeviceUtils {

    /**
     * The system locale as language_COUNTRY, e.g. "pt_BR"; "en_" when the locale names no country.
     */
    public static String getSystemCountryLanguage() {
        Locale locale = Locale.getDefault();
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /**
     * The system locale's language, e.g. "pt".
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
