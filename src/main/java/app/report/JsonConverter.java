/*
 * Converts a string map to JSON object text, returning null for a map EmptyChecker reports as
 * empty. A value that is itself a map is converted first and stored as a JSON string rather than
 * as a nested object.
 */
package app.report;

import com.template.util.EmptyChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：app.report.JsonConverter
 */
public class JsonConverter {

    public static String toJson(HashMap<String, String> hashMap) {
        if (EmptyChecker.isEmptyMap(hashMap)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        for (String key : hashMap.keySet()) {
            Object rawValue = hashMap.get(key);
            if (rawValue instanceof Map<?, ?>) {
                rawValue = toJson((HashMap<String, String>) rawValue);
            }
            try {
                // A JSONException from put is printed and that key is left out.
                jsonObject.put(key, rawValue);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
        }
        return jsonObject.toString();
    }


}
