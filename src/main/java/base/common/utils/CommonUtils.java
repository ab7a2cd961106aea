package base.common.utils;

import com.template.util.pref.CommonPref;

/**
 * The country that the user picked for the app's servers: the same stored value that
 * com.template.util.CommonUtils.getServerCountry reads first. Empty means none was picked.
 */
public class CommonUtils {

    public static String getCountry() {
        return CommonPref.instance().getString(com.template.util.CommonUtils.KEY_SERVER_COUNTRY, "");
    }

    public static void setCountry(String country) {
        CommonPref.instance().putString(com.template.util.CommonUtils.KEY_SERVER_COUNTRY, country);
    }
}
