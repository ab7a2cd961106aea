package app.media.config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media settings that the server config hands to the video engine (hard decode, recorder,
 * texture upload, native window): each JSON object applied here sets its keys, later values
 * replacing earlier ones. Content that is no JSON object is ignored.
 */
public class MediaSettings {
    private static final MediaSettings INSTANCE = new MediaSettings();

    private final Map<String, Object> settings = new ConcurrentHashMap<>();

    public static MediaSettings getInstance() {
        return INSTANCE;
    }

    public void applySettings(String content) {
        try {
            JSONObject json = new JSONObject(content);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                settings.put(key, json.get(key));
            }
        } catch (JSONException ignored) {
        }
    }
}
