package lib.common.player;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the player's statistics.
 */
public final class JsonParser {
    private JsonParser() {
    }

    /**
     * The statistics' JSON object as text values by name (a null value is left out), or null when
     * the text is no JSON object.
     */
    public static ConcurrentHashMap<String, String> parseStatistics(String statistics) {
        if (statistics == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(statistics);
            ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!json.isNull(key)) {
                    map.put(key, json.optString(key));
                }
            }
            return map;
        } catch (JSONException e) {
            return null;
        }
    }
}
