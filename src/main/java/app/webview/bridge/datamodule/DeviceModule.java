/*
 * Answers device queries from a web page through the bridge. invokeWebApi compares the requested
 * name against fixed strings and hands the call to one of the WebApi handler fields. Each handler
 * computes a value, passes it to the callback when one is given, and returns JSON text. The
 * carrier and network handlers, and deviceInfo, go through getCarrierCode, getCarrierName and
 * getNetworkType. Those helpers read the operator and network type from NetworkUtils using the
 * context held by StorageManager, and turn them into fixed codes or names.
 */
package app.webview.bridge.datamodule;

import android.os.Build;

import com.google.gson.JsonNull;
import com.dralavo.webview.util.JsonParser;
import com.obdelia.webview.bean.ResultData;

import app.util3.CountryUtils;
import app.util3.StorageManager;
import com.yy.mobile.util.DeviceUtils;
import app.common.util.identity.DeviceIdentity;

import app.klog.api.KLog;

import org.json.JSONException;
import org.json.JSONObject;

import support.service.bridge.BridgeModule;
import support.service.bridge.JsBridgeHost;

import tv.athena.util.NetworkUtils;

import meta.lang.annotations.NonNull2;

import lib.core.util.SdkInfo;

/**
 * 设备相关
 */
public class DeviceModule implements BridgeModule {

    /**
     * The module keeps no resources, so there is nothing to free here.
     */
    @Override
    public void release() {

    }

    @Override
    public String moduleName() {
        // The host identifies this module by this string.
        return "device";
    }

