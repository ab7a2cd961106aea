/*
 * Serves the bridge module named "data": API names are routed to handler objects that hand back
 * device identifiers, record page load times, compute a signature, or read a cache and encode
 * images as base64. Each handler takes a JSON string parameter and returns a JSON string, and most
 * of them also invoke a supplied callback with the result wrapped in single quotes. The cache
 * handlers reach the shared WebCache through their own module field, so both that field and the
 * module's webCache must be set before they can do anything. The dispatcher below covers six API
 * names, all served by handler fields; the nested handler classes are not among them.
 */
package app.webview.bridge.datamodule;

import android.text.TextUtils;

import com.dralavo.webview.util.JsonParser;

import app.util3.Md5Utils;
import app.common.util.identity.DeviceIdentity;
import webview.util.ThumbnailEncoder;
import app.klog.api.KLog;
import lib.base.util.StackTraceUtils;
import lib.core.util.disk.DiskCacheStore;
import support.service.bridge.BridgeModule;
import support.service.bridge.BridgeResult;
import support.service.bridge.JsBridgeHost;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能模块
 */
public class WebDataModule implements BridgeModule {
    /**
     * Shared store behind the get, set and listener handlers; it stays null unless assigned, and
     * each of those handlers checks it before use.
     */
    public WebCache webCache;

    public WebDataModule() {
        KLog.wtf("DataModule", "init dataModule");
    }

    /**
     * Static accessor that lets the static nested handlers reach the instance field through the
     * module they hold.
     */
    public static WebCache getWebCache(WebDataModule module) {
        return module.webCache;
    }

    /**
     * Contract the cache handlers depend on: string get and put by key, plus registering a
     * callback under an event id.
     */
    public interface WebCache {
        void addListener(String id, BridgeModule.ApiCallback callback);

        String get(String key);

        void put(String key, String value);
    }

    /**
     * js缓存操作
     */
    public static class GetWebCacheHandler implements WebApi {

        /**
         * Must point at the owning module; with a null module, getWebCache throws and the catch
         * below falls through to the empty fallback.
         */
        public WebDataModule module;

        @NotNull
        @Override
        public String invokeWebApi(@NotNull String context, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            try {
                // An invalid param or a missing cache skips to the fallback, where the callback
                // gets '[]' but the return value is the JSON of an empty string.
                if (getWebCache(module) != null && !StackTraceUtils.isInvalidParam(context)) {
                    JSONObject object = new JSONObject(context);
                    // optString yields an empty string when "key" is absent, so a missing key
                    // queries the cache with the empty string.
                    String value = getWebCache(module).get(object.optString("key"));
                    KLog.info("DataModule", "[DataModule].getWebCache key=" + object.optString("key") + ",value=" + value);
                    if (callback != null) {
                        // The callback gets the JSON text wrapped in single quotes, while the
                        // return value is the same text without them.
                        callback.invokeCallback("'" + JsonParser.toJson(value) + "'");
                    }
                    return JsonParser.toJson(value);
                }

            } catch (Throwable e) {
                KLog.info("DataModule", "[getWebCache].error=" + e);
            }
            if (callback != null) {
                callback.invokeCallback("'[]'");
            }
            return JsonParser.toJson("");
        }
    }

    /**
     * js 缓存设置
     */
    public static class SetWebCacheHandler implements WebApi {

        public WebDataModule module;

