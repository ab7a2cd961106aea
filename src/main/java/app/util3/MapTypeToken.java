/*
 * A Gson TypeToken subclass that captures Map<String, ? extends Object> for generic
 * deserialization.
 */
package app.util3;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class MapTypeToken extends TypeToken<Map<String, ? extends Object>> {
}