    /**
     * Names are matched exactly and case-sensitively, and the first match wins; a null name
     * matches none of the checks.
     */
    @Override
    public String invokeWebApi(String name, String paramsJson, BridgeModule.ApiCallback callback, JsBridgeHost host) throws JSONException {

        if ("deviceInfo".equals(name)) {
            return deviceInfoHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("networkStatus".equals(name)) {
            return networkStatusHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("appVersion".equals(name)) {
            return appVersionHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("appBuild".equals(name)) {
            return appBuildHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("systemName".equals(name)) {
            return systemNameHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("systemVersion".equals(name)) {
            return systemVersionHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("deviceName".equals(name)) {
            return deviceNameHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("carrier".equals(name)) {
            return carrierHandler.invokeWebApi(paramsJson, callback, host);
        }

        if ("carrierName".equals(name)) {
            return carrierNameHandler.invokeWebApi(paramsJson, callback, host);
        }
        if ("hdid".equals(name)) {
            return hdidHandler.invokeWebApi(paramsJson, callback, host);
        }

        // Any name not listed above gets a ResultData with code -1 and two empty strings.
        return JsonParser.toJsonSafe(new ResultData(-1, "", ""));
    }

  
    /**
     * Unlike the single-value handlers below, the callback here gets the JSON text without extra
     * single quotes. getNetworkType is read separately for the callback and for the return value.
     */
    public BridgeModule.WebApi networkStatusHandler = new BridgeModule.WebApi() {
        @Override
        public String invokeWebApi(String params, BridgeModule.ApiCallback callback, JsBridgeHost host) {
            if (callback != null) {
                callback.invokeCallback(JsonParser.toJsonSafe("" + getNetworkType()));
            }
            return JsonParser.toJsonSafe("" + getNetworkType());
        }
    };

    /**
     * Both the callback and the return value get the object serialized and then passed through
     * JSONObject.quote, so the page receives a JSON string literal, such as
     * "{\"system\":\"Android\"}", and must parse it a second time. Any exception while building
     * the object yields a JSON null instead.
     */
    public BridgeModule.WebApi deviceInfoHandler = new WebApi() {
        @Override
        public String invokeWebApi(String params, ApiCallback callback, JsBridgeHost host) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("hdid", DeviceIdentity.getHdid());
                jsonObject.put("system", "Android");
                jsonObject.put("systemVersion", Build.VERSION.RELEASE);
                SdkInfo sdkInfo = SdkInfo.getInstance(StorageManager.getInstance().getContext());
                jsonObject.put("appVersion", sdkInfo.getVersionName());
                // The same numeric codes that networkStatusHandler and carrierHandler send as
                // strings are stored here as numbers.
                jsonObject.put("networkStatus", getNetworkType());
                jsonObject.put("carrier", getCarrierCode());
                jsonObject.put("carrierName", getCarrierName());
                jsonObject.put("country", CountryUtils.getCountryCode());
                jsonObject.put("language", DeviceUtils.getSystemLanguage());
                KLog.wtf("DeviceModule", "web get app info:" + jsonObject);
                if (callback != null) {
                    callback.invokeCallback(JSONObject.quote(jsonObject.toString()));
                }
                return JSONObject.quote(jsonObject.toString());
            } catch (Exception e) {
                KLog.debugWithThrowable("DeviceModule", "deviceInfo error ", e);
                return JsonParser.toJsonSafe(new JsonNull());
            }
        }
    };
    /**
     * The callback gets the JSON text wrapped in an extra pair of single quotes, while the return
     * value is the bare JSON text; the handlers below follow the same pattern.
     */
    public BridgeModule.WebApi appVersionHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {
            String appVersion = SdkInfo.getInstance(StorageManager.getInstance().getContext()).getVersionName();
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(appVersion) + "'");
            }
            return JsonParser.toJsonSafe(appVersion);
        }
    };

    /**
     * Reads the same version name from SdkInfo that appVersionHandler does.
     */
    public BridgeModule.WebApi appBuildHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {
            String appVersion = SdkInfo.getInstance(StorageManager.getInstance().getContext()).getVersionName();
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(appVersion) + "'");
            }
            return JsonParser.toJsonSafe(appVersion);
        }
    };


    /**
     * The system name is the constant "Android", the same value deviceInfo puts under "system".
     */
    public BridgeModule.WebApi systemNameHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {

            String systemName = "Android";
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(systemName) + "'");
            }
            return JsonParser.toJsonSafe(systemName);
        }
    };

    /**
     * Build.VERSION.RELEASE is the user-visible OS version string.
     */
    public BridgeModule.WebApi systemVersionHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {

            String systemVersion = Build.VERSION.RELEASE;
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(systemVersion) + "'");
            }
            return JsonParser.toJsonSafe(systemVersion);
        }
    };

    /**
     * Build.DEVICE is read from the build properties and logged before it is returned.
     */
    public BridgeModule.WebApi deviceNameHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {

            String name = Build.DEVICE;
            KLog.warn("DeviceModule", "shobal name=" + name);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(name) + "'");
            }
            return JsonParser.toJsonSafe(name);
        }
    };

    /**
     * The numeric code is turned into a string before encoding, so an unmatched operator is sent
     * as the text "65535".
     */
    public BridgeModule.WebApi carrierHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {

            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe("" + getCarrierCode()) + "'");
            }
            return JsonParser.toJsonSafe("" + getCarrierCode());
        }
    };
    public BridgeModule.WebApi carrierNameHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(getCarrierName()) + "'");
            }
            return JsonParser.toJsonSafe(getCarrierName());
        }
    };
    /**
     * The value comes from DeviceIdentity, the same source deviceInfo uses for its "hdid" entry.
     */
    public BridgeModule.WebApi hdidHandler = new BridgeModule.WebApi() {
        @NonNull2
        @Override
        public String invokeWebApi(@NonNull2 String params, @NonNull2 BridgeModule.ApiCallback callback, @NonNull2 JsBridgeHost host) {
            String hdid = DeviceIdentity.getHdid();
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJsonSafe(hdid) + "'");
            }
            return JsonParser.toJsonSafe(hdid);
        }
    };

    /**
     * These three public, non-final strings are the only operator values that getCarrierCode and
     * getCarrierName recognize, so changing one changes both mappings.
     */
    public String cmccCode = "CMCC";
    public String unicomCode = "UNICOM";
    public String ctCode = "CTL";

    /**
     * Compares the operator string exactly, case included. For example "UNICOM" gives 2, and
     * "unicom" gives the fallback.
     */
    public final int getCarrierCode() {
        String carrier = NetworkUtils.getOperator(StorageManager.getInstance().getContext());
        if (carrier.equals(cmccCode)) {
            return 1;
        } else if (carrier.equals(unicomCode)) {
            return 2;
        } else if (carrier.equals(ctCode)) {
            return 3;
        }
        return 65535;
    }// 65535 unknown

    /**
     * Uses the same comparisons as getCarrierCode, but returns a fixed Chinese display name, with
     * "未知" for anything unmatched.
     */
    public final String getCarrierName() {
        String carrier = NetworkUtils.getOperator(StorageManager.getInstance().getContext());
        if (carrier.equals(cmccCode)) {
            return "中国移动";
        } else if (carrier.equals(unicomCode)) {
            return "中国联通";
        } else if (carrier.equals(ctCode)) {
            return "中国电信";
        }
        return "未知";
    }

    /**
     * Collapses NetworkUtils' value into three codes: 1 stays 1, and 2, 3 or 4 become 2. Any other
     * value becomes 0, so for example 5 or -1 also give 0.
     */
    public final int getNetworkType() {
        int netType = NetworkUtils.getNetworkType(StorageManager.getInstance().getContext());
        int networkType;
        if (netType == 1) {
            networkType = 1;
        } else if (netType == 2 || netType == 3 || netType == 4) {
            networkType = 2;
        } else {
            networkType = 0;
        }
        return networkType;
    }


}
