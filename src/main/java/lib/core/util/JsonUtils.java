package lib.core.util;

import com.google.gson.Gson;

/**
 * JSON text of objects, written by Gson.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
