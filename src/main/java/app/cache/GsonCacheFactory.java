/*
 * Creates cache items that keep one object per key as a JSON string in app preferences. Every item
 * from a factory shares that factory's Gson and context. read parses the stored text back into the
 * requested class. write serializes the object and stores it, except for server responses that
 * carry an error code.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import com.ai.fly.base.bean.BasicRestResponse;
import com.google.gson.Gson;

import app.data.repository.CacheFactory;
import app.data.repository.CacheItem;
import app.storage.PreferenceHelper;

public class GsonCacheFactory extends CacheFactory {

    public Context context;
    public Gson gson;

    public GsonCacheFactory(Context context) {
        this.context = context;
        gson = new Gson();
    }

    @Override
    public <T> CacheItem<T> create(Class<T> type, String key, int versionCode) {
        return new GsonCache<>(context, gson, type, key, versionCode);
    }

    public static class GsonCache<T> extends CacheItem<T> {

        public Context context;
        public Gson gson;
        public Class<T> type;

        public GsonCache(Context context, Gson gson, Class<T> type, String key, int versionCode) {
            super(key, versionCode);
            this.context = context;
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T read() {
            // An empty or null key is a cache miss, and preferences are not touched.
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            String json = PreferenceHelper.get(context).getString(key);
            // A key with no stored text also counts as a miss.
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            return gson.fromJson(json, type);
        }

        @Override
        public void write(T t) {
            // Responses with a negative code are not written, so an error reply never replaces the
            // cached copy: code 0 or 3 is stored, code -1 is skipped.
            if (t instanceof BasicRestResponse) {
                if (((BasicRestResponse) t).code >= 0) { // 非error请求
                    String json = gson.toJson(t);
                    PreferenceHelper.get(context).putString(key, json);
                }
            } else {
                String json = gson.toJson(t);
                PreferenceHelper.get(context).putString(key, json);
            }
        }
    }
}
