package app.sdk.api.util;

import com.google.gson.Gson;

/**
 * Reads JSON into the app's beans.
 */
public final class JsonParser {
    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }
}
