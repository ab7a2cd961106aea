package base.common.core.util;

import androidx.annotation.StringRes;

import com.yy.mobile.util.pref.SharedPrefUtils;

/**
 * Reads the app's preferences by the string resource that names the key.
 */
public class SpHelper {

    public static boolean getBoolean(@StringRes int keyId, boolean defValue) {
        return SharedPrefUtils.getBoolean(keyId, defValue);
    }

    public static String getString(@StringRes int keyId, String defValue) {
        return SharedPrefUtils.getString(keyId, defValue);
    }
}