        @NotNull
        @Override
        public String invokeWebApi(@NotNull String context, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            String message = "";
            int code = 0;
            try {
                // Every top-level key is stored through optString, so non-string values are kept
                // in string form: {"a":"x","b":2} puts "x" under a and "2" under b.
                JSONObject object = new JSONObject(context);
                Iterator<String> keys = object.keys();
                if (keys != null)
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Checked per key; without a cache every key is skipped and the result
                        // still reports code 0.
                        if (getWebCache(module) != null) {
                            getWebCache(module).put(key, object.optString(key));
                        }
                    }
            } catch (Throwable e) {
                // Only a parse or cache failure turns the result into code -1 carrying the
                // exception message.
                code = -1;
                message = e.getMessage();
                KLog.debugWithThrowable("DataModule", "[WebInterface].[DataModule].[setWebCache] error=", e);

            }
            BridgeResult result = new BridgeResult(code, message, null);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(result) + "'");
            }
            return JsonParser.toJson(result);
        }


    }


    /**
     * 动态添加事件回调监听
     */
    public static class AddEventListenerHandler implements WebApi {

        public WebDataModule module;

        @NotNull
        @Override
        public String invokeWebApi(@NotNull String context, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.info("DataModule", "shobal addClientEventListener");
            BridgeResult result = new BridgeResult();
            try {
                if (!StackTraceUtils.isInvalidParam(context)) {
                    final JSONObject jsonObject = new JSONObject(context);
                    // optInt gives 0 when eventId is missing or not numeric, and ids of zero or
                    // below are ignored while the result still reports success.
                    int eventId = jsonObject.optInt("eventId");
                    KLog.info("DataModule", "shobal addClientEventListener eventId=" + eventId);
                    if (eventId > 0 && getWebCache(module) != null) {
                        // The id is registered in decimal text form, 42 becoming "42", and the
                        // callback is only handed to the cache, never invoked here, so it may be
                        // null.
                        getWebCache(module).addListener(String.valueOf(eventId), callback);
                    }
                }
            } catch (Throwable e) {
                KLog.debugWithThrowable("DataModule", "stop invoke addClientEventListener,invalid context", e);
                result = new BridgeResult(-1, "", null);

            }
            return JsonParser.toJson(result);
        }

    }

    /**
     * 把图片资源转成 base64形式，返回给 web页面
     */
    public static class ImageToBase64Handler implements WebApi {


        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.info("DataModule", "[convertImageToBase64].param=" + param);
            String message = "jsonArray is null";
            try {
                JSONObject jsonObject = new JSONObject(param);
                int reqWidth = jsonObject.optInt("reqWidth");
                int reqHeight = jsonObject.optInt("reqHeight");
                // Either dimension being 0, including missing, resets both: reqWidth 400 with no
                // reqHeight gives 800x600, not 400x600.
                if (reqWidth == 0 || reqHeight == 0) {
                    //默认 800x600
                    reqWidth = 800;
                    reqHeight = 600;
                }
                // getJSONArray throws when "uris" is missing or not an array, which lands in the
                // catch with the exception message.
                JSONArray jsonArray = jsonObject.getJSONArray("uris");
                if (jsonArray == null || jsonArray.length() == 0) {
                    return JsonParser.toJson(new BridgeResult(-1, "jsonArray is null", null));
                }
                JSONArray jsonArrayResult = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonImg = jsonArray.getJSONObject(i);
                    // Entries whose conversion returns null are dropped, so the result can be
                    // shorter than the input list.
                    JSONObject result = ThumbnailEncoder.imageToBase64(jsonImg.optString("uri"), reqWidth, reqHeight);
                    if (result != null) {
                        jsonArrayResult.put(result);
                    }
                }
                // When every entry fails, the method falls through to code -1 with the initial
                // "jsonArray is null" message; this handler never invokes the callback.
                if (jsonArrayResult.length() > 0) {
                    KLog.info("DataModule", "[convertImageToBase64].imgSizes=" + jsonArrayResult.length());
                    return jsonArrayResult.toString();
                }
            } catch (Throwable e) {
                message = e.getMessage();
                KLog.wtfQuiet("DataModule", "[WebInterface].[DataModule].[convertImageToBase64] error=" + message);
            }
            return JsonParser.toJson(new BridgeResult(-1, message, null));
        }
    }

    /**
     * 把视频的第一帧或者图片转成 base64形式，返回给 web页面
     */
    public static class ThumbnailBase64Handler implements WebApi {

        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.info("DataModule", "DataModule [toThumbnailBase64].param=" + param);
            // Stays -1 when an exception is caught and is set to 0 only when the try block runs to
            // its end.
            int code = -1;
            String message = "";
            try {
                JSONObject jsonObject = new JSONObject(param);
                // Type 1 reads a video frame and type 2 reads an image; any other value, including
                // a missing type, produces an empty result.
                int type = jsonObject.optInt("type");
                JSONArray jsonArray = jsonObject.getJSONArray("uris");
                if (jsonArray == null || jsonArray.length() == 0) {
                    if (callback != null) {
                        callback.invokeCallback("'" + JsonParser.toJson(new BridgeResult(-1, "jsonArray is null", null)) + "'");
                    }
                    return JsonParser.toJson(new BridgeResult(-1, "jsonArray is null", null));
                }
                JSONArray jsonArrayResult = new JSONArray();
                switch (type) {
                    // 根据url获取视频帧图片，并转成base64返回
                    case 1:
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonImg = jsonArray.getJSONObject(i);
                            JSONObject result = ThumbnailEncoder.videoThumbnailToBase64(jsonImg.optString("uri"));
                            if (result != null) {
                                jsonArrayResult.put(result);
                            }
                        }
                        break;
                    // 根据url获取图片，并转成base64返回
                    case 2:
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonImg = jsonArray.getJSONObject(i);
                            JSONObject result = ThumbnailEncoder.thumbnailToBase64(jsonImg.optString("uri"));
                            if (result != null) {
                                jsonArrayResult.put(result);
                            }
                        }
                    default:
                        break;
                }

                // A non-empty result goes back as the raw JSON array text, not wrapped in a
                // BridgeResult.
                if (jsonArrayResult.length() > 0) {
                    KLog.info("DataModule", "toThumbnailBase64 [ReturnBase64ImgToWeb].imgSizes=" + jsonArrayResult.length());
                    if (callback != null) {
                        callback.invokeCallback("'" + jsonArrayResult.toString() + "'");
                    }
                    return jsonArrayResult.toString();
                }
                // Reached when the type is not 1 or 2 or every conversion returned null: type 3
                // with one uri yields code 0 and an empty message.
                code = 0;
            } catch (Throwable e) {
                message = e.getMessage();
                KLog.wtfQuiet("DataModule", "[WebInterface].[DataModule].[toThumbnailBase64] error=" + message);
            }
            BridgeResult result = new BridgeResult(code, message, null);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(result) + "'");
            }
            return JsonParser.toJson(result);
        }
    }


    /**
     * 从本地硬盘 根据key 获取相应的值
     */
    public static class GetWebDiskDataHandler implements WebApi {

        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.debugFormat("DataModule", "getWebDataFromDisk", "param="+param);
            try {
                if (param != null) {
                    JSONObject jsonObj = new JSONObject(param);
                    // optString returns an empty string rather than null for a missing key, so
                    // such a request looks up the empty key.
                    String key = jsonObj.optString("key");
                    if (key != null) {
                        String diskData = DiskCacheStore.getInstance().get(key);
                        // Null or empty disk data falls through to the "-1" answer below.
                        if (!TextUtils.isEmpty(diskData)) {
                            if (callback != null) {
                                callback.invokeCallback("'" + JsonParser.toJson(diskData) + "'");
                            }
                            return JsonParser.toJson(diskData);
                        }
                    }
                }
            } catch (Exception e) {
                KLog.debugWithThrowable("DataModule", "getWebDataFromDisk error=", e);
            }
            if (callback != null) {
                // The "-1" sentinel is sent as a JSON string, so a page must tell it apart from
                // stored data by value.
                callback.invokeCallback("'" + JsonParser.toJson("-1") + "'");
            }
            return JsonParser.toJson("-1");
        }
    }

    /**
     * Returns the same DeviceIdentity id as imeiHandler below; the two API names differ only in
     * their log text.
     */
    public BridgeModule.WebApi macHandler = new BridgeModule.WebApi() {
        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            String id = DeviceIdentity.getDeviceId();
            KLog.info("DataModule", "getMac=" + id);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(id) + "'");
            }
            return JsonParser.toJson(id);
        }
    };

    public BridgeModule.WebApi imeiHandler = new WebApi() {
        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            String id = DeviceIdentity.getDeviceId();
            KLog.info("DataModule", "getImei " + id);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(id) + "'");
            }
            return JsonParser.toJson(id);
        }
    };

    public BridgeModule.WebApi headerHandler = new WebApi() {
        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            // Ignores the param and the callback and returns the text {} quoted as a JSON string
            // literal.
            return JSONObject.quote(new JSONObject().toString());
        }
    };

    public BridgeModule.WebApi startLoadHandler = new BridgeModule.WebApi() {
        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.wtf("DataModule", "startLoad param=" + param);

            try {
                JSONObject jsonObject = new JSONObject(param);
                // getLong throws when startTime is missing or not numeric, so the host keeps its
                // old value while the callback and return still happen.
                long startTime = jsonObject.getLong("startTime");
                host.setStartLoadTime(startTime);
            } catch (JSONException e) {
                KLog.debugWithThrowable("DataModule", "startLoad error:", e);
            }
            if (callback != null) {
                // Unlike the other handlers, the callback gets an empty string with no quotes.
                callback.invokeCallback("");
            }
            return JsonParser.toJson("");
        }
    };

    public BridgeModule.WebApi finishLoadHandler = new BridgeModule.WebApi() {
        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.wtf("DataModule", "finishLoad param=" + param);

            try {
                JSONObject jsonObject = new JSONObject(param);
                // Same pattern as startLoad: a missing finishTime leaves the host's finish time
                // unchanged.
                long timestamp = jsonObject.getLong("finishTime");
                host.setFinishLoadTime(timestamp);
            } catch (JSONException e) {
                KLog.debugWithThrowable("DataModule", "finishLoad error:", e);
            }
            if (callback != null) {
                callback.invokeCallback("");
            }
            return JsonParser.toJson("");
        }
    };

    public BridgeModule.WebApi webSignHandler = new BridgeModule.WebApi() {
        @NotNull
        @Override
        public String invokeWebApi(@NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) {
            KLog.wtf("DataModule", "getWebSign param=" + param);

            String newValue = "";


            try {
                JSONObject jsonObject = new JSONObject(param);
                String oldValue = jsonObject.getString("sign");
                // The signature is the MD5 hex of the device id, then the page's sign value, then
                // a fixed suffix, joined in that order.
                newValue = Md5Utils.md5Hex(DeviceIdentity.getDeviceId() + oldValue + "WEB_SIGN_SALT_PLACEHOLDER");

            } catch (JSONException e) {
                KLog.debugWithThrowable("DataModule", "finishLoad error:", e);
            }
            // On a parse failure newValue is still empty, so the page receives the JSON of an
            // empty string.
            KLog.info("DataModule", "getWebSign webSign=" + newValue);
            if (callback != null) {
                callback.invokeCallback("'" + JsonParser.toJson(newValue) + "'");
            }
            return JsonParser.toJson(newValue);
        }
    };



    /**
     * Holds no resources of its own, so there is nothing to release.
     */
    @Override
    public void release() {

    }

    @NotNull
    @Override
    public String moduleName() {
        return "data";
    }

    @NotNull
    @Override
    public String invokeWebApi(@NotNull String api, @NotNull String param, @Nullable BridgeModule.ApiCallback callback, @NotNull JsBridgeHost host) throws JSONException {
        if ("getImei".equals(api)) {
            return imeiHandler.invokeWebApi(param, callback, host);
        } else if ("getMac".equals(api)) {
            return macHandler.invokeWebApi(param, callback, host);
        } else if ("getHeader".equals(api)) {
            return headerHandler.invokeWebApi(param, callback, host);
        } else if ("startLoad".equals(api)) {
            return startLoadHandler.invokeWebApi(param, callback, host);
        } else if ("finishLoad".equals(api)) {
            return finishLoadHandler.invokeWebApi(param, callback, host);
        } else if ("getWebSign".equals(api)) {
            return webSignHandler.invokeWebApi(param, callback, host);
        }


        // Unknown API names return an empty string without touching the callback, unlike the
        // handlers, which return JSON text.
        return "";
    }
}
