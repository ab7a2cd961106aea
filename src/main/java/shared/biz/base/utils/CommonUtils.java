/*
 * Gathers header values from the package manager, the default locale, the device identity, the
 * build and the http.agent system property. Each value is turned into a string, with an empty
 * string as the fallback. The two version getters share getPackageInfo, which asks the package
 * manager about this app's own package and yields null when that lookup fails.
 */
package shared.biz.base.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.template.util.RuntimeContext;

import java.util.Locale;

import app.common.util.identity.DeviceIdentity;

/**
 * The app's and the device's facts that the web screen sends its pages as headers. None is null.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCodeStr() {
        PackageInfo info = getPackageInfo();
        // This reads the int versionCode field as text, so 120 becomes "120".
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getSysCountry() {
        // This is the country of the default locale, such as "US", and it is empty when the locale
        // names no country.
        return Locale.getDefault().getCountry();
    }

    public static String getDeviceId() {
        String deviceId = DeviceIdentity.getDeviceId();
        return deviceId == null ? "" : deviceId;
    }

    public static String getSysVersionCode() {
        // This is the API level as text, so 33 gives "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The device's HTTP user agent.
     */
    public static String getUA() {
        String agent = System.getProperty("http.agent");
        return agent == null ? "" : agent;
    }

    /**
     * A NameNotFoundException becomes null, which both version getters turn into an empty string.
     */
    private static PackageInfo getPackageInfo() {
        Context context = RuntimeContext.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
