/*
 * Serialises objects to JSON text with a single shared Gson built with HTML escaping turned off,
 * so characters such as < and > stay literal. toJson simply forwards to toJsonSafe.
 */
package com.dralavo.webview.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import com.template.util.log.MLog;

public class JsonParser {

    /**
     * A public static field, so any caller can replace the instance that every later call uses.
     */
    public static Gson gson = new GsonBuilder()
            .disableHtmlEscaping()
            .create();

    public static class NumberTypeAdapter implements JsonSerializer<Number> {

        private NumberTypeAdapter() {}

        @Override
        public JsonElement serialize(Number src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    public static String toJsonSafe(Object src) {
        try {
            return gson.toJson(src);
        } catch (Throwable e) {
            MLog.debug("JsonParser", "zhangsan", e);
        }
        return "{}";
    }

    public static String toJson(Object src) {
        return toJsonSafe(src);
    }

}
