/*
 * Gson type token for a map of string keys to arbitrary values.
 */
package app.elbedex.playinfo;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class ConfigMapToken extends TypeToken<Map<String, Object>> {
}
