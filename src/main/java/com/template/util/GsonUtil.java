/*
 * Writes and reads JSON through one shared Gson instance; the Type overload reads generic types
 * such as lists, which a Class cannot describe.
 */
package com.template.util;

import com.google.gson.Gson;

public class GsonUtil {
    public static final Gson GSON = new Gson();

    public static String toJson(Object data) {
        return GSON.toJson(data);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        return GSON.fromJson(json, type);
    }
}
