package app.sdk.base.api;

import com.ai.fly.base.service.CommonService;

import app.mediastore.CommonUtils2;

import tv.athena.core.axis.Axis;

/**
 * The app's version, language and country that requests carry; language and country come from
 * CommonService (its debug choices included), empty when it is not registered.
 */
public final class AppInfo {

    private AppInfo() {
    }

    public static String getAppVersion() {
        return CommonUtils2.getAppVersionName();
    }

    public static String getLanguage() {
        CommonService service = Axis.Companion.getService(CommonService.class);
        return service != null ? service.getLanguage() : "";
    }

    public static String getCountry() {
        CommonService service = Axis.Companion.getService(CommonService.class);
        return service != null ? service.getCountry() : "";
    }
}
