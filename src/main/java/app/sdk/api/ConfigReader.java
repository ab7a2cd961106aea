package app.sdk.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.sdk.api.json.JsonParser2;

import java.util.List;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.config.manager.AppConfig;

/**
 * for reading runtime configs
 */
public final class ConfigReader {
    @NotNull
    public static final ConfigReader configReader = new ConfigReader();

    /**
     * get a boolean config
     * @param key key
     * @param defaultVal default value
     */
    public final boolean getBoolean(@NotNull String key, boolean defaultVal) {
        return AppConfig.INSTANCE.getBoolean(key, defaultVal);
    }

    /**
     * get a list config
     * @param key key
     * @param typeToken class that extends TypeToken,must correspond with T
     */
    @Nullable
    public final <T> List<T> getList(@NotNull String key, @NotNull TypeToken<List<T>> typeToken) {
        return getListWithDefault(key, typeToken, null);
    }

    /**
     * get a list config
     * @param key key
     * @param typeToken class that extends TypeToken,must correspond with T
     * @param defVal default value
     */
    @Nullable
    public final <T> List<T> getListWithDefault(@NotNull String key, @NotNull TypeToken<List<T>> typeToken, @Nullable List<? extends T> defVal) {
        String json = AppConfig.INSTANCE.getString(key, "");
        // An empty or missing value returns defVal unchanged, which may be null.
        if (TextUtils.isEmpty(json)) {
            // The cast holds because defVal's elements are subtypes of T.
            return (List<T>) defVal;
        } else {
            try {
                Gson gson = new Gson();
                // Gson returns null for the JSON literal null. Only JsonSyntaxException is caught
                // below, and any other exception reaches the caller.
                return gson.fromJson(json, typeToken.getType());
            } catch (JsonSyntaxException e) {
                tv.athena.klog.api.KLog.INSTANCE.error("AppConfig", "Json Syntax Eception: " + key + " " + e.getMessage());
                return (List<T>) defVal;
            }
        }
    }

    /**
     * get an object config
     * @param key key
     * @param defaultVal default value
     * @param objClass  class that you want to convert the json string into
     */
    @Nullable
    public final <T> T getObject(@NotNull String key, @Nullable T defaultVal, @NotNull Class<T> objClass) {
        String json = AppConfig.INSTANCE.getString(key, "");
        // Blank rather than just empty, so whitespace-only values also fall back to defaultVal.
        if (StringsKt.isBlank(json)) {
            return defaultVal;
        } else {
            Object value = JsonParser2.fromJson(json, objClass);
            // A null parse result falls back to defaultVal instead of being returned.
            return value != null ? (T) value : defaultVal;
        }
    }

}
