package app.sdk.api.json;

import com.google.gson.Gson;

/**
 * Reads a config's JSON into its type, and writes a value as JSON.
 */
public final class JsonParser2 {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T parse(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    public static String toJson(Object value) {
        return gson.toJson(value);
    }
}
