package webview.util;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * list类型转换助手
 */
public final class ListTypeToken extends TypeToken<List<Object>> {
}
