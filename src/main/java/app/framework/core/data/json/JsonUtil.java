package app.framework.core.data.json;

import com.google.gson.Gson;

import java.io.Reader;

/**
 * Reads JSON into objects with one shared Gson.
 */
public final class JsonUtil {
    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    public static <T> T fromJson(Reader reader, Class<T> type) {
        return GSON.fromJson(reader, type);
    }
}
