/*
 * Builds JSON strings for custom statistics, either from alternating key and value arguments or
 * from a string map.
 */
package com.template.util.statistic.custom;

import com.google.gson.JsonObject;

import com.template.util.EmptyChecker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentJsonConverter {
    public static String converter(String... params) {
        // Returns null for no arguments or an odd count; ("a","1","b","2") gives
        // {"a":"1","b":"2"}, and a repeated key keeps its last value.
        if (EmptyChecker.isEmptyArray(params) || params.length % 2 != 0)
            return null;
        JsonObject json = new JsonObject();

        for (int i = 0; i < params.length/2; ++i) {
            int index = i * 2;
            json.addProperty(params[index], params[index + 1]);
        }
        return json.toString();
    }

    public static String converterMap(HashMap<String, String> ext) {
        if (EmptyChecker.isEmptyMap(ext))
            return null;

        JSONObject json = new JSONObject();
        for (String key : ext.keySet()) {
            Object value = ext.get(key);
            // A nested map is turned into a JSON string value, not a nested object; a key whose
            // put throws is logged and left out.
            if (value instanceof Map) {
                value = converterMap((HashMap<String, String>) value);
            }
            try {
                json.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }
}
