/*
 * Shares one Gson instance for JSON in both directions, built with HTML escaping off, so
 * characters such as < stay literal, and with lenient parsing. Only fromJsonSafely catches syntax
 * errors, returning null; the Type-based and file-based readers let Gson's exceptions through.
 */
package app.util3;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import app.logging.LogFacade;

import java.lang.reflect.Type;

public class GsonUtil {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().setLenient().create();

    public static <T> T fromJsonSafely(Gson gson, String content, Class<T> typeClass) {
        T result = null;
        try {
            result = gson.fromJson(content, typeClass);
        } catch (JsonSyntaxException ex) {
            LogFacade.logException("GsonUtil", ex);
        }

        return result;
    }

    public static <T> T fromJson(String content, Class<T> typeClass) {
        return fromJsonSafely(GSON, content, typeClass);
    }

    public static <T> T fromJsonType(String content, Type typeOf) {
        return GSON.fromJson(content, typeOf);
    }

    /**
     * An unreadable file becomes an empty string, which Gson parses to null rather than throwing.
     */
    public static <T> T fromFileJson(String filePathString, Type typeOf) {
        String json = FileUtil2.readFileToString(filePathString);
        return GSON.fromJson(json, typeOf);
    }


    public static String toJsonWith(Gson gson, Object data) {
        return gson.toJson(data);
    }

    public static String toJson(Object data) {
        return toJsonWith(GSON, data);
    }


}
