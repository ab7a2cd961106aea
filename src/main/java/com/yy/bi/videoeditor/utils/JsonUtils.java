/*
 * Converts objects to and from JSON through a single Gson built once.
 */
package com.yy.bi.videoeditor.utils;

import com.google.gson.Gson;

/**
 * JSON through one shared Gson.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * Takes a Type, so generic types such as lists can be read.
     */
    public static <T> T fromJson(String json, java.lang.reflect.Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
