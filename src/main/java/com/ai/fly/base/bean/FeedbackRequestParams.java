/*
 * Holds one feedback post's values in public fields and turns them into a string map for the
 * request. getParams builds a new HashMap on each call, so a field changed after the call shows up
 * only in the next call's map.
 */
package com.ai.fly.base.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The fields of one feedback post, sent form-encoded under their own names; unset texts are left
 * out.
 */
public class FeedbackRequestParams {
    public int appId;
    public String appName;
    public String appVer;
    public int from;
    public int problemType;
    public String content;
    public String materialId;
    public String userId;
    public String userName;
    public String deviceId;
    public String phone;
    public String osVer;
    public String deviceModel;
    public String screen;
    public String language;
    public String image;
    public String logUrl;

    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        // The three int fields are always put, so one left unset is sent as "0".
        params.put("appId", String.valueOf(appId));
        params.put("from", String.valueOf(from));
        params.put("problemType", String.valueOf(problemType));
        put(params, "appName", appName);
        put(params, "appVer", appVer);
        put(params, "content", content);
        put(params, "materialId", materialId);
        put(params, "userId", userId);
        put(params, "userName", userName);
        put(params, "deviceId", deviceId);
        put(params, "phone", phone);
        put(params, "osVer", osVer);
        put(params, "deviceModel", deviceModel);
        put(params, "screen", screen);
        put(params, "language", language);
        put(params, "image", image);
        put(params, "logUrl", logUrl);
        return params;
    }

    /**
     * Only a null value is skipped, so a text set to an empty value still adds its key.
     */
    private static void put(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
