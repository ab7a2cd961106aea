package webview.util;

import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * map类型转换助手
 */
public final class MapTypeToken extends TypeToken<Map<String,Object>> {
}
