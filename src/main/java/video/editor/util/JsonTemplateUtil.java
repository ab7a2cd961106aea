/*
 * Writes a value into a Gson tree at the paths listed in a config array. It either replaces a
 * primitive outright or substitutes a placeholder inside its text. replaceJsonValue walks each
 * dotted path through objects and indexed arrays and edits the tree in place, and
 * applyJsonTemplate feeds it a text source. For placeholder substitution, the untouched template
 * string is cached on the root object under the full path key, so later calls rebuild the text
 * from the template rather than from already substituted text.
 */
package video.editor.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

public class JsonTemplateUtil {
    /**
     * Each key_config item must be an object with string key and replace_value fields, and for a
     * String source it also needs integer start_index and end_index fields. The method returns the
     * same json instance it received.
     */
    public static JsonElement replaceJsonValue(JsonElement json, Object replace_src, JsonArray key_config){
        if (replace_src == null) return json;
        if (key_config == null || key_config.isJsonNull() || key_config.size() <=0) return json;
        // Sources other than String, Float or Integer leave the tree untouched, since only those
        // three types are turned into JsonPrimitive values below.
        if (!(replace_src instanceof String) && !(replace_src instanceof Float) && !(replace_src instanceof Integer))
            return json;
        for (JsonElement key_config_item_base : key_config) {
            final Object replace_src2;
            if (replace_src instanceof String) {
                // Optionally use only the [start_index, end_index) part of the source text
                String replace_src_str = (String)replace_src;
                int start_index = key_config_item_base.getAsJsonObject().getAsJsonPrimitive("start_index").getAsInt();
                int end_index = key_config_item_base.getAsJsonObject().getAsJsonPrimitive("end_index").getAsInt();
                // The slice is taken only when start_index < end_index <= length and start_index <
                // length. For "Hello World", 0..5 gives "Hello", while 0..20 falls back to the
                // whole text.
                if(start_index < end_index && start_index < replace_src_str.length() && end_index < replace_src_str.length() + 1)
                    replace_src2 = replace_src_str.substring(start_index, end_index);
                else
                    replace_src2 = replace_src;
            }
            else {
                replace_src2 = replace_src;
            }

            String key = key_config_item_base.getAsJsonObject().getAsJsonPrimitive("key").getAsString();
            String replace_value = key_config_item_base.getAsJsonObject().getAsJsonPrimitive("replace_value").getAsString();

            if (key == null) continue;
            // The key is a dotted path; a segment like name[2] addresses an array element
            String[] keys = key.split("\\.");
            if (keys.length <= 0) continue;


            // Each path walk restarts at the root. tmpObject moves down one level for each segment
            // that names an object or a non-primitive array element.
            JsonElement tmpObject = json;
            for (String one_key : keys) {
                int jsonIndex = -1;
                int jsonIndexBeginIndex = one_key.indexOf("[");
                int jsonIndexEndIndex = one_key.indexOf("]");
                String indexStr = null;
                if (jsonIndexBeginIndex != -1 && jsonIndexEndIndex != -1) {
                    if (jsonIndexBeginIndex < jsonIndexEndIndex) {
                        indexStr = one_key.substring(jsonIndexBeginIndex + 1, jsonIndexEndIndex);
                    }
                }
                // Bracket text that is not an integer leaves jsonIndex at -1, so the whole
                // segment, brackets included, is then looked up as a plain object key.
                if(indexStr != null) {
                    try {
                        jsonIndex = Integer.parseInt(indexStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if(jsonIndex != -1){
                    String jsonKey = one_key.substring(0, jsonIndexBeginIndex);
                    JsonElement tmpLastFatherObject = tmpObject;
                    // For "items[2]", the array is the field items of the current object. For
                    // "[2]", the current element itself must be the array.
                    if(!TextUtils.isEmpty(jsonKey)) {
                        tmpObject = tmpObject.getAsJsonObject().getAsJsonArray(jsonKey);
                        // A missing array field ends this path without changes.
                        if(tmpObject == null){break;}
                        tmpLastFatherObject = tmpObject;
                        tmpObject = tmpObject.getAsJsonArray().get(jsonIndex);
                    }else{
                        tmpObject = tmpObject.getAsJsonArray().get(jsonIndex);
                    }
                    if(tmpObject == null){break;}
                    if(tmpObject.isJsonPrimitive()){
                        if(replace_src2 instanceof String){
                            if (replace_value.equals("")) {
                                // An empty replace_value replaces the whole element with the
                                // source text.
                                tmpLastFatherObject.getAsJsonArray().set(jsonIndex, new JsonPrimitive((String)replace_src2));
                            }else{
                                // The cache key is the full path, for example "list[0]", stored as
                                // a literal property on the root. If the cached template lacks
                                // replace_value, nothing is written.
                                if (json.getAsJsonObject().has(key)){
                                    String json_key_val = json.getAsJsonObject().getAsJsonPrimitive(key).getAsString();
                                    if(!TextUtils.isEmpty(json_key_val) && json_key_val.contains(replace_value)){
                                        tmpLastFatherObject.getAsJsonArray().set(jsonIndex, new JsonPrimitive(json_key_val.replace(replace_value,(String)replace_src2)));
                                    }
                                }else{
                                    // Keep the original value under the full key so later replacements start from it
                                    json.getAsJsonObject().add(key, new JsonPrimitive(tmpObject.getAsString()));
                                    tmpLastFatherObject.getAsJsonArray().set(jsonIndex, new JsonPrimitive(tmpObject.getAsString().replace(replace_value, (String)replace_src2)));
                                }
                            }
                        }else if(replace_src2 instanceof Integer){
                            tmpLastFatherObject.getAsJsonArray().set(jsonIndex, new JsonPrimitive((Integer)replace_src2));
                        }else if(replace_src2 instanceof Float){
                            tmpLastFatherObject.getAsJsonArray().set(jsonIndex, new JsonPrimitive((Float)replace_src2));
                        }
                        // Once a primitive element is written, the rest of the path is ignored. A
                        // non-primitive element instead becomes the base for the next segment.
                        break;
                    }
                } else {
                    JsonElement tmpLastFatherObject = tmpObject;
                    tmpObject = tmpObject.getAsJsonObject().get(one_key);
                    // A missing field ends this path, while an object or array child becomes the
                    // base for the next segment.
                    if (tmpObject == null) break;

                    if (!tmpObject.isJsonPrimitive()) continue;
                    if (replace_src2 instanceof String) {
                        if (replace_value.equals("")) {
                            tmpLastFatherObject.getAsJsonObject().add(one_key,new JsonPrimitive((String)replace_src2));
                        } else {
                            // The trailing dot keeps the cache entry for a one-segment key, for
                            // example "title.", from overwriting the root field "title" that it
                            // caches. A dotted key such as "a.b" is already a distinct literal
                            // property.
                            String orig_key = keys.length == 1 ? key + "." : key;
                            if (json.getAsJsonObject().has(orig_key)) {
                                String json_key_val = json.getAsJsonObject().getAsJsonPrimitive(orig_key).getAsString();
                                if (!TextUtils.isEmpty(json_key_val) && json_key_val.contains(replace_value)) {
                                    // With cached "Hi NAME", replace_value "NAME" and source
                                    // "Ann", the field becomes "Hi Ann". A later call with "Bob"
                                    // starts again from "Hi NAME" and gives "Hi Bob".
                                    tmpLastFatherObject.getAsJsonObject().add(one_key, new JsonPrimitive(json_key_val.replace(replace_value, (String)replace_src2)));
                                }
                            } else {
                                // Keep the original value under the full key (with a trailing dot for a top-level key) so later replacements start from it
                                json.getAsJsonObject().add(orig_key, new JsonPrimitive(tmpObject.getAsString()));
                                tmpLastFatherObject.getAsJsonObject().add(one_key, new JsonPrimitive(tmpObject.getAsString().replace(replace_value, (String)replace_src2)));
                            }
                        }
                    } else if (replace_src2 instanceof Integer) {
                        // Numeric sources overwrite the field directly, and replace_value and the
                        // cache are not used for them.
                        tmpLastFatherObject.getAsJsonObject().add(one_key, new JsonPrimitive((Integer)replace_src2));
                    } else if (replace_src2 instanceof Float) {
                        tmpLastFatherObject.getAsJsonObject().add(one_key, new JsonPrimitive((Float)replace_src2));
                    }
                    // The next segment is looked up in the same parent object
                    tmpObject = tmpLastFatherObject;
                }
            }
        }
        return json;
    }

    /**
     * A null text returns json_config unchanged. Otherwise the same tree comes back edited in
     * place.
     */
    public static JsonElement applyJsonTemplate(String text, @NonNull JsonElement json_config, @NonNull JsonArray json_template){
        json_config = replaceJsonValue(json_config, text, json_template);
        return json_config;
    }
}
