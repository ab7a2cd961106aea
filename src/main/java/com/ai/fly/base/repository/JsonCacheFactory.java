/*
 * Builds fetch tasks that keep objects as JSON strings in KeyValueDb. The factory creates one Gson
 * and shares it with every JsonCache it creates. load parses the stored string back into the
 * requested class, and save serializes with that same Gson under the same key.
 */
package com.ai.fly.base.repository;

import android.content.Context;
import android.text.TextUtils;

import com.ai.fly.base.bean.BasicRestResponse;
import com.google.gson.Gson;
import com.dralavo.arch.repository.FetchTask;
import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.db.KeyValueDb;

public class JsonCacheFactory extends DataSourceFactory {
    public Context context;
    public Gson gson;

    public JsonCacheFactory(final Context context) {
        this.context = context;

        gson = new Gson();
    }

    @Override
    public <T> FetchTask<T> createWith(Class<T> clazz, String key, int version) {
        return new JsonCache<>(context, gson, clazz, key, version);
    }

    public static class JsonCache<T> extends FetchTask<T> {

        public Context context;
        public Gson gson;
        public Class<T> type;

        public JsonCache(Context context, Gson gson, Class<T> type, String key, int version) {
            super(key, version);
            this.context = context;
            this.gson = gson;
            this.type = type;
        }

        @Override
        public T load() {
            // A null or empty key returns null before any storage lookup.
            if (TextUtils.isEmpty(key)) {
                return null;
            }

            String text = KeyValueDb.getInstance(context).getString(key);

            // If the stored string is null, Gson returns null rather than an object.
            return gson.fromJson(text, type);
        }

        @Override
        public void save(T data) {
            // REST responses are stored only when code is zero or more. For example, code -1
            // leaves any earlier cached copy in place, while code 0 overwrites it.
            if (data instanceof BasicRestResponse) {
                if (((BasicRestResponse) data).code >= 0) {
                    String text = gson.toJson(data);
                    KeyValueDb.getInstance(context).putString(key, text);
                }
            } else {
                // Any other type is written whatever its content.
                String text = gson.toJson(data);
                KeyValueDb.getInstance(context).putString(key, text);
            }
        }
    }
}
