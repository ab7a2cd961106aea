/*
 * Static helpers that supply device, locale, app-version and request-header values, most of them
 * caching their result in a public static field after the first lookup. The country code falls
 * back in order: the in-memory value, the preference store, the SIM country, then the system
 * locale. getRequestHeader builds its string from getAppFlavor, getAppVersionName and
 * getAppVersionCode, and it writes the version fields as it goes. The two locale getters share
 * systemCountry and systemLanguage, so whichever runs first fills both fields.
 */
package app.mediastore;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.ai.fly.base.R;
import com.bi.basesdk.AppService;
import com.dralavo.commonutil.system.RuntimeContext;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.VersionUtil;

import java.util.Locale;

import app.common.log.AppLogger;
import app.common.storage.prefs.PrefStore;
import app.klog.api.KLog;
import app.sdk.api.device.DeviceIdProvider;
import app.util3.TelephonyUtils2;
import okhttp3.internal.Util;

import tv.athena.core.axis.Axis;

public class CommonUtils2 {
    /**
     * Empty means not yet resolved. Only setCountryCode and the preference read assign it, so a
     * SIM or locale result is never kept here and is looked up again on every call.
     */
    public static String countryCode = "";
    public static String getCountryCode() {
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        }
        // 读取 preference store，是否有被选中的 countryCode
        countryCode = PrefStore.getString(R.string.pre_key_server_country, "");
        if (!TextUtils.isEmpty(countryCode)) {
            return countryCode.toUpperCase();
        }
        // 读取 sim 卡的 countryCode
        String simCountry = TelephonyUtils2.getSimCountryIso(RuntimeContext.getContext());
        if (!TextUtils.isEmpty(simCountry)) {
            return simCountry.toUpperCase();
        }
        // Unlike the branches above, this value is not passed through toUpperCase. It is "" when
        // reading the locale fails.
        return getSystemCountry();
    }
    public static void setCountryCode(String countryCode) {
        // Null or empty input is ignored, which leaves both the cached value and the stored
        // preference unchanged.
        if (TextUtils.isEmpty(countryCode)) {
            return;
        }
        // The field is set before persisting, so the next getCountryCode returns at its first
        // check without reading preferences.
        CommonUtils2.countryCode = countryCode;
        PrefStore.putString(R.string.pre_key_server_country, countryCode);
    }
    public static String getDeviceId() {
        String deviceId = DeviceIdProvider.getDeviceId(RuntimeContext.getContext());
        // A null id from the provider is mapped to "" so callers never receive null.
        return deviceId == null ? "" : deviceId;
    }
    public static String getDeviceModel() {
        return Build.MODEL;
    }
    public static String getLanguage() {
        return getSystemLanguage();
    }
    public static String getScreenResolution() {
        DisplayMetrics displayMetrics = RuntimeContext.getContext().getResources().getDisplayMetrics();
        // Raw pixel size from the current display metrics, for example "1080x2340". Width and
        // height follow the current orientation.
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }
    /**
     * Null means not yet read. Either locale getter fills both fields together.
     */
    public static String systemCountry = null;
    public static String systemLanguage = null;
    public static String getSystemCountry() {
        if (systemCountry != null) {
            return systemCountry;
        }
        try {
            Locale locale = null;
            // On API 24 and later the first entry of the configured locale list is used; older
            // versions read the single configuration locale.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // If android 24 and upper android 24, get getLocales()[0] value.
                locale = RuntimeContext.getContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = RuntimeContext.getContext().getResources().getConfiguration().locale;
            }
            systemCountry = locale.getCountry();
            // The language is stored here as well, so a later getSystemLanguage returns it from
            // the cache.
            systemLanguage = locale.getLanguage();
            AppLogger.debug("CommonUtils", "sSysCountry=" + systemCountry);
            return systemCountry;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Failures are not cached, so the next call tries the locale lookup again.
        return "";
    }

    public static String getSystemLanguage() {
        if (systemLanguage != null) {
            return systemLanguage;
        }

        try {
            Locale locale = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // If android 24 and upper android 24, get getLocales()[0] value.
                locale = RuntimeContext.getContext().getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = RuntimeContext.getContext().getResources().getConfiguration().locale;
            }
            // Mirrors getSystemCountry and fills both cached fields for the same reason.
            systemCountry = locale.getCountry();
            systemLanguage = locale.getLanguage();
            return systemLanguage;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
    public static String getOsVersion() {
        return String.valueOf(Build.VERSION.RELEASE);
    }
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
    /**
     * Null until built. After a failure it is "", and because the guard only checks for null, that
     * empty header is kept and never rebuilt.
     */
    public static String requestHeader;
    public static String getRequestHeader() {
        if (null != requestHeader) {
            return requestHeader;
        }
        try {
            PackageManager packageManager = RuntimeContext.getContext().getPackageManager();
            StringBuilder sb = new StringBuilder();
            // These calls also fill the shared version caches as a side effect.
            appVersionName = getAppVersionName();
            appVersionCode = getAppVersionCode();
            // For example, flavor "Bfly", name "1.2.3" and code 45 give "Bfly&1.2.3-45&adr". "&"
            // plus the channel is appended only when the manifest meta-data has a non-empty
            // UMENG_CHANNEL.
            sb.append(getAppFlavor())
                    .append("&").append(appVersionName).append('-').append(appVersionCode)
                    .append('&').append("adr");
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    RuntimeContext.getPackageName(), PackageManager.GET_META_DATA);
            if (null != applicationInfo.metaData) {
                // 获得渠道包信息
                String umengChannel = applicationInfo.metaData.getString("UMENG_CHANNEL");
                if (!TextUtils.isEmpty(umengChannel)) {
                    sb.append('&').append(umengChannel);
                }
            }
            requestHeader = sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            requestHeader = "";
        }
        return requestHeader;
    }
    /**
     * -1 means unread. The guard is "> 0", so a package that reports 0 or less is queried again on
     * every call. A failure stores 1, which is then kept.
     */
    public static int appVersionCode = -1;
    public static int getAppVersionCode() {
        if (appVersionCode > 0) {
            return appVersionCode;
        }
        try {
            PackageManager pckMan = RuntimeContext.getContext().getPackageManager();
            PackageInfo packageInfo = pckMan.getPackageInfo(RuntimeContext.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 获取失败时使用默认值 1
            appVersionCode = 1;
        }
        return appVersionCode;
    }
    public static String versionCodeText = null;
    /**
     * The text is built once from getAppVersionCode and is not updated if appVersionCode changes
     * later.
     */
    public static String getVersionCodeText() {
        if (versionCodeText == null) {
            versionCodeText = String.valueOf(getAppVersionCode());
        }
        return versionCodeText;
    }
    public static String appVersionName;
    public static String getAppVersionName() {
        if (null != appVersionName) {
            return appVersionName;
        }
        try {
            appVersionName = VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot();
        } catch (Exception ex) {
            ex.printStackTrace();
            appVersionName = "";
        }
        // An empty name passes the check because the loop runs zero times, so "" from the catch
        // stays cached. A name containing a control or non-ASCII character is replaced by "0.0.0".
        if (!isValidHeaderValue(appVersionName)) {
            appVersionName = "0.0.0";
        }
        return appVersionName;
    }

    public static String getAppFlavor() {
        // Flavors are checked in a fixed order and the first match wins. A missing service, or no
        // matching flavor, gives "Bfly".
        AppService appService = Axis.Companion.getService(AppService.class);
        if(appService != null){
            if(appService.isNoizzPkg()){
                return "nz";
            }
            if(appService.isVFlyPkg()){
                return "Bfly";
            }
            if(appService.isIFlyPkg()){
                return "ifly";
            }
            if(appService.isBiugoPkg()){
                return "biugo";
            }
        }
        return "Bfly";
    }

    /**
     * 校验 header 的 value 值，出现非法字符时返回 false。
     * @param value header 的 value 值
     * @return 是否合法
     */
    public static boolean isValidHeaderValue(String value) {
        // Allowed characters are tab and 0x20 through 0x7E. For example, "1.2.3" passes, while
        // "1.2\n" fails at index 3 and is logged as 0x0a. The value must be non-null because
        // length() is called on it directly.
        int length = value.length();

        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            // The empty branch means an allowed character simply moves on to the next index.
            if ((c > '\u001f' || c == '\t') && c < 127) {
            } else {
                KLog.error("Header", Util.format("Unexpected char %#04x at %d value: %s", (int) c, i, value));
                return false;
            }
        }
        return true;
    }

    public static boolean isRtlLayout() {
        // This uses the default JVM locale, not the resource configuration read by the locale
        // getters.
        int layoutDirectionFromLocale = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault());
        if (layoutDirectionFromLocale == View.LAYOUT_DIRECTION_RTL) {
            return true;
        }
        return false;
    }
    public static Rect parseRect(String padding){
        Rect paddingRect= new Rect();
        try {
            // Expects "left,top,right,bottom". Each value is parsed as a float and cut toward
            // zero, so "1.9,2,3,4" gives Rect(1,2,3,4). Parts beyond four are ignored. Because all
            // four are parsed before set is called, null input, bad numbers or fewer than four
            // parts leave the Rect all zeros.
            String[] split = padding.split(",");
            paddingRect.set((int) Float.parseFloat(split[0]), (int) Float.parseFloat(split[1]),
                    (int) Float.parseFloat(split[2]), (int) Float.parseFloat(split[3]));

        }catch (Exception e){
            e.printStackTrace();
        }
        return paddingRect;
    }
}
