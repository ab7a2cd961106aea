/*
 * Process-wide key-value map reached through static methods. getValue casts without a check, so a
 * type mismatch fails where the caller uses the value.
 */
package app.mediastore;

import java.util.HashMap;

public class GlobalValueStore {

    public static HashMap<String,Object> values = new HashMap<>();

    public static void putValue(String key,Object value){
        values.put(key,value);
    }

    public static <T> T getValue(String key){
        return (T)values.get(key);
    }

    public static void removeValue(String key){
        values.remove(key);
    }
}
